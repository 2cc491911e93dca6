/*
 * Checks the activity's sign-in, return-to-app, media and age-signal channels through replies
 * awaited on the main looper. Each test starts from a fresh launch with CredentialClient.answer
 * and AgeSignalService.answer cleared, then sets them to the credential, error or result that the
 * app's next request should receive. Robolectric's media shadows are fed tracks and frames keyed
 * by file path, and output formats are told apart by their leading bytes.
 */
package audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import agesignal.AgeSignalResult;
import agesignal.AgeSignalService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.os.Bundle;
import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;
import credentials.ExtensionCredential;
import errors.CancelledError;
import io.flutter.embedding.engine.dart.DartSide;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import options.GoogleSignInOption;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import signin.CredentialClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityChannelsTest {
    /**
     * This is the credential type that sign-in accepts; other types are refused.
     */
    static final String GOOGLE_ID = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    MainActivity activity;

    @Before
    public void launch() {
        Host.install();
        // Both answers are static, so without clearing them one test's answer would reach the
        // next.
        CredentialClient.answer = null;
        AgeSignalService.answer = null;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    DartSide.Reply send(String channel, String method, Object arguments) {
        // Each call waits up to ten seconds for its answer.
        return await(activity.flutterEngine.getDartExecutor().call(channel, method, arguments));
    }

    static DartSide.Reply await(DartSide.Reply reply) {
        return Host.await(reply, 10000);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static ExtensionCredential credential(String type, String token) {
        Bundle data = new Bundle();
        data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", token);
        // The token is stored in the bundle under the ID-token key, next to the credential type.
        return new ExtensionCredential(type, data);
    }

    static byte[] image(Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 30, 90));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    static boolean startsWith(byte[] data, int... prefix) {
        // Bytes are compared unsigned, and data shorter than the prefix never matches.
        for (int i = 0; i < prefix.length; i++) if (data.length <= i || (data[i] & 0xff) != prefix[i]) return false;
        return true;
    }

    @Test
    public void signInAnswersTheAccountsTokenOrCancellation() {
        CredentialClient.answer = credential(GOOGLE_ID, "id-token-of-ada");
        assertEquals("id-token-of-ada", send("kuzz/sign_in", "idToken", map("clientId", "web-client", "nonce", "n-42")).value);
        // The request's first option must carry the client id as its server client id and the
        // nonce unchanged.
        GoogleSignInOption option = (GoogleSignInOption) CredentialClient.lastRequest.options.get(0);
        assertEquals("web-client", option.serverClientId);
        assertEquals("n-42", option.nonce);

        CredentialClient.answer = new CancelledError();
        // A cancellation maps to CANCELED, and having no credential at all maps to no_account.
        assertEquals("CANCELED", send("kuzz/sign_in", "idToken", map("clientId", "c", "nonce", "n")).errorCode);
        CredentialClient.answer = null;
        assertEquals("no_account", send("kuzz/sign_in", "idToken", map("clientId", "c", "nonce", "n")).errorCode);
    }

    @Test
    public void signInRefusesMissingArgumentsAndForeignCredentials() {
        CredentialClient.answer = credential(GOOGLE_ID, "t");
        // A missing nonce and an empty client id are both bad_arguments.
        assertEquals("bad_arguments", send("kuzz/sign_in", "idToken", map("clientId", "c")).errorCode);
        assertEquals("bad_arguments", send("kuzz/sign_in", "idToken", map("clientId", "", "nonce", "n")).errorCode);
        CredentialClient.answer = credential("androidx.credentials.TYPE_PASSWORD_CREDENTIAL", "t");
        // A valid credential of another type is refused as bad_credential.
        assertEquals("bad_credential", send("kuzz/sign_in", "idToken", map("clientId", "c", "nonce", "n")).errorCode);
    }

    @Test
    public void returnToAppBringsTheActivityToTheFront() {
        DartSide.Reply reply = send("kuzz/return_to_app", "returnToApp", null);
        assertTrue(reply.done && reply.errorCode == null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Only the bits of 603979776 are checked, so the intent may carry other flags as well.
        assertEquals(603979776, started.getFlags() & 603979776);
    }

    @Test
    public void imagesAreReencodedWithoutWhatTheSourceCarried() {
        byte[] jpeg = (byte[]) send("kuzz/media", "transcodeImageToJpeg", image(Bitmap.CompressFormat.PNG)).value;
        // FF D8 is the JPEG start-of-image marker.
        assertTrue(startsWith(jpeg, 0xFF, 0xD8));

        // A JPEG carrying an EXIF segment comes back as a JPEG without it.
        byte[] plain = image(Bitmap.CompressFormat.JPEG);
        byte[] exif = "Exif\0\0secret-gps".getBytes(StandardCharsets.ISO_8859_1);
        // The size is plain + exif + 4: two bytes each for start-of-image, marker and length,
        // minus the two start-of-image bytes skipped from plain.
        byte[] tagged = new byte[plain.length + exif.length + 4];
        // The JPEG is assembled by hand: start-of-image, an APP1 marker, a two-byte big-endian
        // length, the EXIF payload, then the plain JPEG after its own start-of-image.
        tagged[0] = (byte) 0xFF; tagged[1] = (byte) 0xD8; tagged[2] = (byte) 0xFF; tagged[3] = (byte) 0xE1;
        // The length counts its own two bytes, so 16 payload bytes give 18; only the low byte is
        // set, so the payload has to stay under 254 bytes.
        tagged[4] = 0; tagged[5] = (byte) (exif.length + 2);
        System.arraycopy(exif, 0, tagged, 6, exif.length);
        System.arraycopy(plain, 2, tagged, 6 + exif.length, plain.length - 2);
        byte[] sanitized = (byte[]) send("kuzz/media", "sanitizeImageForUpload", map("bytes", tagged, "mimeType", "image/jpeg")).value;
        assertTrue(startsWith(sanitized, 0xFF, 0xD8));
        assertFalse(new String(sanitized, StandardCharsets.ISO_8859_1).contains("secret-gps"));

        for (String mime : Arrays.asList("image/png", "image/webp")) {
            Bitmap.CompressFormat source = mime.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.WEBP;
            byte[] png = (byte[]) send("kuzz/media", "sanitizeImageForUpload", map("bytes", image(source), "mimeType", mime)).value;
            // Both the PNG and the WebP source come back with the PNG signature 89 'P' 'N' 'G'.
            assertTrue(mime, startsWith(png, 0x89, 'P', 'N', 'G'));
        }
    }

    @Test
    public void imageArgumentsAndTypesAreChecked() {
        DartSide.Reply gif = send("kuzz/media", "sanitizeImageForUpload", map("bytes", new byte[] {1}, "mimeType", "image/gif"));
        assertEquals("sanitize_failed", gif.errorCode);
        // The refused MIME type is returned as the error details.
        assertEquals("image/gif", gif.errorDetails);
        DartSide.Reply broken = send("kuzz/media", "sanitizeImageForUpload", map("bytes", new byte[] {1, 2, 3}, "mimeType", "image/png"));
        // Bytes that are not a valid PNG give the same error code.
        assertEquals("sanitize_failed", broken.errorCode);
        // A non-byte argument, whether it is the whole argument or the bytes entry, is
        // bad_arguments.
        assertEquals("bad_arguments", send("kuzz/media", "transcodeImageToJpeg", "not bytes").errorCode);
        assertEquals("bad_arguments", send("kuzz/media", "sanitizeImageForUpload", map("bytes", "x", "mimeType", "image/png")).errorCode);
    }

    @Test
    public void videoAndVoiceAreRepackagedAndPostersDrawn() {
        String clip = new File(activity.getCacheDir(), "clip.mov").getPath();
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 64, 48);
        // The extractor shadow is keyed by the data source built from this path, so the channel
        // has to open exactly this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip), video, new byte[] {9, 8, 7, 6});
        String mp4 = (String) send("kuzz/media", "transcodeVideoToMp4", clip).value;
        assertTrue(mp4.endsWith(".mp4") && mp4.startsWith(activity.getCacheDir().getPath()));
        // The new file holds exactly the sample bytes that were given to the extractor.
        assertArrayEquals(new byte[] {9, 8, 7, 6}, readAll(mp4));

        String note = new File(activity.getCacheDir(), "note.aac").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(note), MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1), new byte[] {5, 5});
        String m4a = (String) send("kuzz/media", "packageVoiceNoteForUpload", note).value;
        assertTrue(m4a.endsWith(".m4a"));
        assertArrayEquals(new byte[] {5, 5}, readAll(m4a));
        // The clip, registered with only a video track, is refused as a voice note.
        assertEquals("package_failed", send("kuzz/media", "packageVoiceNoteForUpload", clip).errorCode);

        Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A frame at time 0 is registered for the clip only, so the note has no frame to draw a
        // poster from.
        ShadowMediaMetadataRetriever.addFrame(clip, 0, frame);
        assertTrue(startsWith((byte[]) send("kuzz/media", "generateVideoPoster", clip).value, 0xFF, 0xD8));
        assertEquals("poster_failed", send("kuzz/media", "generateVideoPoster", note).errorCode);
    }

    static byte[] readAll(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            // Wrapping the checked exception lets readAll be used inside assertions.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void ageSignalAnswersTheRangesUpperBound() {
        AgeSignalService.answer = new AgeSignalResult(13, 17);
        // The range 13 to 17 answers with its upper bound, 17.
        assertEquals(map("status", "signal", "ageUpper", 17), send("kuzz/age_signal", "requestAgeSignal", null).value);
        AgeSignalService.answer = new AgeSignalResult(18, 17);
        // A lower bound above the upper one (18 over 17) still answers status signal, but with no
        // upper bound.
        assertEquals(map("status", "signal", "ageUpper", null), send("kuzz/age_signal", "requestAgeSignal", null).value);
    }

    @Test
    public void ageSignalFailureCodesAnswerNoSignalOrUnavailable() {
        // These codes succeed, with status noSignal and no bound.
        for (int code : new int[] {-1, -2, -4, -6, -7, -9}) {
            AgeSignalService.answer = code;
            assertEquals("code " + code, map("status", "noSignal", "ageUpper", null), send("kuzz/age_signal", "requestAgeSignal", null).value);
        }
        // These codes, and a code outside both lists such as -100, fail with
        // age_signal_unavailable.
        for (int code : new int[] {-3, -5, -8, -100}) {
            AgeSignalService.answer = code;
            assertEquals("code " + code, "age_signal_unavailable", send("kuzz/age_signal", "requestAgeSignal", null).errorCode);
        }
    }

    @Test
    public void ageSignalAllowsOneRequestAndDropsLateAnswers() {
        AgeSignalService.answer = new AgeSignalResult(16, 17);
        DartSide.Reply first = send("kuzz/age_signal", "requestAgeSignal", null);
        // The first request's id is captured so that a late answer can be delivered for it below.
        int firstId = activity.ageSignalState.requestId;

        AgeSignalService.answer = new AgeSignalResult(21, 25);
        // This call is not awaited, so the second request is still in flight when the next call
        // arrives.
        DartSide.Reply second = activity.flutterEngine.getDartExecutor().call("kuzz/age_signal", "requestAgeSignal", null);
        assertEquals("age_signal_in_flight", activity.flutterEngine.getDartExecutor().call("kuzz/age_signal", "requestAgeSignal", null).errorCode);
        // A late answer of the first request changes nothing.
        new PendingResultCompleter(first, activity.ageSignalState, firstId).invoke(new AgeSignalResult(1, 2));
        // The stale answer neither completes the second reply nor changes the first reply's value.
        assertFalse(second.done);
        assertEquals(map("status", "signal", "ageUpper", 17), first.value);
        // The second request finishes with its own answer, 25, only once it is awaited.
        assertEquals(map("status", "signal", "ageUpper", 25), await(second).value);
    }
}
