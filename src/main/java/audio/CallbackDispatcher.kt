/*
 * A single class implements many callback interfaces and picks its behavior from the integer kind
 * set at construction, casting the stored target to whatever type that branch expects. Kind 1
 * serves Flutter calls that drive a Huddle audio session: prepare saves the audio mode and takes
 * focus, start builds a media engine, then mute, speaker, playback and peer removal act on that
 * engine, and stop tears it all down. Other kinds send device-key requests to a background
 * executor and run SQLite upkeep for an event store inside transactions. Further kinds feed Sentry
 * scope data into transactions, sessions and replay state, and build a breadcrumbs queue file. The
 * kind must agree with the target's real type; a mismatch surfaces as a ClassCastException only
 * when the method runs.
 */
package audio

import A.z1_2

import K.J0_2

import K4.a4_2

import N1.P_2

import Q.G0_2
import Q.u0_2

import dispatch.DispatchTask

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import android.view.View

import app.camera.core.TaskRunner

import devicekey.DeviceKeyChannel

import h0.M_2

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.Y0_2
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.I_2
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryPerformanceProvider
import io.sentry.android.core.e0_2
import io.sentry.android.core.x0_2
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.SentryId
import io.sentry.s1_2
import io.sentry.u1_2
import io.sentry.x1_2

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * Each interface method reads target through a cast chosen by kind, so a wrong kind and target
 * pairing is not caught at construction, only at the first call that uses it.
 */
