package app.camera.core

import android.hardware.camera2.CameraCharacteristics
import camera.metadata.MetadataSource

/** A camera's metadata read from its [characteristics]. */
class CharacteristicsMetadata(val characteristics: CameraCharacteristics) : MetadataSource {
  operator fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
