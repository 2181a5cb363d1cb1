/*
 * Static helpers that answer device, app, network and storage queries for the engine side; most
 * take or return JSON strings, catch exceptions and fall back to an empty string, -1 or 0.
 * init_with_view must run first, since it stores the activity, the GL view and a main-thread
 * Handler in static fields that the Activity-based queries, runOnGLThread and runOnMainThread
 * read. Clipboard reads go from the caller to the main thread and then back to the GL thread
 * before the text reaches SDKAdapter. Preferences and external text files are addressed by JSON
 * fields, and external file names are checked to stay inside their folder.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.process.AndroidProcesses;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class SysUtil {
    /**
     * Set by init_with_view; while it is null, runOnGLThread runs tasks directly on the calling
     * thread.
     */
    protected static GLSurfaceView sGLSurfaceView_ = null;
    /**
     * Created once in init_with_view with new Handler(), so it is bound to the looper of the
     * thread that made that first call; runOnMainThread posts to it.
     */
    protected static Handler sMainThreadHandler_ = null;
    public static int noticeCount = 0;
    /**
     * Set only by init_with_view. Most methods that use it check for null first; getDisplayInfo
     * and getRAMInfo do not, and return an empty string through their catch block while it is
     * unset.
     */
    private static Activity activity = null;

    public static void cancleNotifyById(String jsonStr) {
    }

    /**
     * Reads filePath and targetPath from the JSON, where a missing key becomes an empty string
     * through optString, and passes SDKTools.copyFile's result through unchanged; malformed JSON
     * gives an empty string.
     */
    public static String copyFile(String jsonStr) {
        JSONObject json;
        String filePath = "";
        String targetPath = "";
        try {
            json = new JSONObject(jsonStr);
            filePath = json.optString("filePath");
            targetPath = json.optString("targetPath");
            return SDKTools.copyFile(filePath, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void exit() {
        try {
            // Kills this process by its own pid; System.exit(0) runs only if killProcess throws.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static float getBatteryLevel() {
        return -1.0f;
    }

    public static String getBootupTime() {
        return "";
    }

    /**
     * The text is delivered asynchronously, not returned: the clipboard is read on the main
     * thread, then the text is queued to the GL thread and passed to
     * SDKAdapter.nativeSysUtilCallback under the name getContentFromClipboardCallback.
     */
    public static void getContentFromClipboard() {
        try {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboardManager =
                            (ClipboardManager) getContext().getApplicationContext().
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                    // The android.text ClipboardManager returns a CharSequence or null; null is
                    // turned into an empty string, so the callback never receives null.
                    final String clipText = clipboardManager.getText() == null ? "" :
                            (new StringBuffer(clipboardManager.getText())).toString();

                    // Sends the result back to the GL render thread; if no GL view was registered,
                    // runOnGLThread runs it on this main thread instead.
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            SDKAdapter.nativeSysUtilCallback("getContentFromClipboardCallback", clipText);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only failures while posting the task land here; exceptions thrown inside either
            // Runnable are not caught by this block.
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        // The context comes from AppActivity, separately from the activity field that
        // init_with_view sets.
        return AppActivity.getContext();
    }

    public static String getCountryCode() {
        try {
            // Country part of the default locale, for example "CN" for zh_CN; it is an empty
            // string when the locale has no country.
            return Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The Wi-Fi address is tried first. The interface scan is the fallback when the Wi-Fi lookup
     * throws or has no address (0).
     */
    public static String getDevicesIP() {
        // Without a stored activity neither lookup runs, even though the interface scan itself
        // needs no activity.
        if (getActivity() == null) {
            return "";
        }
        try {
            WifiManager wifiManager =
                    (WifiManager) getActivity().getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);//获取wifi服务
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            if (ipAddress != 0) {
                // WifiInfo packs the IPv4 address into an int; SDKTools.intToIp turns it into
                // text.
                return SDKTools.intToIp(ipAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return getLocalIpAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDevicesId() {
        try {
            // ANDROID_ID from Settings.Secure; only an exception maps to the empty string,
            // otherwise the provider's value is returned as is.
            return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDevicesId2() {
        try {
            // Build.SERIAL; a null value becomes an empty string.
            String serial = Build.SERIAL;
            if (serial != null) {
                return serial;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDisplayInfo() {
        try {
            // Width and height come from the Display getters, giving for example
            // {"screenWidth":1080,"screenHeight":1920}.
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            JSONObject json = new JSONObject();
            json.put("screenWidth", defaultDisplay.getWidth());
            json.put("screenHeight", defaultDisplay.getHeight());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Below API 23 the ID is read directly. From API 23 it needs READ_PHONE_STATE at runtime;
     * without it this call only starts the permission request (request code 51) and returns an
     * empty string, so a caller must ask again after the user grants it.
     */
    public static String getIMEI() {
        if (activity == null) {
            return "";
        }
        String deviceId = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) (activity.
                        getApplicationContext()).getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
                if (SDKTools.isEmpty(deviceId)) {
                    deviceId = "";
                }
            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                            51);
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) (activity.
                            getApplicationContext()).getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = telephonyManager.getDeviceId();
                    if (SDKTools.isEmpty(deviceId)) {
                        deviceId = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static String getLanguageCode() {
        try {
            // Language part of the default locale, for example "zh".
            return Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * one that is neither loopback nor link-local, which may be an IPv6 address if one comes
     * first; an empty string when none qualifies.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Result codes: 1 for Wi-Fi, 2 for mobile, -1 for no usable network or an error. A connected
     * network of any other type, such as Ethernet, also ends at -1.
     */
    public static int getNetworkState() {
        int result = -1;
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) getContext().getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return -1;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Being available is not enough; the state must also be CONNECTED, so a network that
            // is still connecting reports -1.
            if (networkInfo == null || !networkInfo.isAvailable() ||
                    (networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                return -1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getPackageName() {
        try {
            return getContext().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneModel() {
        try {
            String model = android.os.Build.MODEL;                  //型号
            String manufactor = android.os.Build.MANUFACTURER;
            String product = android.os.Build.PRODUCT;
            String id = android.os.Build.ID;
            String device = android.os.Build.DEVICE;
            String bootloader = android.os.Build.BOOTLOADER;
            String serial = android.os.Build.SERIAL;
            String releaseName = android.os.Build.VERSION.RELEASE;

            // Keys are model, manufacturer, id, devices (from Build.DEVICE), bootLoader, serial
            // and releaseName.
            JSONObject json = new JSONObject();
            json.put("model", model);
            json.put("manufacturer", manufactor);
            json.put("id", id);
            json.put("devices", device);
            json.put("bootLoader", bootloader);
            json.put("serial", serial);
            json.put("releaseName", releaseName);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects {"fileName":...,"key":...} and reads the private preferences file that
     * savePreferences writes. An unset activity, malformed JSON, an empty field or a key absent
     * from the file all give an empty string.
     */
    public static String getPreferences(String jsonString) {
        String result = "";
        if (getActivity() != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                String fileName = json.optString("fileName");
                String key = json.optString("key");
                if ("".equals(fileName) || "".equals(key)) {
                    return result;
                }

                SharedPreferences mPreferences = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                result = mPreferences.getString(key, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * totalRAM is a string without a unit, while availableRAM is ActivityManager's availMem in
     * bytes, so the two fields use different units.
     */
    public static String getRAMInfo() {
        try {
            String path = "/proc/meminfo";
            JSONObject json = new JSONObject();
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Only the first line is read, and its second whitespace-separated token is kept:
            // "MemTotal:  3887168 kB" gives "3887168" (kB). An empty file makes readLine return
            // null, the call throws, and the method returns an empty string.
            String total = br.readLine().split("\\s+")[1];
            br.close();
            if (total == null) {
                json.put("totalRAM", "");
            } else {
                json.put("totalRAM", total);
            }

            ActivityManager am = (ActivityManager) activity.getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            json.put("availableRAM", memoryInfo.availMem);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getROMInfo() {
        try {
            // Sizes for the data partition in bytes: 4096-byte blocks times 1,000,000 blocks gives
            // 4,096,000,000. The product is computed in long, so values past the int range stay
            // correct.
            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();

            JSONObject json = new JSONObject();
            json.put("totalROM", blockCount * blockSize);
            json.put("availableROM", availCount * blockSize);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取正在运行的进程
     */
    public static String getRunningAppInfo() {
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return "";
            }

            // AndroidProcesses supplies the list; each entry becomes {"name","pid","uid"} in a
            // JSON array, and an unset activity gives an empty string.
            List<ActivityManager.RunningAppProcessInfo> apps =
                    AndroidProcesses.getRunningAppProcessInfo(activity);
            JSONArray array = new JSONArray();
            for (ActivityManager.RunningAppProcessInfo app : apps) {
                JSONObject json = new JSONObject();
                json.put("name", app.processName);
                json.put("pid", app.pid);
                json.put("uid", app.uid);
                array.put(json);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getSDCardInfo() {
        // Only a mounted external storage is measured, with the same block arithmetic as
        // getROMInfo; otherwise an empty string is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(file.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();

                JSONObject json = new JSONObject();
                json.put("totalSDCard", blockCount * blockSize);
                json.put("availableSDCard", availCount * blockSize);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String getSignInfo() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed; any further signatures are ignored,
            // and a null digest gives an empty string.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            String sign = MD5Tools.hexdigest(cert);
            if (sign != null) {
                return sign;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        try {
            String sv = android.os.Build.VERSION.RELEASE;
            if (sv != null) {
                return sv;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getSystemVersionCode() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionCode() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), 0);
            // The int versionCode becomes a string by concatenation with the empty string.
            return packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), 0);
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Below API 23, WifiInfo supplies the MAC. From API 23 it is the hardware address of the
     * interface that holds getLocalIpAddress's address, hex-encoded by MD5Tools.byte2hex and
     * joined with ":" by MD5Tools.split; any exception leaves an empty string.
     */
    public static String getWlanMac() {
        if (activity == null) {
            return "";
        }
        String macAddress = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifiManager =
                        (WifiManager) activity.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);//获取wifi服务
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
                if (SDKTools.isEmpty(macAddress)) {
                    macAddress = "";
                }
            } else {
                byte[] macBuffer = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress();
                String hexString = MD5Tools.byte2hex(macBuffer);
                macAddress = MD5Tools.split(hexString, ":");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Opens the market details page for this app's own package name. The argument does not pick
     * the app shown; setPackage limits the intent to that store package. Returns 1 when
     * startActivity does not throw, and 0 on failure or without an activity.
     */
    public static int goAppComment(String packageName) {
        int result = 0;
        if (activity == null) {
            return result;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(packageName);
            // NEW_TASK lets the store open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int hasInstalledApp(String androidPackage) {
        int result = 0;
        if (activity == null) {
            return result;
        }
        try {
            // getApplicationInfo throws when the package is unknown, so reaching the next line
            // means it was found; GET_UNINSTALLED_PACKAGES also matches packages removed with
            // their data kept.
            activity.getPackageManager().getApplicationInfo(androidPackage,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void hideTitleBarAndNavigationUi() {
        if (activity == null) {
            return;
        }
        // Posted to the UI thread because the decor view must be changed there. From API 19 it
        // applies sticky immersive mode, fullscreen and hidden navigation; below that nothing
        // changes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        activity.getWindow().getDecorView().
                                setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("SDKTools", "hideTitleBarAndNavigationUi error");
                }
            }
        });
    }

    public static void hyperLink(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts ACTION_VIEW from getContext(); an unparseable URL or one no app handles is
            // only logged.
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the Activity-based methods. It also asks for external storage read and
     * write permissions (request code 52) when write access is missing; readExternalFile and
     * writeExternalFile use that storage.
     */
    public static void init_with_view(AppActivity activity, GLSurfaceView sGLSurfaceView) {
        sGLSurfaceView_ = sGLSurfaceView;
        SysUtil.activity = activity;

        // 进行必要的初始化
        if (sMainThreadHandler_ == null) {
            // Created only on the first call; later calls keep the first handler even if they come
            // from another thread.
            sMainThreadHandler_ = new Handler();
        }
        try {
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        52);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int isVideoAdLoaded(int value) {
        return -100;
    }

    public static void keepScreenOn(boolean value) {
        if (value) {
            ((Cocos2dxActivity) activity).setKeepScreenOn(true);
        } else {
            ((Cocos2dxActivity) activity).setKeepScreenOn(false);
        }
    }

    /**
     * Reads <external storage>/jianghu/<service>_<account>.txt; service "login" and account "42"
     * give login_42.txt. Lines are joined without their line breaks. Returns an empty string when
     * storage is unmounted, the JSON is malformed, the file is missing or the name leaves the
     * folder.
     */
    public static String readExternalFile(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String service = json.optString("service");
            String account = json.optString("account");

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File destDir = new File(Environment.getExternalStorageDirectory() + "/jianghu/");
                if (!destDir.exists()) {//如果不存在,就创建
                    // mkdir creates only this last directory level, not missing parents.
                    destDir.mkdir();
                }

                File savedFile = new File(destDir, service + "_" + account + ".txt");
                // A service or account containing "../" could point outside destDir; comparing
                // canonical paths rejects such names before any file is opened.
                if (!isInsideDir(destDir, savedFile)) {
                    return "";
                }
                BufferedReader reader = new BufferedReader(new FileReader(savedFile));

                String line = null;
                StringBuffer sb = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The trailing separator stops a sibling such as /x/jianghu2/f from matching the base
     * /x/jianghu. getCanonicalPath resolves ".." and symbolic links and may throw IOException,
     * which the callers catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public static void runOnGLThread(final Runnable runnable) {
        if (sGLSurfaceView_ != null) {
            // queueEvent runs the task later on the GL render thread; in the other branch it runs
            // right away on the caller's thread.
            sGLSurfaceView_.queueEvent(runnable);
        } else {
            Log.i("SysUtil", "runOnGLThread: call back invoked on main thread");
            runnable.run();
        }
    }

    /**
     * Prefers the handler from init_with_view and otherwise uses runOnUiThread when the context is
     * an Activity; if neither exists the runnable is not run.
     */
    public static void runOnMainThread(final Runnable runnable) {
        if (sMainThreadHandler_ != null) {
            sMainThreadHandler_.post(runnable);
        } else if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(runnable);
        }
    }

    /**
     * Stores value under key in the named private preferences file, and returns 1 once commit has
     * been called. All three fields must be non-empty, so an empty value cannot be stored this
     * way.
     */
    public static int savePreferences(String jsonString) {
        int result = 0;
        if (getActivity() != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                String fileName = json.optString("fileName");
                String key = json.optString("key");
                String value = json.optString("value");
                if ("".equals(fileName) || "".equals(key) || "".equals(value)) {
                    return result;
                }

                SharedPreferences mPreferences = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putString(key, value);
                // commit writes synchronously, so a getPreferences call made right after this one
                // sees the value.
                editor.commit();
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void sendOfflineNotify(String jsonStr) {
    }

    public static void sendOfflineNotifyByBroadcast(String jsonStr) {
    }

    /**
     * Logs one line per getter, each prefixed with its name, through SDKTools.sdkLog.
     */
    public static void sysInfo() {

        SDKTools.sdkLog("getSignInfo:" + getSignInfo());
        SDKTools.sdkLog("getDevicesId:" + getDevicesId());
        SDKTools.sdkLog("getDevicesId2:" + getDevicesId2());
        SDKTools.sdkLog("getCountryCode:" + getCountryCode());
        SDKTools.sdkLog("getLanguageCode:" + getLanguageCode());
        SDKTools.sdkLog("getPackageName:" + getPackageName());
        SDKTools.sdkLog("getSystemVersion:" + getSystemVersion());
        SDKTools.sdkLog("getSystemVersionCode:" + getSystemVersionCode());
        SDKTools.sdkLog("getPhoneModel:" + getPhoneModel());
        SDKTools.sdkLog("getVersionName:" + getVersionName());
        SDKTools.sdkLog("getVersionCode:" + getVersionCode());
        SDKTools.sdkLog("getNetworkState:" + getNetworkState());
    }

    /**
     * Sets the clipboard on the main thread through runOnMainThread; nothing is reported back to
     * the caller.
     */
    public static void transContentToClipboard(final String content) {
        try {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboardManager =
                            (ClipboardManager) getContext().getApplicationContext().
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes value as UTF-8 to the same file readExternalFile reads, with the same folder check.
     */
    public static void writeExternalFile(String jsonStr) {
        FileOutputStream fos = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            String service = json.optString("service");
            String account = json.optString("account");
            String value = json.optString("value");

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File destDir = new File(Environment.getExternalStorageDirectory() + "/jianghu/");
                if (!destDir.exists()) {//如果不存在,就创建
                    destDir.mkdir();
                }

                File savedFile = new File(destDir, service + "_" + account + ".txt");
                if (!isInsideDir(destDir, savedFile)) {
                    return;
                }
                // FileOutputStream truncates the file, so earlier content is replaced rather than
                // appended to.
                fos = new FileOutputStream(savedFile);
                fos.write(value.getBytes("UTF-8"));
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the stream if the failure came after it was opened.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
