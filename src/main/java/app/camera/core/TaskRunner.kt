/*
 * Runs one of many deferred jobs, chosen by kind, with target and arg cast to that branch's types.
 * The jobs are: unregistering availability callbacks, answering age-signal method-channel calls,
 * ECDSA signing, guarded SQLite store writes and deletions, building a video quality table, adding
 * an MP4 track, checking stream use cases, and picking an AE fps range. The return value is Unit,
 * a status string, a Boolean, bytes, a table, a track id or a range, depending on kind, so callers
 * cast the result accordingly.
 */
package app.camera.core

import agesignal.AgeSignalFailure
import agesignal.AgeSignalOutcome
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import android.util.Range
import android.util.Size
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import app.push.SqliteMigrations
import camera.config.OutputStreamConfig
import camera.internal.ReleaseAction
import camera.internal.StoreWriteListener
import camera.metadata.MetadataSource
import camera.range.DynamicRangeSpec
import camera.usecase.StreamUseCaseSupport
import devicekey.DeviceKeyChannel
import io.flutter.plugin.common.MethodChannel
import media.format.MediaFormats
import media.metadata.MetadataEntry
import muxer.MuxerWrapper
import muxer.TrackOrder
import muxer.mp4.Mp4MuxerSession
import muxer.mp4.Mp4Writer
import muxer.mp4.MuxerError
import muxer.mp4.MuxerTrack
import util.Checks
import video.dynamicrange.DynamicRangeProfiles
import video.encoder.VideoEncoderFinder
import video.quality.EncoderQuery
import video.quality.QualityTable
import video.quality.VideoQuality
import java.io.File
import java.security.Signature
import java.util.Collections

/**
 * A deferred task: [kind] selects which task runs, using [target] and [arg].
 */
