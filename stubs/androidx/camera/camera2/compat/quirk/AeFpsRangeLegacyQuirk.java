// Stand-in for CameraX's AeFpsRangeLegacyQuirk (the device quirk that asks for a legacy AE FPS range).
package androidx.camera.camera2.compat.quirk;

public final class AeFpsRangeLegacyQuirk {
}
