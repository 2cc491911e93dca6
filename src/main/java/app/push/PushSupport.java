/*
 * Shared main-thread handler, plus the check that an alias starts with the case-sensitive
 * enrollment prefix and is at most 64 characters long.
 */
package app.push;

import kotlin.text.StringsKt;

import android.os.Handler;
import android.os.Looper;

public abstract class PushSupport {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isEnrollmentAlias(String alias) {
        return alias != null && StringsKt.startsWith(alias, "kuzz.push.enroll.", false) && alias.length() <= 64;
    }
}
