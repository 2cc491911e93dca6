/*
 * Runs one of three jobs, chosen by the constructor that built it, and keeps its arguments in four
 * untyped slots that run() casts back. Kind 0 starts the Flutter loader and hands a kind 1 task to
 * the loader to run on the given handler once initialization finishes. Kind 1 creates a
 * FlutterEngine, stores it in the shared ObjectRef and runs the "kuzzAndroidPushWake" Dart
 * entrypoint. Kind 2 builds a Sentry view hierarchy rooted at the given view and stores it in the
 * AtomicReference. In kinds 0 and 1 the latch is counted down only on failure, while in kind 2 it
 * is counted down only on success.
 */
package app.push

import io.flutter.FlutterInjector
import runtime.WakeFlag
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import io.flutter.plugin.platform.PlatformViewsController
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.protocol.y_2
import io.sentry.protocol.z_2
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * The slot order differs by kind: kind 0 holds wake, context, engine and handler; kind 1 holds
 * wake, context, engine and loader; kind 2 holds the ignored list, the output reference, the
 * logger and the view.
 */
class WakeOrViewTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val latch: CountDownLatch,
) : Runnable {
    // Starts the Flutter loader, then schedules the wake-engine start once it is ready.
    constructor(
        context: Context,
        handler: Handler,
        latch: CountDownLatch,
        wake: WakeFlag,
        engine: Ref.ObjectRef<Any?>,
    ) : this(0, wake, context, engine, handler, latch)

    // Starts the wake engine unless the wake flag is already set.
    constructor(
        wake: WakeFlag,
        context: Context,
        engine: Ref.ObjectRef<Any?>,
        push: FlutterLoader,
        latch: CountDownLatch,
    ) : this(1, wake, context, engine, push, latch)

    // Captures the hierarchy of the given view into the given reference.
    constructor(
        out: AtomicReference<Any?>,
        view: View,
        ignored: List<*>,
        latch: CountDownLatch,
        logger: ILogger,
    ) : this(2, ignored, out, logger, view, latch)

    override fun run() {
        when (kind) {
            0 -> {
                val context = second as Context
                val handler = fourth as Handler
                val latch = latch
                val wake = first as WakeFlag
                val engine = third as Ref.ObjectRef<Any?>
                try {
                    val push = FlutterInjector.instance().flutterLoader()
                    push.startInitialization(context)
                    // Hands off to a kind 1 task that runs once the Flutter loader is ready. On
                    // success this branch does not count down the latch.
                    push.ensureInitializationCompleteAsync(context, null, handler, WakeOrViewTask(wake, context, engine, push, latch))
                } catch (err: Throwable) {
                    // Only the exception's class name is logged, not its message.
                    Log.w("KuzzAndroidPush", "wake engine failed: " + err.javaClass.simpleName)
                    latch.countDown()
                }
            }
            1 -> {
                val wake = first as WakeFlag
                val context = second as Context
                val engine = third as Ref.ObjectRef<Any?>
                val push = fourth as FlutterLoader
                val latch = latch
                // If the wake flag is already active, no engine is created and the latch is left
                // untouched.
                if (!wake.active) {
                    try {
                        val flutterEngine = FlutterEngine(context, null, PlatformViewsController(), true, false)
                        // The engine is stored before the entrypoint runs, so it stays reachable
                        // through the reference even if executeDartEntrypoint throws.
                        engine.element = flutterEngine
                        flutterEngine.dartExecutor.executeDartEntrypoint(
                            DartExecutor.DartEntrypoint(push.findAppBundlePath(), "kuzzAndroidPushWake"), null
                        )
                    } catch (err: Throwable) {
                        Log.w("KuzzAndroidPush", "wake engine failed: " + err.javaClass.simpleName)
                        // Releases waiters when engine creation or entrypoint execution fails,
                        // since the success path does not count down.
                        latch.countDown()
                    }
                }
            }
            else -> {
                val out = second as AtomicReference<Any?>
                val view = fourth as View
                val ignored = first as List<*>
                val latch = latch
                val logger = third as ILogger
                try {
                    val list = ArrayList<z_2>(1)
                    val hierarchy = y_2("android_view_system", list)
                    val root = ViewHierarchyEventProcessor.e(view)
                    list.add(root)
                    ViewHierarchyEventProcessor.c(view, root, ignored)
                    // The latch is released only after the result is stored, so a waiter that
                    // wakes will read it; on an exception the error is logged, out keeps its
                    // earlier value and the latch is not counted down.
                    out.set(hierarchy)
                    latch.countDown()
                } catch (err: Throwable) {
                    logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", err)
                }
            }
        }
    }
}
