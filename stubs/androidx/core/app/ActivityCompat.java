// Stand-in for AndroidX Core's ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions.
package permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class PermissionChecks {
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
