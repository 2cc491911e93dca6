/*
 * Receives Firebase Cloud Messaging callbacks: a new token is posted to the push plugin's main
 * handler as a dispatch task, and a data message whose "k" value is "wake" is handled only while
 * the process is below foreground importance. For a wake, the service thread posts a
 * WakeOrViewTask to the main looper and blocks on a latch for up to 9.5 seconds, then posts a
 * second dispatch carrying the shared flag and data holder. The wakeMonitor lock lets one wake run
 * at a time, so wakeLatch holds at most one latch.
 */
package app.ralsarix.mobile.push

import android.app.ActivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.push.AndroidPushPlugin
import app.push.FirebaseBootstrap
import app.push.WakeOrViewTask
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dispatch.DispatchTask
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import runtime.WakeFlag

class KuzzPushMessagingService : FirebaseMessagingService() {

  override fun onNewToken(token: String) {
    AndroidPushPlugin.mainHandler.post(DispatchTask(8, "tokenRefreshed", mapOf("token" to token)))
  }

  override fun onMessageReceived(message: RemoteMessage) {
    val values = HashMap(message.data)
    if (values["k"] != "wake") return
    // A wake is only handled here while the app is not in the foreground.
    val info = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(info)
    // Lower importance numbers mean more visible, so this returns for a foreground process or one
    // more important than that.
    if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return

    val context = applicationContext
    synchronized(wakeMonitor) {
      val latch = CountDownLatch(1)
      wakeLatch = latch
      val main = Handler(Looper.getMainLooper())
      val data = Ref.ObjectRef<Any?>()
      val configured = WakeFlag()
      main.post(WakeOrViewTask(context, main, latch, configured, data))
      // await returns false on timeout, yet the follow-up dispatch below is still posted with
      // whatever the data holder contains by then.
      if (!latch.await(9500L, TimeUnit.MILLISECONDS)) {
        Log.w(TAG, "wake ran out of time")
      }
      wakeLatch = null
      main.post(DispatchTask(10, configured, data))
    }
  }

  override fun onCreate() {
    FirebaseBootstrap.INSTANCE.restore(applicationContext)
    super.onCreate()
  }

  companion object {
    @Volatile @JvmField var wakeLatch: CountDownLatch? = null
    @JvmField val wakeMonitor = Any()
    private const val TAG = "KuzzAndroidPush"
  }
}
