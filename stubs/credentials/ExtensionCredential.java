// Stand-in for AndroidX Credentials' CustomCredential: a credential of a provider-defined type.
package credentials;

import android.os.Bundle;
import identity.StoredCredential;

public final class ExtensionCredential extends StoredCredential {
    public ExtensionCredential(String type, Bundle data) {
        super(type, data);
    }
}
