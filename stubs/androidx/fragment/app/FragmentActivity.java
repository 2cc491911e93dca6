// Stand-in for AndroidX's FragmentActivity: an Activity (this app adds no fragments of its own).
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
