/*
 * Exercises SysUtil's static helpers against the started app. Covered areas are file copy,
 * preferences, files in a jianghu folder on external storage, device, network and app info, store
 * and web links, window flags, exit, and NotifyUtil's cancel. Many helpers take a JSON string and
 * answer a string or an int code. Each test builds its request with JSONObject, then checks the
 * answer and the side effect that Robolectric's shadows record.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

public class SysUtilTest extends AppTest {

    @Test
    public void copyFileCopiesAndAnswersTheTarget() throws Exception {
        File source = new File(activity.getCacheDir(), "source.txt");
        File target = new File(activity.getCacheDir(), "target.txt");
        Files.write(source.toPath(), "save data".getBytes());
        String request = new JSONObject().put("filePath", source).put("targetPath", target).toString();
        // Success answers the target's path, and a missing source answers an empty string.
        assertEquals(target.getPath(), SysUtil.copyFile(request));
        assertEquals("save data", new String(Files.readAllBytes(target.toPath())));

        assertEquals("", SysUtil.copyFile(request.replace("source.txt", "missing.txt")));
    }

    @Test
    public void preferencesGiveTheSavedValueBackAndRefuseAnEmptyOne() {
        // Saving answers 1, an empty value is refused with 0, and the earlier value stays.
        assertEquals(1, SysUtil.savePreferences("{\"fileName\":\"game\",\"key\":\"hero\",\"value\":\"li\"}"));
        assertEquals(0, SysUtil.savePreferences("{\"fileName\":\"game\",\"key\":\"hero\",\"value\":\"\"}"));
        assertEquals("li", SysUtil.getPreferences("{\"fileName\":\"game\",\"key\":\"hero\"}"));
        // An unknown key answers an empty string.
        assertEquals("", SysUtil.getPreferences("{\"fileName\":\"game\",\"key\":\"other\"}"));
    }

    @Test
    public void externalFilesRoundTripUnderJianghuAndRefuseEscapes() throws Exception {
        // Storage is marked as mounted before the helpers use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SysUtil.writeExternalFile("{\"service\":\"login\",\"account\":\"li\",\"value\":\"token 1\"}");
        File root = Environment.getExternalStorageDirectory();
        // The file name is service_account.txt, inside jianghu at the storage root.
        assertTrue(new File(root, "jianghu/login_li.txt").exists());
        assertEquals("token 1", SysUtil.readExternalFile("{\"service\":\"login\",\"account\":\"li\"}"));

        File outside = new File(root, "x.txt");
        Files.write(outside.toPath(), "outside".getBytes());
        // With a login_ folder present, the account "/../../x" resolves from jianghu/login_ up to
        // x.txt at the root; the write must leave that file untouched, and the read must answer
        // empty.
        assertTrue(new File(root, "jianghu/login_").mkdir());
        String escape = "{\"service\":\"login\",\"account\":\"/../../x\",\"value\":\"overwritten\"}";
        SysUtil.writeExternalFile(escape);
        assertEquals("", SysUtil.readExternalFile(escape));
        assertEquals("outside", new String(Files.readAllBytes(outside.toPath())));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        JSONObject display = new JSONObject(SysUtil.getDisplayInfo());
        assertTrue(display.getInt("screenWidth") > 0 && display.getInt("screenHeight") > 0);
        assertEquals(Build.MODEL, new JSONObject(SysUtil.getPhoneModel()).getString("model"));
        // Version name and code come from the test build, here 1.0 and 1.
        assertEquals("1.0", SysUtil.getVersionName());
        assertEquals("1", SysUtil.getVersionCode());
        JSONObject ram = new JSONObject(SysUtil.getRAMInfo());
        assertTrue(Long.parseLong(ram.getString("totalRAM")) > 0);
        assertTrue(ram.has("availableRAM"));

        // getIMEI answers empty here, and the last permission request made has code 51, unlike the
        // 52 requested at launch.
        assertEquals("", SysUtil.getIMEI());
        assertEquals(51, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void networkStateIsWifiMobileOrNone() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] answers = new int[3];
        // Each pass installs one active network: Wi-Fi connected, mobile connected, then Wi-Fi
        // disconnected.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        NetworkInfo.State[] states = {NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED};
        for (int i = 0; i < 3; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, states[i]));
            answers[i] = SysUtil.getNetworkState();
        }
        // The answers are 1 for Wi-Fi, 2 for mobile and -1 when the active network is not
        // connected.
        assertEquals("[1, 2, -1]", java.util.Arrays.toString(answers));
    }

    @Test
    public void devicesIpIsTheWifiAddressElseAnInterfaces() throws Exception {
        // Without Wi-Fi its address is 0, and the interfaces are scanned instead.
        assertEquals(SysUtil.getLocalIpAddress(), SysUtil.getDevicesIP());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Once Wi-Fi reports an address, its dotted form is the answer.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("10.1.2.3"));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        assertEquals("10.1.2.3", SysUtil.getDevicesIP());
    }

    @Test
    public void runningAppInfoListsTheAppsOwnProcess() throws Exception {
        JSONArray processes = new JSONArray(SysUtil.getRunningAppInfo());
        boolean own = false;
        for (int i = 0; i < processes.length(); i++) {
            // One entry with this process's pid is enough; on failure, the assertion message
            // prints the whole list.
            own |= processes.getJSONObject(i).getInt("pid") == Process.myPid();
        }
        assertTrue(processes.toString(), own);
    }

    @Test
    public void storeLinksAndInstalledApps() {
        // Answering 1 goes with starting a market intent for the app's package, aimed at the given
        // store package.
        assertEquals(1, SysUtil.goAppComment("com.android.vending"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.taojin.jianghu", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // hyperLink starts a plain VIEW intent for the URL.
        SysUtil.hyperLink("https://example.org/news");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news", link.getDataString());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only an installed package answers 1.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertEquals(1, SysUtil.hasInstalledApp("com.tencent.mm"));
        assertEquals(0, SysUtil.hasInstalledApp("com.example.absent"));
    }

    @Test
    public void screenStaysOnAndBarsHide() {
        SysUtil.keepScreenOn(true);
        int flags = activity.getWindow().getAttributes().flags;
        // keepScreenOn sets and clears FLAG_KEEP_SCREEN_ON on the window.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SysUtil.keepScreenOn(false);
        flags = activity.getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        SysUtil.hideTitleBarAndNavigationUi();
        // The UI flags appear only after the main looper runs.
        idle();
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Only these three bits are checked, so other visibility bits may also be set.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
    }

    @Test
    public void exitKillsTheAppsProcess() {
        SysUtil.exit();
        // exit kills the current process, which ShadowProcess records instead of doing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelAllNotifyCancelsId666UnderItsThreeTags() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is posted under four tags, plus another id under pub; cancelling must leave
        // only other's NOTIFY_ID and pub's id 1, two in all.
        for (String tag : new String[]{"default", "pub", "roam", "other"}) {
            manager.notify(tag, NotifyUtil.NOTIFY_ID, new Notification());
        }
        manager.notify("pub", 1, new Notification());
        NotifyUtil.cancleAllNotify(activity);
        assertEquals(2, shadowOf(manager).size());
        assertNull(shadowOf(manager).getNotification("roam", NotifyUtil.NOTIFY_ID));
        assertNotNull(shadowOf(manager).getNotification("other", NotifyUtil.NOTIFY_ID));
        assertNotNull(shadowOf(manager).getNotification("pub", 1));
    }
}