class CallbackDispatcher : S4.f_2, MethodChannel.MethodCallHandler, f4.b_2, V.a_2, q.a_2, J0_2, u0.k_2, i7.c_2, x1_2, ScopeCallback, x0_2, io.sentry.util.f_2 {
    /**
     * Selects the branch inside the methods that switch on it; methods that don't switch ignore it
     * and always use a single cast.
     */
    val kind: Int
    /**
     * Holds the object every branch works on; its static type is Any, so each use casts it to the
     * type that branch needs.
     */
    val target: Any

    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * The middle argument is dropped, so this overload ends up in the same state as the
     * two-argument constructor.
     */
    constructor(kind: Int, ignored: Any?, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 0 hands the value to a ValueHandler; any other kind treats target as a g6.b_2 and hands
     * the value to it instead.
     */
    override fun a(value: Any?) {
        if (kind == 0) {
            (target as ValueHandler).invoke(value)
        } else {
            (target as g6.b_2).invoke(value)
        }
    }

    /**
     * Passes the value to the z1_2 target and casts the outcome to b5.d_2, so a result of another
     * type throws here rather than at the caller.
     */
    override fun apply(value: Any?): b5.d_2 =
        (target as z1_2).invoke(value) as b5.d_2

    /**
     * Forwards the transaction to scopes.q when that is set. Then one of two paths runs: if
     * options.x is set, scopes.r() is called unless options.w is true and some entry in scopes.c
     * has f false and b null, in which case the method returns early. If options.x is null,
     * scopes.w(flag.b, null) runs only when flag.a is true.
     */
    override fun b(transaction: u1_2) {
        val scopes = target as s1_2
        scopes.q?.b(transaction)
        val flag = scopes.f
        val options = scopes.r
        if (options.x != null) {
            if (options.w) {
                // One entry with f false and b null is enough to return without calling
                // scopes.r(); entries with f true or a non-null b are skipped.
                for (other in scopes.c) {
                    if (!other.f && other.b == null) {
                        return
                    }
                }
            }
            scopes.r()
            return
        }
        // Reached only when options.x is null; with flag.a false the method does nothing beyond
        // the forwarding above.
        if (flag.a) {
            scopes.w(flag.b, null)
        }
    }

    /**
     * Work runs only when an activity is still reachable, integration.t is set, integration.u is
     * true, integration.a(activity) is false and the options flag is not true. The task is posted
     * with runOnUiThread, so it executes on the activity's main thread.
     */
    override fun c() {
        val integration = target as FeedbackShakeIntegration
        val reference = integration.v
        // The held reference may already be cleared, or may be null itself; either way activity is
        // null and nothing is posted.
        val activity = if (reference != null) reference.get() as Activity? else null
        // Compared with != true below, so a null value passes the check the same way false does.
        val optionsAnalyticsEnabled = I_2.v.u
        if (activity != null && integration.t != null && integration.u && !integration.a(activity) && optionsAnalyticsEnabled != true) {
            activity.runOnUiThread(DispatchTask(24, integration, activity))
        }
    }

    /**
     * Returns true when the view is an instance of any class in the array, subclasses included
     * through isInstance; an empty array returns false.
     */
    override fun d(view: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        val classes = target as Array<Class<*>>
        for (candidate in classes) {
            if (candidate.isInstance(view)) {
                return true
            }
        }
        return false
    }

    /**
     * Kind 22 returns the Y0_2 target itself, kind 27 returns the serializer from the target's r
     * field, and every other kind builds a breadcrumbs queue backed by a file in the scope cache.
     */
    override fun e(): Any? {
        return when (kind) {
            22 -> {
                val provider = target as Y0_2
                SentryPerformanceProvider.w
                provider
            }
            27 -> (target as io.sentry.cache.a_2).r.serializer
            else -> {
                val persistingOptionsObserver = target as PersistingScopeObserver
                val options = persistingOptionsObserver.a
                // The cache directory comes from the options; when it is null, an INFO line is
                // logged and io.sentry.cache.tape.b_2() is returned in place of the file queue.
                val cacheDir = io.sentry.cache.b_2.b(".scope-cache", options)
                if (cacheDir == null) {
                    options.logger.x(SentryLevel.INFO, "Cache dir is not set, cannot store in scope cache")
                    io.sentry.cache.tape.b_2()
                } else {
                    // The queue lives in breadcrumbs.json inside the cache directory, so every
                    // observer sharing those options reads and writes the same file.
                    val breadcrumbsFileName = File(cacheDir, "breadcrumbs.json")
                    val breadcrumbsTape =
                        try {
                            // The queue is capped at options.maxBreadcrumbs; the file handle is
                            // opened first and the queue is then built on it.
                            val maxBreadcrumbs = options.maxBreadcrumbs
                            val breadcrumbsFile = io.sentry.cache.tape.i_2.q(breadcrumbsFileName, false)
                            try {
                                io.sentry.cache.tape.i_2(breadcrumbsFileName, breadcrumbsFile, maxBreadcrumbs, false)
                            } catch (openFailure: Throwable) {
                                breadcrumbsFile.close()
                                throw openFailure
                            }
                        } catch (exception: IOException) {
                            // A corrupt queue file is deleted and opened once more.
                            try {
                                // Deleting first means the second attempt starts from a new file
                                // instead of the content that made the first attempt throw.
                                breadcrumbsFileName.delete()
                                val maxBreadcrumbs = options.maxBreadcrumbs
                                val breadcrumbsFile = io.sentry.cache.tape.i_2.q(breadcrumbsFileName, false)
                                try {
                                    io.sentry.cache.tape.i_2(breadcrumbsFileName, breadcrumbsFile, maxBreadcrumbs, false)
                                } catch (openFailure: Throwable) {
                                    breadcrumbsFile.close()
                                    throw openFailure
                                }
                            } catch (failure: IOException) {
                                // A second IOException ends the attempt: the error is logged and
                                // e() returns io.sentry.cache.tape.b_2() at once, skipping the d_2
                                // wrapper below.
                                options.logger.p(SentryLevel.ERROR, "Failed to create breadcrumbs queue", failure)
                                return io.sentry.cache.tape.b_2()
                            }
                        }
                    // Whichever attempt opened the queue, it is wrapped in
                    // io.sentry.cache.tape.d_2 together with an object built from the observer,
                    // and that wrapper is the result.
                    io.sentry.cache.tape.d_2(breadcrumbsTape, Q5.c_2(29, persistingOptionsObserver))
                }
            }
        }
    }

    /**
     * Every branch dereferences scope with !!, so calling this with a null scope throws
     * NullPointerException whatever the kind.
     */
    override fun run(scope: IScope?) {
        when (kind) {
            // Kind 18 gives scope.withTransaction a callback built from the transaction and the
            // scope.
            18 -> {
                val transaction = target as ITransaction
                ActivityLifecycleIntegration.N
                scope!!.withTransaction(C.e(23, transaction, scope))
            }
            20 -> {
                // The start time is filled only while the counter still holds 0; a missing session
                // or a missing start value leaves it at 0, so a later call can still set it.
                val sessionStart = (target as e0_2).r
                if (sessionStart.get() == 0L) {
                    val session = scope!!.session
                    if (session != null) {
                        val started = session.r
                        if (started != null) {
                            sessionStart.set(started.time)
                        }
                    }
                }
            }
            21 -> {
                // Kind 21 passes the shared AtomicBoolean and the scope to SentryAndroid.b and
                // does nothing else.
                SentryAndroid.b(target as AtomicBoolean, scope!!)
            }
            23 -> {
                val gestureListener = target as io.sentry.android.core.internal.gestures.g_2
                // Kind 23 gives scope.withTransaction a callback built from the gesture listener
                // and the scope.
                scope!!.withTransaction(C.e(26, gestureListener, scope))
            }
            24 -> {
                @Suppress("UNCHECKED_CAST")
                val transactions = target as Array<ITransaction?>
                // Kind 24 writes the scope's current transaction, which may be null, into slot 0
                // of the caller's array; the array needs at least one slot or this throws.
                transactions[0] = scope!!.transaction
            }
            25 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = target as Ref.ObjectRef<Any?>
                // The breadcrumbs are copied into a new ArrayList, so the caller's list does not
                // change when the scope adds breadcrumbs later.
                ref.element = ArrayList(scope!!.breadcrumbs)
            }
            26 -> {
                val recorder = target as io.sentry.android.replay.capture.m_2
                // The replay id is pushed into the scope before the screen name is read and
                // compared.
                scope!!.replayId = recorder.b()
                val screen = scope.screen
                // Keeps the text after the last dot, or the whole name when there is none:
                // "com.app.MainActivity" becomes "MainActivity", and "Home" stays "Home".
                val screenName = if (screen != null) screen.substringAfterLast('.', screen) else null
                val screenProperty = recorder.m
                io.sentry.android.replay.capture.c_2.v[2]
                // getAndSet swaps in the new name and returns the old one, so a change is detected
                // and stored in one atomic step.
                val previous = screenProperty.b.getAndSet(screenName)
                // Strings are compared by content; repeating the same screen, or going from null
                // to null, builds and runs nothing.
                if (previous != screenName) {
                    val onChange = io.sentry.android.replay.capture.a_2(previous, screenName, screenProperty.d, 3)
                    val strategy = screenProperty.c
                    val options = strategy.a
                    // When threadChecker.c() is true, the change runs later on strategy.e under
                    // the task name; otherwise it runs inline here, and any failure is logged at
                    // ERROR instead of reaching the caller.
                    if (options.threadChecker.c()) {
                        strategy.e.submit(
                            io.sentry.android.replay.util.g_2(F0.a_2(22, onChange), "CaptureStrategy.runInBackground"),
                        )
                    } else {
                        try {
                            onChange.invoke()
                        } catch (failure: Throwable) {
                            options.logger.p(
                                SentryLevel.ERROR,
                                "Failed to execute task CaptureStrategy.runInBackground",
                                failure,
                            )
                        }
                    }
                }
            }
            else -> {
                val replayIsEmpty = target as A7.p_2
                // The fallback kind sets r to true exactly when the scope's replay id equals
                // SentryId.EMPTY_ID.
                replayIsEmpty.r = scope!!.replayId == SentryId.EMPTY_ID
            }
        }
    }

