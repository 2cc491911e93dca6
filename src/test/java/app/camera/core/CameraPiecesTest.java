/*
 * Drives camera, muxer and store helpers under Robolectric, with shadows for the camera manager,
 * camera characteristics and codec list. Flows are collected on an unconfined scope started
 * UNDISPATCHED, so each launch runs on the calling thread up to its first suspension and emissions
 * show up right after the call that caused them. run blocks the test thread until a coroutine body
 * finishes. Most checks go through TaskRunner, whose kind picks the job and whose two arguments
 * are the job's receiver and input.
 */
package app.camera.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk;
import camera.availability.*;
import camera.config.OutputStreamConfig;
import camera.range.DynamicRangeSpec;
import camera.usecase.StreamUseCaseSupport;
import java.util.*;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.FlowKt;
import muxer.MuxerWrapper;
import muxer.mp4.Mp4MuxerSession;
import muxer.mp4.Mp4Writer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import store.data.FinalState;
import store.data.StoreCoordinator;
import video.encoder.VideoEncoderFinder;
import video.quality.*;

/** Jobs C1 to C6 through app.camera.core's own code. */
@RunWith(RobolectricTestRunner.class)
public class CameraPiecesTest {
    /**
     * Unconfined dispatching resumes collectors on the emitting thread, so events land in the
     * lists before the next test line runs.
     */
    private final CoroutineScope unconfined = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());

    /** Kotlin's runBlocking over a coroutine body. */
    @SuppressWarnings("unchecked")
    public static Object run(Function2<? super CoroutineScope, ? super Continuation<Object>, ?> block) throws Exception {
        // The raw Function2 cast lets Java lambdas that take an explicit continuation stand in for
        // suspend bodies.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    @SuppressWarnings("unchecked")
    private Job launch(Function2<? super CoroutineScope, ? super Continuation<Object>, ?> block) {
        // UNDISPATCHED starts the body on the calling thread at once, so subscriptions exist
        // before the test triggers any change.
        return BuildersKt.launch(unconfined, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED, (Function2) block);
    }

    @Test
    public void cameraAddedAndRemovedEmitsEventsAndClosingUnregisters() {
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        Handler handler = new Handler(Looper.getMainLooper());
        // Threads gets an inline executor and a supplier of a main-looper handler for the monitor
        // to use.
        CameraAvailabilityMonitor monitor = new CameraAvailabilityMonitor(new CameraAvailabilityMonitor.Threads(Runnable::run, () -> handler), manager);
        List<Object> events = new ArrayList<>(), refreshes = new ArrayList<>();
        // take(2) ends this collector after one add event and one remove event; take(1) on
        // refreshes expects exactly one refresh.
        launch((s, c) -> FlowKt.toList(FlowKt.take(monitor.getEvents(), 2), events, c));
        launch((s, c) -> FlowKt.toList(FlowKt.take(monitor.getRefreshes(), 1), refreshes, c));
        // The final check relies on cancelling this collecting job to remove the monitor's
        // callback from the manager.
        Job collecting = launch(new CollectCoroutine(monitor));
        // Reads the shadow's static set of registered availability callbacks, so one can be fired
        // by hand and its removal seen.
        Set<CameraManager.AvailabilityCallback> registered = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "registeredCallbacks");

        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(manager).removeCamera("0");
        // Invoking the priorities callback on the registered listener is expected to produce the
        // single refresh.
        registered.iterator().next().onCameraAccessPrioritiesChanged();
        assertEquals("0", ((CameraAvailable) events.get(0)).cameraId);
        assertEquals("0", ((CameraUnavailable) events.get(1)).cameraId);
        assertEquals(1, refreshes.size());
        collecting.cancel(null);
        assertTrue(registered.isEmpty());
    }

    @Test
    public void collectorAdapterFirstValueSinkAndStoreReload() throws Exception {
        Ref.ObjectRef<Object> first = new Ref.ObjectRef<>();
        // Kind 2 with a ref stores the first value, then aborts the collection with an exception
        // that names this adapter as its owner.
        CollectorAdapter firstValue = new CollectorAdapter(2, first);
        try {
            run((s, c) -> FlowKt.flowOf(new Object[] {"a", "b"}).collect(firstValue, c));
            fail();
        } catch (O7.a_2 abort) {
            assertSame(firstValue, abort.owner);
        }
        // Only the first of a and b was stored before the abort.
        assertEquals("a", first.element);

        List<Object> sunk = new ArrayList<>();
        // Kind 3 forwards each value to a sink; here the sink appends to a list, giving both
        // values in order.
        run((s, c) -> FlowKt.flowOf(new Object[] {1, 2}).collect(new CollectorAdapter(3, (callback.ValueSink) sunk::add), c));
        assertEquals(List.of(1, 2), sunk);

        int[] reads = {0};
        // The supplier counts reads, so each reload the store performs increments reads.
        StoreCoordinator store = new StoreCoordinator(() -> ++reads[0]);
        // Kind 4 reloads the store on each emission; the first reload reads once, and the state's
        // current value becomes 1.
        run((s, c) -> new CollectorAdapter(4, store).emit(kotlin.Unit.INSTANCE, c));
        assertEquals(1, store.state.current());
        // Once the state is final, a further emission leaves reads at 1, so no reload happens.
        store.state.value = new FinalState();
        run((s, c) -> new CollectorAdapter(4, store).emit(kotlin.Unit.INSTANCE, c));
        assertEquals(1, reads[0]);
    }

    @Test
    public void synchronizerRelaysPayloadsThenReleaseFollowsClose() throws Exception {
        Payload one = new Payload() {}, two = new Payload() {};
        StateRelay relay = new StateRelay();
        // The source emits two payloads and then completes.
        Synchronizer synchronizer = new Synchronizer(FlowKt.flowOf(new RelayState[] {new PayloadState(one), new PayloadState(two)}), relay);
        boolean[] released = {false};
        // Kind 0 hands the release request to ReleaseAction, whose coroutine waits for the relay
        // to close, so released stays false until then.
        new TaskRunner(0, new camera.internal.ReleaseAction(unconfined), new ReleaseRequest(relay, () -> released[0] = true)).invoke();
        assertFalse(released[0]);
        // Draining the source leaves the second payload as the latest and the relay Closed, which
        // lets the pending release run.
        run(new InitCoroutine(synchronizer));
        assertSame(two, relay.getLatest().getInner());
        assertSame(RelayState.Closed.INSTANCE, relay.getStates().getValue());
        assertTrue(released[0]);
        // A second synchronizer over the same relay still replaces the latest payload, even though
        // the relay is already Closed.
        run(new SyncCoroutine(new Synchronizer(FlowKt.flowOf(new RelayState[] {new PayloadState(one)}), relay)));
        assertSame(one, relay.getLatest().getInner());
    }

    private static QualityTable table(String mime, Set<DynamicRangeSpec> ranges, Size... sizes) {
        // A camera stub that reports the given dynamic ranges and the same sizes for any format.
        EncoderQuery.CameraInfo camera = new EncoderQuery.CameraInfo() {
            @Override public Set<DynamicRangeSpec> getSupportedDynamicRanges() { return ranges; }
            @Override public List<Size> getSupportedResolutions(int format) { return List.of(sizes); }
        };
        // Kind 9 asks the encoder finder for the quality table of the mime type and camera.
        return (QualityTable) new TaskRunner(9, new VideoEncoderFinder(), new EncoderQuery(mime, camera)).invoke();
    }

    @Test
    public void qualityTablePicksTheFirstTypicalSizeBothAccept() {
        MediaFormat caps = new MediaFormat();
        caps.setString(MediaFormat.KEY_MIME, "video/avc");
        // Declares an AVC encoder limited to 1920x1088 with High profile at level 5.2, so
        // 3840x2160 is out of range and 1920x1080 fits.
        caps.setString("size-range", "16x16-1920x1088");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(caps).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        Size uhd = new Size(3840, 2160), fhd = new Size(1920, 1080), hd = new Size(1280, 720), vga = new Size(640, 480);
        Set<DynamicRangeSpec> sdrHlg = Set.of(DynamicRangeSpec.SDR, DynamicRangeSpec.HLG_10_BIT);

        // Expected: only SDR is kept, with FHD at 1920x1080, HD at 1280x720, SD at 640x480, and no
        // entry for the 3840x2160 size.
        QualityTable full = table("video/avc", sdrHlg, uhd, fhd, hd, vga);
        assertEquals(Set.of(DynamicRangeSpec.SDR), full.ranges);
        assertEquals(Map.of(VideoQuality.FHD, fhd, VideoQuality.HD, hd, VideoQuality.SD, vga), full.sizes);
        // No HEVC encoder is registered, so its table has no sizes.
        assertTrue(table("video/hevc", sdrHlg, fhd).sizes.isEmpty());
        // Without SDR among the camera's ranges the table has no sizes, and likewise with no
        // ranges at all.
        assertTrue(table("video/avc", Set.of(DynamicRangeSpec.HLG_10_BIT), fhd).sizes.isEmpty());
        assertTrue(table("video/avc", Set.of(), fhd).sizes.isEmpty());
        // 3840x2160 exceeds the codec and 800x600 fills no quality slot, so nothing qualifies.
        assertTrue(table("video/avc", sdrHlg, uhd, new Size(800, 600)).sizes.isEmpty());
    }

    @Test
    public void addingTracksWritesTheCaptureRateAndRaisesIds() {
        Mp4Writer writer = new Mp4Writer();
        Mp4MuxerSession session = new Mp4MuxerSession(writer);
        MuxerWrapper wrapper = new MuxerWrapper(session);
        // Kind 10 adds a track through the wrapper and returns its id; the audio track here is
        // mono at 48 kHz.
        int audio = (Integer) new TaskRunner(10, wrapper, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1)).invoke();
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        // capture-rate makes the wrapper write a capture-fps metadata entry.
        video.setFloat("capture-rate", 30f);
        int videoId = (Integer) new TaskRunner(10, wrapper, video).invoke();
        assertEquals(audio + 1, videoId);
        assertEquals("com.android.capture.fps", writer.metadataEntries.get(0).key);
        // 30.0 as a big-endian IEEE 754 float is 0x41F00000, which is the entry's four bytes.
        assertArrayEquals(new byte[] {0x41, (byte) 0xF0, 0, 0}, writer.metadataEntries.get(0).value);
        assertEquals(1, writer.metadataEntries.size());
        // The video track is in the registry while the audio track stays pending.
        assertEquals(videoId, writer.registry.tracks.get(0).id);
        assertEquals(audio, writer.pendingTracks.get(0).id);

        // Marking the session released makes any further add throw IllegalStateException.
        session.released = true;
        assertThrows(IllegalStateException.class, () -> new TaskRunner(10, wrapper, video).invoke());
        assertEquals(2, writer.registry.tracks.size());
    }

    @SuppressWarnings("unchecked")
    private static Object withMetadata(int kind, CameraCharacteristics.Key key, Object value, Object arg) {
        // Fresh characteristics with only this key set, so each call is independent of the others.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(key, value);
        CharacteristicsMetadata metadata = new CharacteristicsMetadata(characteristics);
        // Kind 11 needs the metadata wrapped in StreamUseCaseSupport; other kinds take the
        // metadata itself.
        return new TaskRunner(kind, kind == 11 ? new StreamUseCaseSupport(metadata) : metadata, arg).invoke();
    }

    private static Object useCases(long[] advertised, long... wanted) {
        List<OutputStreamConfig> outputs = new ArrayList<>();
        // Each wanted value becomes an output stream with that use case.
        for (long w : wanted) outputs.add(new OutputStreamConfig(new OutputStreamConfig.StreamUseCase(w)));
        return withMetadata(11, CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES, advertised, outputs);
    }

    @Test
    public void streamUseCasesAndThe30FpsAeRange() {
        // The answer is true when every wanted use case is advertised: here 1 and 3 are; in the
        // next check 4 is not.
        assertEquals(true, useCases(new long[] {0, 1, 3}, 1, 3));
        assertEquals(false, useCases(new long[] {0, 1, 3}, 1, 4));
        // With nothing advertised and no outputs, the check is false rather than vacuously true.
        assertEquals(false, useCases(new long[0]));

        CameraCharacteristics.Key<Range<Integer>[]> key = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
        Range[] ranges = {new Range<>(15000, 30000), new Range<>(24, 60), new Range<>(10000, 30000), new Range<>(30, 30)};
        // Values in the thousands are read as fps times 1000, so 10000 to 30000 becomes 10 to 30;
        // the expected result is that scaled third range, the widest range ending at 30.
        assertEquals(new Range<>(10, 30), withMetadata(12, key, ranges, new AeFpsRangeLegacyQuirk()));
        // When no range reaches 30 fps, the lookup returns null.
        assertNull(withMetadata(12, key, new Range[] {new Range<>(15, 24)}, new AeFpsRangeLegacyQuirk()));
    }
}
