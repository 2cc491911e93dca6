// Stand-in for the activity-source interface that ActivityTracker serves: its records, sample
// count, time and the kind, confidence and stability of the activity.
package tracking;

public interface ActivitySource {
    RecordBundle getRecords();

    int getSampleCount();

    long getTimestampMs();

    ActivityType getActivityType();

    Confidence getConfidence();

    Stability getStability();
}
