// Stand-in for Flutter's DartExecutor.DartEntrypoint: a bundle path and the Dart function to start.
package entry;

public final class Entrypoint {
    public final String bundlePath;
    public final String function;

    public Entrypoint(String bundlePath, String function) {
        this.bundlePath = bundlePath;
        this.function = function;
    }
}
