// Stand-in for Firebase's FirebaseOptions: the values an app is started with.
package firebase;

public final class FirebaseAppOptions {
    public final String applicationId;
    public final String apiKey;
    public final String gcmSenderId;
    public final String projectId;

    /** The arguments the stand-in has no use for (database URL, tracking id, bucket...) are dropped. */
    public FirebaseAppOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String gaeProjectId, String projectId) {
        // Accepts an empty or missing applicationId; Firebase's options refuse one.
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.gcmSenderId = gcmSenderId;
        this.projectId = projectId;
    }
}
