// A small callback chosen by kind (the app's own lambdas under an obfuscated name).
package internal;

import app.push.AndroidPushPlugin;

import camera.internal.StoreWriteListener;

import dispatch.DispatchTask;

public final class IntTag implements StoreWriteListener {
    public final int kind;

    public IntTag(int kind) {
        this.kind = kind;
    }

    // Kind 7, after a pushed-store write committed: every attached engine is told that the store changed on
    // disk, so an engine other than the writer (the UI's, while a wake engine wrote) can read it again.
    @Override
    public void invoke() {
        // Posting moves the broadcast onto the main thread, where DispatchTask kind 8 calls each
        // engine's channel; the null argument means the event carries no payload.
        AndroidPushPlugin.mainHandler.post(new DispatchTask(8, "pushedStoreWritten", null));
    }
}
