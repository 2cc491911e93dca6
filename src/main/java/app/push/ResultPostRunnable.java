/*
 * Runs a block on the calling worker thread and hands its outcome to a Flutter MethodChannel
 * result on the main thread, where the result must be answered.
 */
package app.push;

import android.os.Handler;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function0;

import dispatch.DispatchTask;

import delivery.ResultDelivery;

public final class ResultPostRunnable implements Runnable {
    public final Function0 block;
    public final int variant;
    public final MethodChannel.Result result;

    public ResultPostRunnable(Function0 block, MethodChannel.Result result, int variant) {
        this.variant = variant;
        this.block = block;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                Function0 function0 = this.block;
                MethodChannel.Result callResult = this.result;
                Handler handler = PushSupport.mainHandler;
                try {
                    // Variant 0 reports failure as an error through DispatchTask; only Exception
                    // is caught, so an Error thrown by the block escapes run.
                    Object objInvoke = function0.invoke();
                    handler.post(new ResultDelivery(callResult, objInvoke, 1));
                    return;
                } catch (Exception e) {
                    handler.post(new DispatchTask(9, callResult, e));
                    return;
                }
            default:
                Function0 function02 = this.block;
                // The other variant never reports an error: a failed block delivers the string
                // failed, posted through the SqliteMigrations handler.
                Object string = "failed";
                try {
                    string = function02.invoke();
                } catch (Exception e) {
                    Log.w("AcmePushedStore", "pushed store call failed: " + e.getClass().getSimpleName());
                }
                SqliteMigrations.MAIN_HANDLER.post(new ResultDelivery(this.result, string, 2));
                return;
        }
    }
}
