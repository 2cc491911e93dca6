// Stand-in for AndroidX Credentials' Credential: a type and its data bundle.
package identity;

import android.os.Bundle;

public class StoredCredential {
    public final String type;
    public final Bundle data;

    public StoredCredential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
