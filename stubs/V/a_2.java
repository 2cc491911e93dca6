// Stand-in for a shrunk view predicate.
package V;

import android.view.View;

public interface a_2 {
    boolean d(View view);
}
