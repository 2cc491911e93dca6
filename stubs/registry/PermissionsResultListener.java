// Stand-in for Flutter's PluginRegistry.RequestPermissionsResultListener.
package registry;

public interface PermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
