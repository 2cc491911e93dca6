/*
 * Starts the default Firebase app from four option strings, either passed in or saved earlier in
 * private SharedPreferences. configure checks the options, saves them, then starts Firebase.
 * restore and isConfigured rebuild the options from the saved values and start from those, so a
 * later process can start Firebase without being given options again. startFirebase is the shared
 * step, and it returns true at once when any Firebase app already exists. The instance methods
 * synchronize on INSTANCE, so configure and restore never interleave.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

import checks.Preconditions;

import firebase.FirebaseApp;
import firebase.FirebaseAppOptions;

public final class FirebaseBootstrap {
    public static final FirebaseBootstrap INSTANCE = new FirebaseBootstrap();

    /**
     * Any failure, including an empty api key or app id that Preconditions rejects, is caught and
     * reported as false, and only the exception's class name is logged.
     */
    public static boolean startFirebase(Context context, FirebaseOptions options) {
        if (!FirebaseApp.getApps().isEmpty()) {
            return true;
        }
        try {
            String apiKey = options.apiKey;
            Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
            String appId = options.appId;
            Preconditions.checkNotEmpty(appId, "ApplicationId must be set.");
            FirebaseApp.initializeApp(context, new FirebaseAppOptions(appId, apiKey, null, null, options.senderId, null, null, options.projectId));
            return true;
        } catch (Exception e) {
            Log.w("AcmeAndroidPush", "Firebase start failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    public final synchronized boolean configure(Context context, FirebaseOptions options) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Incomplete options return false before anything is saved, so values saved earlier stay
        // in place.
        if (!options.isComplete()) {
            return false;
        }
        LinkedHashSet linkedHashSet = AndroidPushPlugin.engines;
        // apply writes asynchronously; startFirebase below uses the in-memory options, not the
        // saved copy.
        context.getSharedPreferences("kuzz_android_push", Context.MODE_PRIVATE).edit().putString("firebase_api_key", options.apiKey).putString("firebase_app_id", options.appId).putString("firebase_sender_id", options.senderId).putString("firebase_project_id", options.projectId).apply();
        return startFirebase(context, options);
    }

    /**
     * True once Firebase has started, from configure or from the options stored by it.
     */
    public final boolean isConfigured(Context context) {
        // Delegates to restore, so this check can itself start Firebase from the saved options.
        return restore(context);
    }

    public final synchronized boolean restore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!FirebaseApp.getApps().isEmpty()) {
            return true;
        }
        LinkedHashSet linkedHashSet = AndroidPushPlugin.engines;
        SharedPreferences sharedPreferences = context.getSharedPreferences("kuzz_android_push", Context.MODE_PRIVATE);
        // Missing keys become empty strings, which isComplete then rejects, so nothing starts
        // until configure has saved all four values.
        String string = sharedPreferences.getString("firebase_api_key", null);
        if (string == null) {
            string = "";
        }
        String string2 = sharedPreferences.getString("firebase_app_id", null);
        if (string2 == null) {
            string2 = "";
        }
        String string3 = sharedPreferences.getString("firebase_sender_id", null);
        if (string3 == null) {
            string3 = "";
        }
        String string4 = sharedPreferences.getString("firebase_project_id", null);
        FirebaseOptions firebaseOptions = new FirebaseOptions(string, string2, string3, string4 != null ? string4 : "");
        if (firebaseOptions.isComplete() && startFirebase(context, firebaseOptions)) {
            return true;
        }
        return false;
    }
}
