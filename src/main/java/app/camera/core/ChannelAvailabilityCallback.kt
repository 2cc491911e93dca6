package app.camera.core

import camera.availability.CameraEvent
import kotlinx.coroutines.channels.ProducerScope

/** The availability callback that AvailabilityCoroutine registers for [owner], feeding its producer [scope]. */
class ChannelAvailabilityCallback(scope: ProducerScope<CameraEvent>, val owner: CameraAvailabilityMonitor) :
  AvailabilityListener(scope)
