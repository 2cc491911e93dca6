/*
 * Snapshots capture diagnostics into one string-keyed map at the moment build is called. The
 * sample rate, frame count and highest peak are stored as values, and each effect reports true
 * only when it exists and is enabled. The private constructor makes build the only way to create a
 * report.
 */
package stats;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.util.HashMap;
import java.util.Map;

/** A capture loudness report for the Dart side (captureDiagnostics): effects in use and dBFS histograms. */
public final class LoudnessReport {
    public final Map<String, Object> values;

    private LoudnessReport(Map<String, Object> values) {
        this.values = values;
    }

    public static LoudnessReport build(AudioRecord record, AcousticEchoCanceler echoCanceler, NoiseSuppressor noiseSuppressor,
            AutomaticGainControl gainControl, long frames, Map rmsHistogram, Map peakHistogram, int maxPeakDbfs) {
        Map<String, Object> values = new HashMap<>();
        values.put("sampleRateHz", record.getSampleRate());
        // A null effect, for example when no echo canceler was created, reports false instead of
        // throwing.
        values.put("echoCanceler", echoCanceler != null && echoCanceler.getEnabled());
        values.put("noiseSuppressor", noiseSuppressor != null && noiseSuppressor.getEnabled());
        values.put("gainControl", gainControl != null && gainControl.getEnabled());
        values.put("frames", frames);
        // Copies: the capture loop keeps counting into its maps while the report waits for the main thread.
        values.put("rmsDbfsHistogram", new HashMap<>(rmsHistogram));
        values.put("peakDbfsHistogram", new HashMap<>(peakHistogram));
        values.put("maxPeakDbfs", maxPeakDbfs);
        return new LoudnessReport(values);
    }
}
