// Stand-in for Play Age Signals' AgeSignalsRequest.
package agesignal;

import android.content.Context;

public final class AgeSignalRequest {
    public final Context context;

    public AgeSignalRequest(Context context) {
        this.context = context;
    }
}
