// Stand-in for FirebaseMessaging: one per app. The token is made from an installation id, made once
// and kept in the app's preferences, and the configured sender id.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import firebase.AppInstance;
import messaging.AutoInit;
import transport.TransportProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FirebaseMessaging {
    /** The event-transport factory; this stand-in sends no events. */
    public static TransportProvider m;
    private static final Map<AppInstance, FirebaseMessaging> INSTANCES = new HashMap<>();

    public final AppInstance a;
    public final Metadata d;
    public final AutoInit f;
    /** The init executor, on which tokens are fetched. */
    public final ScheduledExecutorService g = Executors.newSingleThreadScheduledExecutor();
    /** True while a token sync is scheduled or running. */
    public boolean k;

    private FirebaseMessaging(AppInstance app) {
        a = app;
        d = new Metadata(app.context);
        f = new AutoInit(this);
    }

    public static synchronized FirebaseMessaging getInstance(AppInstance app) {
        return INSTANCES.computeIfAbsent(app, FirebaseMessaging::new);
    }

    private SharedPreferences store() {
        return a.context.getSharedPreferences("com.google.android.gms.appid", 0);
    }

    /** The stored token for the configured sender, or null. */
    public String d() {
        return store().getString("token|" + a.options.gcmSenderId, null);
    }

    /** Whether the token must be fetched. */
    public boolean h(String token) {
        // Only a missing token counts here, while FirebaseMessaging also refetches a stored token
        // that has aged past its refresh period or was saved under another app version.
        return token == null;
    }

    /** Schedules a token sync after the delay. */
    public synchronized void g(long delaySeconds) {
        k = true;
        g.schedule(() -> {
            blockingGetToken();
            synchronized (this) {
                k = false;
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    public synchronized String blockingGetToken() {
        String token = d();
        if (!h(token)) return token;
        SharedPreferences store = store();
        String installationId = store.getString("installation_id", null);
        // Made locally as a random UUID, while Firebase Installations issues a 22-character id
        // from its backend.
        if (installationId == null) installationId = UUID.randomUUID().toString();
        token = installationId + ":" + a.options.gcmSenderId;
        store.edit().putString("installation_id", installationId).putString("token|" + a.options.gcmSenderId, token).apply();
        return token;
    }

    /** The manifest's metadata. */
    public static final class Metadata {
        private final Context context;

        Metadata(Context context) {
            this.context = context;
        }

        /** Whether the manifest turns the installation-id token API off. */
        public boolean A() {
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                return meta != null && meta.getBoolean("firebase_messaging_installation_id_enabled", false);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
