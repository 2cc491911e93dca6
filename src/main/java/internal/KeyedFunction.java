/*
 * Implements both arities of a Kotlin function in one class. invoke() builds a client from
 * captured read as a Context, and invoke(access) reads captured as a Lazy client and starts a
 * check with access as the request. captured must match the arity called, or the cast throws.
 */
package internal;

import agesignal.AgeSignalClient;
import agesignal.AgeSignalRequest;

import android.content.Context;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The age-signal channel's functions; kind picks which one. 8 makes the age-signal client for the
 * activity it holds; 9 maps granted access to the signal check on the lazily made client it holds.
 */
public final class KeyedFunction implements Function0, Function1 {
    public final int kind;
    public final Object captured;

    public KeyedFunction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public Object invoke() {
        return new AgeSignalClient((Context) this.captured);
    }

    @Override
    public Object invoke(Object access) {
        // getValue creates the client on first use and returns that same instance afterwards.
        AgeSignalClient client = (AgeSignalClient) ((Lazy) this.captured).getValue();
        return client.checkAgeSignals((AgeSignalRequest) access);
    }
}
