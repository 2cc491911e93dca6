/*
 * Two static helpers: one joins five strings into a new StringBuilder that the caller can keep
 * appending to, the other builds a format and declares it on a track.
 */
package camera.internal;

import extractor.TrackOutput;

import format.FormatBuilder;

/** Small string and format helpers shared by the app's classes. */
public final class Strings {
    /** A builder holding the five parts in order. */
    public static StringBuilder startBuilder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /** Declares the built format on the track. */
    public static void applyFormat(FormatBuilder builder, TrackOutput track) {
        // build runs before format, so a builder that throws leaves the track untouched.
        track.format(builder.build());
    }
}
