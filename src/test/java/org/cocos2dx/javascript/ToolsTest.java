/*
 * Tests for the SDK helper classes. The download tests point SDKTools at responses from AppTest's
 * serve and record each callback answer in an Answers queue. The other tests check MD5Tools
 * digests and hex helpers, and read SDKTools logging back through Robolectric's ShadowLog. Each
 * download test waits on its queue, so answers are checked in the order they arrived.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ToolsTest extends AppTest {

    /** What an HttpCallback was answered: "ok:" or "fail:" and the message. */
    private static class Answers implements HttpCallback {
        /**
         * A blocking queue lets the test thread wait for answers that any thread may deliver, and
         * keeps them in arrival order.
         */
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        public void onSuccess(String json) {
            queue.add("ok:" + json);
        }

        public void onFailure(String json) {
            queue.add("fail:" + json);
        }

        String next() throws InterruptedException {
            // Returns null after five seconds with no answer, so a callback that never fires fails
            // the next assertion instead of hanging the test.
            return queue.poll(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void downloadFileSavesTheServedBytes() throws Exception {
        byte[] body = new byte[5000];
        // 5000 bytes, all of value 7, so any truncated or altered save shows up in the array
        // comparison.
        Arrays.fill(body, (byte) 7);
        File save = new File(activity.getCacheDir(), "patch.bin");
        Answers answers = new Answers();
        SDKTools.downloadFile(serve(200, body) + "/patch.bin", save.getPath(), answers);
        assertEquals("ok:download success.", answers.next());
        assertArrayEquals(body, Files.readAllBytes(save.toPath()));
        // Checks that the download closed its output file once it answered success.
        assertFalse(isOpen(save));
    }

    /** Whether this process still holds the file open (Linux lists its descriptors in /proc). */
    private static boolean isOpen(File file) throws IOException {
        // Descriptor links in /proc resolve to canonical paths, so the target must be canonical
        // too or a symlinked cache directory would never match.
        Path target = file.getCanonicalFile().toPath();
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    // A descriptor listed but closed before it is read throws IOException; that
                    // entry is skipped.
                    if (Files.readSymbolicLink(descriptor).equals(target)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    @Test
    public void downloadResourcesReencodesTheImageAsPng() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A solid red 4x3 image encoded as JPEG, so a PNG result can only come from re-encoding.
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Answers answers = new Answers();
        JSONObject request = new JSONObject().put("image", serve(200, jpeg.toByteArray()) + "/head.jpg")
                .put("compressFormat", "PNG");
        SDKTools.downloadResources(request, activity.getCacheDir().getPath(), answers);
        String answer = answers.next();
        // The answer carries the saved path, whose name keeps ".jpg" from the URL although the
        // content is PNG.
        assertTrue(answer, answer.startsWith("ok:" + activity.getCacheDir() + "/") && answer.endsWith(".jpg"));
        byte[] saved = Files.readAllBytes(new File(answer.substring(3)).toPath());
        // A PNG file starts with byte 0x89 followed by ASCII "PNG", so bytes 1 to 3 read "PNG".
        assertEquals("PNG", new String(saved, 1, 3));

        // A path without a dot keeps the name without an extension, whatever dots the host has.
        SDKTools.downloadResources(request.put("image", serve(200, jpeg.toByteArray()) + "/head"),
                activity.getCacheDir().getPath(), answers);
        answer = answers.next();
        // The saved name is digits only, with no extension.
        assertTrue(answer, answer.matches("ok:" + activity.getCacheDir() + "/\\d+"));
    }

    @Test
    public void downloadErrorsAnswerTheirMessages() throws Exception {
        Answers answers = new Answers();
        String failing = serve(500, "down".getBytes()) + "/a.png";
        // The four argument checks answer in call order: an empty URL, an empty save path, a
        // request with no image key and a null directory.
        SDKTools.downloadFile("", "/tmp/x", answers);
        SDKTools.downloadFile(failing, "", answers);
        SDKTools.downloadResources(new JSONObject(), "/tmp", answers);
        SDKTools.downloadResources(new JSONObject().put("image", failing), null, answers);
        assertEquals(Arrays.asList("fail:url is null", "fail:savePath is null", "fail:image url is null",
                "fail:dir is null"), Arrays.asList(answers.next(), answers.next(), answers.next(), answers.next()));
        SDKTools.downloadFile(failing, "/tmp/x", answers);
        SDKTools.downloadResources(new JSONObject().put("image", failing), "/tmp", answers);
        // A 500 status makes both download methods answer the same response failure message.
        assertEquals("fail:okhttp onResponse fail", answers.next());
        assertEquals("fail:okhttp onResponse fail", answers.next());
    }

    @Test
    public void md5DigestsAgreeWithKnownValues() throws Exception {
        File file = new File(activity.getCacheDir(), "abc.txt");
        Files.write(file.toPath(), "abc".getBytes());
        // The standard MD5 of "abc"; the file digest and the string digest must agree.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Tools.getFileMD5(file.getPath()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Tools.hexdigest("abc"));
        // A missing file gives an empty string, while a null string gives null.
        assertEquals("", MD5Tools.getFileMD5(file.getPath() + ".missing"));
        assertNull(MD5Tools.hexdigest((String) null));
    }

    @Test
    public void byte2hexPadsAndSplitWantsTwelveCharacters() {
        // Each byte becomes two lowercase hex digits: 0x0a gives "0a" and -1 gives "ff".
        assertEquals("0aff10", MD5Tools.byte2hex(new byte[]{0x0a, -1, 0x10}));
        assertEquals("00:11:22:aa:bb:cc", MD5Tools.split("001122aabbcc", ":"));
        // Ten characters give an empty string, as null does; only twelve are split into pairs.
        assertEquals("", MD5Tools.split("001122aabb", ":"));
        assertEquals("", MD5Tools.split(null, ":"));
    }

    @Test
    public void sdkLogWritesOnlyWhileDebugAndLogAlways() {
        // With debug off, sdkLog writes nothing. Calling openAndroidLog turns it on, while log
        // writes either way.
        SDKTools.debug = false;
        SDKTools.sdkLog("hidden");
        SDKTools.log("forced");
        SDKTools.openAndroidLog();
        SDKTools.sdkLog("shown");
        SDKTools.jsLog("from script");
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKTools")) {
            logged.append(item.msg).append('|');
        }
        // Entries are joined with "|"; each SDKTools entry carries its prefix, and "hidden" is
        // absent.
        assertEquals("[SDKTools Android Force]-forced|[SDKTools Android]-shown|", logged.toString());
        // jsLog writes the message without a prefix, under the tag "cc.log".
        assertEquals("from script", ShadowLog.getLogsForTag("cc.log").get(0).msg);
    }
}
