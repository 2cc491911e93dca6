package app.camera.core

import android.hardware.camera2.CameraManager
import camera.availability.CameraAccessPrioritiesChanged
import camera.availability.CameraAvailable
import camera.availability.CameraEvent
import camera.availability.CameraUnavailable
import kotlinx.coroutines.channels.SendChannel

/** A CameraManager availability callback that sends each callback as a [CameraEvent] to [channel]. */
open class AvailabilityListener(private val channel: SendChannel<CameraEvent>) : CameraManager.AvailabilityCallback() {
  override fun onCameraAvailable(cameraId: String) {
    channel.trySend(CameraAvailable(cameraId))
  }

  override fun onCameraUnavailable(cameraId: String) {
    channel.trySend(CameraUnavailable(cameraId))
  }

  override fun onCameraAccessPrioritiesChanged() {
    channel.trySend(CameraAccessPrioritiesChanged())
  }
}
