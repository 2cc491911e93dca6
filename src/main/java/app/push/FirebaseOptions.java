/*
 * Value object holding the four strings needed to start Firebase, with a completeness check and
 * value-based equals and hashCode.
 */
package app.push;

import camera.internal.Strings;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.collections.ArraysKt;

import java.util.Iterator;
import java.util.List;

public final class FirebaseOptions {
    public final String apiKey;
    public final String appId;
    public final String projectId;
    public final String senderId;

    /**
     * The parameter order is apiKey, appId, senderId, projectId, which differs from the field
     * order; restore passes its saved values in this order.
     */
    public FirebaseOptions(String apiKey, String appId, String senderId, String projectId) {
        this.apiKey = apiKey;
        this.appId = appId;
        this.senderId = senderId;
        this.projectId = projectId;
    }

    /**
     * True only when all four fields are non-blank; for example, an apiKey of three spaces gives
     * false.
     */
    public final boolean isComplete() {
        String[] strArr = {this.apiKey, this.appId, this.senderId, this.projectId};
        List listAsList = ArraysKt.asList(strArr);
        if (listAsList.isEmpty()) {
            return true;
        }
        Iterator it = listAsList.iterator();
        while (it.hasNext()) {
            if (StringsKt.isBlank((String) it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FirebaseOptions)) {
            return false;
        }
        FirebaseOptions firebaseOptions = (FirebaseOptions) obj;
        // Fields are compared with null-tolerant equality, while hashCode below calls hashCode on
        // each field and so needs all four to be non-null.
        if (!Intrinsics.areEqual(this.apiKey, firebaseOptions.apiKey) || !Intrinsics.areEqual(this.appId, firebaseOptions.appId) || !Intrinsics.areEqual(this.senderId, firebaseOptions.senderId) || !Intrinsics.areEqual(this.projectId, firebaseOptions.projectId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiplier of 31, in the order apiKey, appId,
        // senderId, projectId.
        return ((this.apiKey.hashCode() * 31 + this.appId.hashCode()) * 31 + this.senderId.hashCode()) * 31 + this.projectId.hashCode();
    }

    @Override
    public final String toString() {
        // Builds the text in field order apiKey, appId, senderId, projectId, closing it with a
        // parenthesis.
        StringBuilder sbStartBuilder = Strings.startBuilder("Options(apiKey=", this.apiKey, ", appId=", this.appId, ", senderId=");
        sbStartBuilder.append(this.senderId);
        sbStartBuilder.append(", projectId=");
        sbStartBuilder.append(this.projectId);
        sbStartBuilder.append(")");
        return sbStartBuilder.toString();
    }
}