class TaskRunner(val kind: Int, val target: Any?, val arg: Any?) : () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      // Kinds 0 to 3 return Unit. Kind 2 reads the manager from the monitor, while kinds 1 and 3
      // receive the manager directly.
      0 -> {
        (target as ReleaseAction).invoke(arg as ReleaseRequest)
        return Unit
      }
      1 -> {
        (target as CameraManager).unregisterAvailabilityCallback(arg as AvailabilityListener)
        return Unit
      }
      2 -> {
        val monitor = target as CameraAvailabilityMonitor
        val callback = arg as ChannelAvailabilityCallback
        monitor.manager.unregisterAvailabilityCallback(callback)
        return Unit
      }
      3 -> {
        (target as CameraManager).unregisterAvailabilityCallback(arg as ChannelAvailabilityCallback)
        return Unit
      }
      4 -> {
        val result = target as MethodChannel.Result
        val error = arg as Exception
        // These failure status codes are answered as a successful noSignal with a null ageUpper.
        // Any other exception, including other codes, becomes an error whose details field holds
        // the exception's simple class name.
        if (error is AgeSignalFailure && listOf(-1, -2, -4, -6, -7, -9).contains(error.status.code)) {
          result.success(mapOf("status" to "noSignal", "ageUpper" to null))
        } else {
          result.error("age_signal_unavailable", "The age signal request failed.", error.javaClass.simpleName)
        }
        return Unit
      }
      5 -> {
        val result = target as MethodChannel.Result
        val signal = arg as AgeSignalOutcome
        // Example: lower 13 and upper 17 reports 17. Lower 18 with upper 17, or any negative
        // bound, reports null.
        val ageUpper = signal.ageUpper
        val ageLower = signal.ageLower
        // The upper bound is only reported when both bounds are non-negative and ordered.
        val consistent = !((ageUpper != null && ageUpper < 0) ||
          (ageLower != null && (ageLower < 0 || (ageUpper != null && ageLower > ageUpper))))
        result.success(mapOf("status" to "signal", "ageUpper" to if (consistent) ageUpper else null))
        return Unit
      }
      6 -> {
        val channel = target as DeviceKeyChannel
        val data = arg as ByteArray
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(channel.getPrivateKey())
        signature.update(data)
        return signature.sign()
      }
      7 -> {
        val message = target as Map<*, *>?
        val onWritten = arg as StoreWriteListener
        // The status is refused when a field is missing or has the wrong type, and failed when the
        // migration throws. Otherwise it is whatever migrateDatabase returns, and only written
        // triggers onWritten.
        val status = run {
          if (message == null) return@run "refused"
          val path = message["path"] as? String ?: return@run "refused"
          // Example: stem ab12 with path /d/ab12.db passes the name check if the pattern accepts
          // ab12, but /d/ab12.db-wal is refused.
          val stem = message["stem"] as? String ?: return@run "refused"
          // Only a well-formed stem whose file is exactly "<stem>.db" may be written.
          if (!SqliteMigrations.HEX_ID_PATTERN.matches(stem) || File(path).name != "$stem.db") return@run "refused"
          // A list element that is not a map makes this cast throw before the try block, so the
          // exception propagates instead of yielding failed.
          val columns = ((message["columns"] as? List<*>) ?: emptyList<Any?>()).map { it as Map<*, *> }
          val statements = ((message["statements"] as? List<*>) ?: emptyList<Any?>()).map { it as Map<*, *> }
          try {
            synchronized(SqliteMigrations.LOCK) {
              SqliteMigrations.migrateDatabase(path, stem, ArrayList(columns) as ArrayList<Map<String, Any>?>, ArrayList(statements) as ArrayList<Map<String, Any>?>)
            }
          } catch (e: Exception) {
            Log.w("DemoPushedStore", "pushed write failed: " + e.javaClass.simpleName)
            "failed"
          }
        }
        if (status == "written") {
          onWritten.invoke()
        }
        return status
      }
      8 -> {
        val directory = target as String?
        val stem = arg as String?
        var removed = false
        // Returns false without touching any files when directory or stem is null or the stem
        // fails the pattern. Otherwise the stem is recorded in pendingPaths before anything is
        // deleted, under the same lock that writes use.
        if (directory != null && stem != null && SqliteMigrations.HEX_ID_PATTERN.matches(stem)) {
          synchronized(SqliteMigrations.LOCK) {
            SqliteMigrations.pendingPaths.add(stem)
            removed = true
            val files = File(directory).listFiles()
            if (files != null) {
              for (file in files) {
                // Files are matched on the part of the name before the first dot, so ab12.db and
                // ab12.db-wal both match. A file that fails to delete and still exists stops the
                // loop and yields false, leaving later files in place.
                if (file.name.substringBefore('.') == stem && !file.delete() && file.exists()) {
                  Log.w("DemoPushedStore", "could not delete a store file")
                  removed = false
                  break
                }
              }
            }
          }
        }
        return removed
      }
      9 -> {
        val finder = target as VideoEncoderFinder
        val query = arg as EncoderQuery
        val mime = query.mime
        val cameraInfo = query.cameraInfo
        // Any miss yields an empty QualityTable: no encoder for the mime type, no camera dynamic
        // ranges, no shared range, or no usable size.
        val encoderInfo = finder.findEncoder(mime)
        val table: QualityTable
        if (encoderInfo == null) {
          table = QualityTable()
        } else {
          val cameraRanges = cameraInfo.getSupportedDynamicRanges()
          if (cameraRanges.isEmpty()) {
            table = QualityTable()
          } else {
            // Dynamic ranges for which some encoder profile supports this mime type.
            val encoderRanges = LinkedHashSet<DynamicRangeSpec>()
            // A range counts for the encoder when any of its profiles lists formats for this mime
            // type.
            for ((range, profiles) in DynamicRangeProfiles.profilesByRange) {
              val formats = ArrayList<Any?>()
              for (byMime in profiles.formatsByProfile.values) {
                val mimeFormats = byMime[mime]
                if (mimeFormats != null) {
                  formats.addAll(mimeFormats)
                }
              }
              if (formats.isNotEmpty()) {
                encoderRanges.add(range)
              }
            }
            val sharedRanges = cameraRanges.intersect(encoderRanges)
            if (sharedRanges.isEmpty()) {
              table = QualityTable()
            } else {
              val resolutions = cameraInfo.getSupportedResolutions(34).toHashSet()
              val matches = ArrayList<Pair<VideoQuality, Size>>()
              // Each quality takes the first of its typical sizes that the camera lists and the
              // encoder accepts. Qualities with no such size are left out.
              for (quality in ArrayList(VideoQuality.ALL).filterIsInstance<VideoQuality>()) {
                val size = quality.typicalSizes.firstOrNull {
                  resolutions.contains(it) && encoderInfo.isSizeSupported(it.width, it.height)
                }
                if (size != null) {
                  matches.add(Pair(quality, size))
                }
              }
              val sizes = matches.toMap()
              table = if (sizes.isEmpty()) QualityTable() else QualityTable(sharedRanges, sizes)
            }
          }
        }
        return table
      }
      10 -> {
        val wrapper = target as MuxerWrapper
        val format = arg as MediaFormat
        // Requires a present Mp4MuxerSession that has not been released; otherwise the !! or
        // checkState throws.
        val session = (wrapper.muxer as Mp4MuxerSession?)!!
        val writer = session.writer as Mp4Writer
        Checks.checkState(!session.released)
        val trackId: Int
        try {
          // -Float.MAX_VALUE is the default returned when the key is absent, so only a real
          // capture rate is written.
          val captureRate = MediaFormats.getFloat(format, "capture-rate", -Float.MAX_VALUE)
          if (captureRate != -Float.MAX_VALUE) {
            // The float's bits are written big-endian: 30.0f has bits 0x41F00000 and becomes bytes
            // 41 F0 00 00.
            val bits = captureRate.toBits()
            val bytes = byteArrayOf(
              (bits shr 24).toByte(),
              (bits shr 16).toByte(),
              (bits shr 8).toByte(),
              bits.toByte(),
            )
            writer.addMetadataEntry(MetadataEntry("com.android.capture.fps", bytes, 0, 23))
          }
          val trackFormat = MediaFormats.toFormat(format)
          val registry = writer.registry
          // Each track takes the writer's next id and bumps the counter. The track is then added
          // to the registry list, the list is re-sorted, and the track is queued as pending.
          trackId = writer.nextTrackId
          writer.nextTrackId = trackId + 1
          val track = MuxerTrack(trackId, trackFormat)
          val tracks = registry.tracks
          tracks.add(track)
          Collections.sort(tracks, TrackOrder(5))
          writer.pendingTracks.add(track)
        } catch (e: MuxerError) {
          // The caller receives no track id, only this unchecked wrapper.
          throw RuntimeException(e)
        }
        return trackId
      }
      11 -> {
        val support = target as StreamUseCaseSupport
        val outputs = arg as List<*>
        val metadata = support.cameraMetadata
        // Before API 33, or when the camera lists no use cases, the result is false even if
        // outputs is empty.
        if (Build.VERSION.SDK_INT >= 33) {
          val key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES
          val useCases = (metadata as CharacteristicsMetadata).get(key)
          if (useCases != null && useCases.size != 0) {
            val supported = HashSet<Long>()
            for (useCase in useCases) {
              supported.add(useCase)
            }
            // Every output's stream use case must be advertised by the camera.
            for (output in outputs) {
              // With a non-empty advertised set, an empty outputs list returns true.
              if (!supported.contains((output as OutputStreamConfig).streamUseCase.value)) {
                return false
              }
            }
            return true
          }
        }
        return false
      }
      else -> {
        val metadata = target as MetadataSource
        arg as AeFpsRangeLegacyQuirk
        // Returns null when the key is absent, the array is empty, or no corrected range has an
        // upper bound of exactly 30.
        val key = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
        val ranges = (metadata as CharacteristicsMetadata).get(key)
        var best: Range<Int>? = null
        if (ranges != null && ranges.size != 0) {
          for (range in ranges) {
            // Each bound is scaled on its own: [15000, 30000] and [15, 30000] both become [15,
            // 30], and 1500 becomes 1 by integer division.
            var upper = range.upper
            var lower = range.lower
            // Some devices report these ranges multiplied by 1000.
            if (range.upper >= 1000) {
              upper = range.upper / 1000
            }
            if (range.lower >= 1000) {
              lower = range.lower / 1000
            }
            val corrected = Range(lower, upper)
            val correctedUpper = corrected.upper
            // Picks the 30 fps range with the lowest lower bound.
            if (correctedUpper != null && correctedUpper == 30 &&
              (best == null || corrected.lower < best.lower)
            ) {
              // Example: from [24, 30], [15, 30] and [30, 60], the result is [15, 30]. On a tie,
              // the earlier range is kept.
              best = corrected
            }
          }
        }
        return best
      }
    }
  }
}
