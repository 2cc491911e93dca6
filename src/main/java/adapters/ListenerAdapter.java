package adapters;

import kotlin.jvm.functions.Function1;

import tasks.SuccessListener;

/**
 * Adapts a function to a task listener; kind 29 hands the task's value to the function.
 */
public final class ListenerAdapter implements SuccessListener {
    public final int kind;
    public final Function1 function;

    public ListenerAdapter(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onSuccess(Object value) {
        this.function.invoke(value);
    }
}