    /**
     * Each branch begins a transaction, marks it successful only after all its work has finished,
     * and ends it in finally, so an exception skips the success mark and still ends the
     * transaction.
     */
    override fun g(): Any? =
        when (kind) {
            4 -> {
                val store = target as e4.i_2
                a4.a_2.e
                // The extractor's fields are reset before the query: t and v to null, u to a new
                // list and s to an empty string.
                val extractor = O5.x_2(18, false)
                extractor.t = null
                extractor.u = ArrayList()
                extractor.v = null
                extractor.s = ""
                val counters = HashMap<Any?, Any?>()
                val db = store.a()
                db.beginTransaction()
                try {
                    // Reads every row of log_event_dropped and passes the cursor and a P_2 built
                    // from the store, the counter map and the extractor to e4.i_2.x; the outcome
                    // must be an a4.a_2.
                    val result = e4.i_2.x(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()), P_2(store, counters, extractor, 8)) as a4.a_2
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
            }
            5 -> {
                val store = target as e4.i_2
                // Rows older than the cutoff expire: if store.s.i() returns 1_000_000 and
                // store.u.d is 600_000, then every event with timestamp_ms below 400_000 is
                // counted and deleted.
                val cutoff = store.s.i() - store.u.d
                val db = store.a()
                db.beginTransaction()
                try {
                    // One argument array serves both the count and the delete, so within the
                    // transaction the counted rows and the deleted rows match.
                    val cutoffArg = arrayOf(cutoff.toString())
                    val expiredRows = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", cutoffArg)
                    try {
                        while (expiredRows.moveToNext()) {
                            val eventCount = expiredRows.getInt(0)
                            val backendName = expiredRows.getString(1)
                            // Each transport's expired count goes to store.j with MESSAGE_TOO_OLD
                            // before the rows are removed, because after the delete they can no
                            // longer be counted.
                            store.j(eventCount, a4.c_2.MESSAGE_TOO_OLD, backendName)
                        }
                    } finally {
                        expiredRows.close()
                    }
                    val deletedEventCount = db.delete("events", "timestamp_ms < ?", cutoffArg)
                    db.setTransactionSuccessful()
                    // Kind 5 returns the number of deleted rows, as reported by delete.
                    deletedEventCount
                } finally {
                    db.endTransaction()
                }
            }
            6 -> {
                // Kind 6 reaches the store through the i field of its d4.h_2 target.
                val store = (target as d4.h_2).i as e4.i_2
                val db = store.a()
                db.beginTransaction()
                try {
                    // Clearing the dropped-event rows and stamping the upload time share one
                    // transaction, so the table is emptied and the time stamped together.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    val now = store.s.i()
                    // The timestamp is a number placed straight into the SQL text; the statement
                    // has no WHERE clause, so every row of global_log_event_state receives it.
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=$now").execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                null
            }
            else -> {
                val runner = target as d4.i_2
                val store = runner.b as e4.i_2
                val db = store.a()
                db.beginTransaction()
                // Declared outside try so the list can be used after the transaction ends; if the
                // query throws, the exception escapes before the loop below.
                val paramsList: MutableList<X3.j>
                try {
                    // The join returns each transport context that has at least one event, and
                    // DISTINCT collapses contexts that have many events into a single row.
                    val cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>())
                    try {
                        paramsList = ArrayList()
                        while (cursor.moveToNext()) {
                            val builder = X3.j.a()
                            builder.l0(cursor.getString(1))
                            // The stored priority integer is turned into a value by h4.a_2.b
                            // before it is set on the builder.
                            builder.u = h4.a_2.b(cursor.getInt(2))
                            val extras = cursor.getString(3)
                            // A null extras column stays null; anything else is decoded with
                            // Base64 flag 0, the DEFAULT mode.
                            builder.t_2 = if (extras == null) null else Base64.decode(extras, 0)
                            paramsList.add(builder.I())
                        }
                    } finally {
                        cursor.close()
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // The collected contexts are passed to runner.c.a only after endTransaction, so
                // that work runs outside the read transaction.
                for (params in paramsList) {
                    runner.c.a(params, 1, false)
                }
                null
            }
        }

    /**
     * Stores the callback on the h0.G_2 target; passing null replaces any stored callback with
     * null.
     */
    override fun h(callback: K.l_2?) {
        (target as h0.G_2).u = callback
    }

    override fun j(streamSpec: u0.i_2): String? {
        val pipeline = target as G0_2
        // The spec's hashCode is the id stored under the stream-update key and also the number
        // printed in the returned tag.
        val streamId = streamSpec.hashCode()
        (pipeline.b.w as u0_2).a.put("androidx.camera.video.VideoCapture.streamUpdate", streamId)
        // This flag is shared by the callback and the cancel listener, so both see the same state.
        val active = AtomicBoolean(false)
        val callback = M_2(active, streamSpec, pipeline)
        val cancelListener = A.g_2(active, pipeline, callback, 18)
        val executor = a4_2.a()
        // The cancel listener is registered only when the spec's c field is set; with c null, only
        // the callback below is registered.
        streamSpec.c?.a(cancelListener, executor)
        pipeline.b.f(callback)
        // Returns the key with the hash in hex: a hashCode of 255 gives
        // "androidx.camera.video.VideoCapture.streamUpdate[0xff]", and a negative hash such as -1
        // prints as "ffffffff".
        return java.lang.String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", streamSpec.hashCode())
    }

    /**
     * Kind 1 answers Huddle audio methods and every other kind answers device-key methods; call is
     * dereferenced with !!, so a null call throws before any reply is sent.
     */
    override fun onMethodCall(call: MethodCall?, result: MethodChannel.Result?) {
        when (kind) {
            1 -> {
                val huddleAudio = target as HuddleAudioChannel
                when (call!!.method) {
                    "getCapabilities" -> {
                        // The codec check runs once and its answer fills all four media flags;
                        // audioSession and microphonePermission are reported as true whether or
                        // not permission has been granted.
                        val opusSupported = W5.b_2.p()
                        (result as MethodChannel.Result).success(mapOf(
                            "platform" to "android",
                            "audioSession" to true,
                            "microphonePermission" to true,
                            "capture" to opusSupported,
                            "playback" to opusSupported,
                            "opusEncoding" to opusSupported,
                            "opusDecoding" to opusSupported,
                        ))
                    }
                    "prepare" -> {
                        // Each value is compared with equals against an Int constant, so a value
                        // that arrives as a Long, for example 48000L, does not match and the
                        // configuration is rejected.
                        val configuration = call.arguments as? Map<*, *>
                        if (configuration == null ||
                            configuration["protocolVersion"] != 2 ||
                            configuration["sampleRateHz"] != 48_000 ||
                            configuration["channels"] != 1 ||
                            configuration["frameSamples"] != 960
                        ) {
                            (result as MethodChannel.Result).error(
                                "invalid_configuration",
                                "Expected the fixed Huddle Opus v2 media configuration.",
                                null,
                            )
                        } else {
                            // Permission and codec support are checked before any audio setting
                            // changes, so a refusal here leaves the audio mode and focus
                            // untouched.
                            val hasPermission = huddleAudio.activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                                PackageManager.PERMISSION_GRANTED
                            if (!hasPermission) {
                                (result as MethodChannel.Result).error(
                                    "microphone_permission_denied",
                                    "Microphone permission is required for a Huddle.",
                                    null,
                                )
                            } else if (!W5.b_2.p()) {
                                (result as MethodChannel.Result).error(
                                    "unsupported",
                                    "This Android device does not expose Opus encode/decode codecs.",
                                    null,
                                )
                            } else {
                                try {
                                    // The mode is saved only on the first prepare; a second
                                    // prepare would otherwise save MODE_IN_COMMUNICATION as the
                                    // mode to return to.
                                    if (huddleAudio.savedAudioMode == null) {
                                        huddleAudio.savedAudioMode = huddleAudio.audioManager.mode
                                    }
                                    huddleAudio.audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                                    // error() throws an IllegalStateException, which is a
                                    // RuntimeException, so a denied focus request falls into the
                                    // catch below like any other failure.
                                    @Suppress("DEPRECATION")
                                    val focusGranted = huddleAudio.audioManager.requestAudioFocus(
                                        huddleAudio.audioFocusListener,
                                        AudioManager.STREAM_VOICE_CALL,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                                    ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                                    if (!focusGranted) {
                                        error("Android did not grant communication audio focus.")
                                    }
                                    // Marked only after focus has been granted, so this flag is
                                    // true only while the focus request has succeeded.
                                    huddleAudio.audioFocusHeld = true
                                    huddleAudio.applyAudioRoute()
                                    (result as MethodChannel.Result).success(mapOf(
                                        "audioSessionPrepared" to true,
                                        "sampleRateHz" to 48_000,
                                        "channels" to 1,
                                        "frameSamples" to 960,
                                    ))
                                } catch (exception: RuntimeException) {
                                    // Any RuntimeException during setup, including denied focus,
                                    // calls releaseAudioSession before the error reply is sent.
                                    huddleAudio.releaseAudioSession()
                                    (result as MethodChannel.Result).error(
                                        "audio_session_failed",
                                        "Unable to prepare the Android Huddle audio session.",
                                        exception.message,
                                    )
                                }
                            }
                        }
                    }
                    "start" -> {
                        // A saved audio mode marks a completed prepare and a non-null engine marks
                        // a running session, so start needs the first and refuses the second.
                        if (huddleAudio.savedAudioMode == null) {
                            (result as MethodChannel.Result).error("invalid_state", "Prepare Huddle audio before starting it.", null)
                        } else if (huddleAudio.mediaEngine != null) {
                            (result as MethodChannel.Result).error("invalid_state", "Huddle audio is already running.", null)
                        } else {
                            try {
                                // The engine is started before it is stored, so if start() throws,
                                // mediaEngine stays null and start can be called again; the last
                                // flag is true only for debuggable builds.
                                val media = HuddleMediaEngine(
                                    huddleAudio::emitLocalPacket,
                                    huddleAudio::emitNativeFailure,
                                    huddleAudio::emitCaptureDiagnostics,
                                    (huddleAudio.activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                                ).also { it.start() }
                                huddleAudio.mediaEngine = media
                                (result as MethodChannel.Result).success(null)
                            } catch (exception: Throwable) {
                                (result as MethodChannel.Result).error(
                                    "media_start_failed",
                                    "Unable to start Android Huddle audio.",
                                    exception.message,
                                )
                            }
                        }
                    }
                    "stop" -> {
                        // Stopping works without a running engine thanks to ?., so stop can be
                        // repeated; if stop() throws, the field is not cleared and the session is
                        // not released.
                        try {
                            huddleAudio.mediaEngine?.stop()
                            huddleAudio.mediaEngine = null
                            huddleAudio.releaseAudioSession()
                            (result as MethodChannel.Result).success(null)
                        } catch (exception: RuntimeException) {
                            (result as MethodChannel.Result).error(
                                "audio_session_stop_failed",
                                "Unable to stop the Android Huddle audio session.",
                                exception.message,
                            )
                        }
                    }
                    "setMuted" -> {
                        // Only a real Boolean under "muted" is accepted; a missing map, a missing
                        // key or another type all give invalid_arguments.
                        val muted = (call.arguments as? Map<*, *>)?.get("muted") as? Boolean
                        if (muted == null) {
                            (result as MethodChannel.Result).error("invalid_arguments", "Missing Huddle mute state.", null)
                        } else {
                            try {
                                val active = huddleAudio.mediaEngine ?: error("Huddle audio is not running.")
                                // Both checks use error(), whose message becomes the reply text in
                                // the catch below.
                                if (!active.running.get()) error("Huddle audio is not running.")
                                active.muted = muted
                                (result as MethodChannel.Result).success(null)
                            } catch (exception: Throwable) {
                                (result as MethodChannel.Result).error("invalid_state", exception.message, null)
                            }
                        }
                    }
                    "setSpeakerEnabled" -> {
                        val enabled = (call.arguments as? Map<*, *>)?.get("enabled") as? Boolean
                        if (enabled == null) {
                            (result as MethodChannel.Result).error("invalid_arguments", "Missing Huddle speaker state.", null)
                        } else if (huddleAudio.savedAudioMode == null || huddleAudio.mediaEngine == null) {
                            (result as MethodChannel.Result).error("invalid_state", "Huddle audio is not running.", null)
                        } else {
                            try {
                                huddleAudio.setSpeakerEnabled(enabled)
                                (result as MethodChannel.Result).success(null)
                            } catch (exception: RuntimeException) {
                                (result as MethodChannel.Result).error(
                                    "audio_route_failed",
                                    "Unable to change Huddle audio output.",
                                    exception.message,
                                )
                            }
                        }
                    }
                    "requestMicrophonePermission" -> {
                        val alreadyGranted = huddleAudio.activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED
                        // An existing grant is answered at once, and only one request may be
                        // waiting at a time.
                        if (alreadyGranted) {
                            (result as MethodChannel.Result).success("granted")
                        } else if (huddleAudio.pendingPermissionResult != null) {
                            (result as MethodChannel.Result).error(
                                "permission_request_in_progress",
                                "A microphone permission request is already active.",
                                null,
                            )
                        } else {
                            // This result is stored and not answered here; it stays pending until
                            // pendingPermissionResult is answered and cleared elsewhere.
                            huddleAudio.pendingPermissionResult = result as MethodChannel.Result
                            huddleAudio.activity.requestPermissions(
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                7342,
                            )
                        }
                    }
                    "openSystemSettings" -> {
                        // Opens this app's details screen in system settings;
                        // FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", huddleAudio.activity.packageName, null),
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        try {
                            // Replies true when the screen opens and false when no activity can
                            // handle the intent, rather than sending an error.
                            huddleAudio.activity.startActivity(intent)
                            (result as MethodChannel.Result).success(true)
                        } catch (exception: ActivityNotFoundException) {
                            (result as MethodChannel.Result).success(false)
                        }
                    }
                    "playRemoteOpusFrame" -> {
                        val arguments = call.arguments as? Map<*, *>
                        // Reading through Number lets both Int and Long arguments pass before each
                        // value is converted.
                        val peerIndex = (arguments?.get("peerIndex") as? Number)?.toInt()
                        val sequence = (arguments?.get("sequence") as? Number)?.toInt()
                        val timestamp = (arguments?.get("timestamp48k") as? Number)?.toLong()
                        val levelDbov = (arguments?.get("levelDbov") as? Number)?.toInt()
                        val opusPayload = arguments?.get("opus") as? ByteArray
                        // Accepted ranges: peer 0 to 255, sequence 0 to 65535, timestamp 0 to the
                        // largest unsigned 32-bit value, level -127 to 0, and a payload of 1 to
                        // 4088 bytes; a sequence of 65536, for example, is rejected.
                        if (
                            peerIndex == null ||
                            peerIndex !in 0..255 ||
                            sequence == null ||
                            sequence !in 0..65_535 ||
                            timestamp == null ||
                            timestamp !in 0L..0xFFFF_FFFFL ||
                            levelDbov == null ||
                            levelDbov !in -127..0 ||
                            opusPayload == null ||
                            opusPayload.isEmpty() ||
                            opusPayload.size > 4088
                        ) {
                            (result as MethodChannel.Result).error("invalid_arguments", "Malformed remote Huddle Opus packet.", null)
                        } else {
                            try {
                                val active = huddleAudio.mediaEngine ?: error("Huddle audio is not running.")
                                // The payload is copied, so later changes to the array received
                                // from the channel do not reach the queued packet.
                                val packet = HuddleRemoteOpusPacket(
                                    peerIndex,
                                    sequence,
                                    timestamp,
                                    levelDbov,
                                    opusPayload.copyOf(),
                                )
                                // The running flag is checked after the packet is built but before
                                // it is queued, so a stopped engine receives nothing.
                                if (!active.running.get()) error("Huddle audio is not running.")
                                active.enqueue(PlayRemoteFrame(packet))
                                (result as MethodChannel.Result).success(null)
                            } catch (exception: Throwable) {
                                (result as MethodChannel.Result).error("playback_failed", exception.message, null)
                            }
                        }
                    }
                    "removeRemotePeer" -> {
                        val peerIndex = (call.arguments as? Map<*, *>)?.get("peerIndex") as? Number
                        // A missing value or an index outside 0 to 255 is rejected; only an
                        // engine's presence is checked, not its running flag.
                        if (peerIndex == null || peerIndex.toInt() !in 0..255) {
                            (result as MethodChannel.Result).error("invalid_arguments", "Missing Huddle peer index.", null)
                        } else {
                            try {
                                val active = huddleAudio.mediaEngine ?: error("Huddle audio is not running.")
                                active.removePeer(peerIndex.toInt())
                                (result as MethodChannel.Result).success(null)
                            } catch (exception: Throwable) {
                                (result as MethodChannel.Result).error("playback_failed", exception.message, null)
                            }
                        }
                    }
                    else -> (result as MethodChannel.Result).notImplemented()
                }
            }
            else -> {
                val deviceKeys = target as DeviceKeyChannel
                // Both getOrCreate and sign wrap their work together with the reply and run it on
                // DeviceKeyChannel.executor, so this method returns before the key work finishes.
                if (call!!.method == "getOrCreate") {
                    val getOrCreate = A.y_2(10, deviceKeys)
                    val reply = result as MethodChannel.Result?
                    val task = A.g_2(getOrCreate, deviceKeys, reply, 13)
                    try {
                        // If the executor refuses the task, the reply gets device_key_failed
                        // carrying only the exception's simple class name; reply may be null, so
                        // ?. is used.
                        DeviceKeyChannel.executor.execute(task)
                    } catch (failure: Throwable) {
                        // Errors while reporting the failure are ignored.
                        try {
                            reply?.error("device_key_failed", failure.javaClass.simpleName, null)
                        } catch (ignored: Throwable) {
                        }
                    }
                } else if (call.method == "sign") {
                    // A missing or non-byte-array message is refused with bad_args at once, before
                    // any task is queued.
                    val msg = call.argument("message") as ByteArray?
                    if (msg == null) {
                        (result as MethodChannel.Result).error("bad_args", "message is required", null)
                    } else {
                        val sign = TaskRunner(6, deviceKeys, msg)
                        val reply = result as MethodChannel.Result?
                        val task = A.g_2(sign, deviceKeys, reply, 13)
                        try {
                            DeviceKeyChannel.executor.execute(task)
                        } catch (failure: Throwable) {
                            // Errors while reporting the failure are ignored.
                            try {
                                reply?.error("device_key_failed", failure.javaClass.simpleName, null)
                            } catch (ignored: Throwable) {
                            }
                        }
                    }
                } else {
                    (result as MethodChannel.Result).notImplemented()
                }
            }
        }
    }

    /**
     * Any non-null result from the G5.i_2 target fails the cast to Void?, so only a null result
     * returns normally.
     */
    fun applyAsVoid(value: Any?): Any? =
        (target as G5.i_2).invoke(value) as Void?

}
