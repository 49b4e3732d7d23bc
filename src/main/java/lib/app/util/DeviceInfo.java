/*
 * Static queries about the network, telephony, storage, build and memory, plus a locale setter,
 * with no state beyond TAG. The network checks read the active NetworkInfo from
 * ConnectivityManager. Some methods take a Context, and the others fetch one from
 * AppContext.getAppContext. getDeviceIdentifier feeds DeviceId's fallback chain and returns ""
 * when READ_PHONE_STATE is not granted. getSdkVersion is the version check CanvasUtils and
 * ViewUtils branch on.
 */
package lib.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

import lib.ys.AppContext;
import lib.ys.Logger;
import lib.ys.util.permission.PermissionManager2;

public class DeviceInfo {
    private static final String TAG = "f";

    public static boolean isWifiConnected(Context cxt) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network the result stays false; otherwise only the network type decides,
        // and the connected state is not checked.
        if (networkInfo != null) {
            int currentNetworkType = networkInfo.getType();
            switch (currentNetworkType) {
                case ConnectivityManager.TYPE_WIFI:
                    isConnected = true;
                    break;
                default:
                    isConnected = false;
                    break;
            }
        }

        return isConnected;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager)
                AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null active network counts as not connected.
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    public static boolean isActiveNetworkMetered() {
        return ConnectivityManagerCompat.isActiveNetworkMetered(
                (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting counts as off because the default is 0.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdentifier(Context context) {
        // Without the permission this returns "", and DeviceId then uses a random UUID.
        if (!PermissionManager2.hasPermissions(context, Manifest.permission.READ_PHONE_STATE))
            return "";

        String txt = "";

        try {
            TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            txt = telephonyMgr.getDeviceId();

            // An empty or null device id falls through to the subscriber id. A null subscriber id
            // gives "", no identifier (a fixed one would be shared by every such device).
            if (txt != null && !txt.equals("")) {
                return txt;
            }

            txt = telephonyMgr.getSubscriberId();
            if (txt != null) {
                return txt;
            }

            txt = "";
        } catch (Exception e) {
            // If getSubscriberId throws, txt still holds the null or empty device id read before,
            // and that is returned.
            Logger.logException(TAG, e);
        }

        return txt;
    }

    public static boolean isExternalStorageMounted() {
        final String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isExternalStorageWritable() {
        // Storage must be mounted and not shared over USB mass storage to count as writable.
        return isExternalStorageMounted() && !Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED);
    }

    @SuppressLint("WifiManagerLeak")
    public static WifiInfo getWifiInfo() {
        final WifiManager wifiManager = (WifiManager) AppContext.getAppContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        // Spaces are removed from the model name; e.g. "Pixel 3" becomes "Pixel3".
        return Build.MODEL.replaceAll(" ", "");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static File getExternalStorageDir() {
        File appExternalDir = Environment.getExternalStorageDirectory();
        // The result of mkdirs is ignored, and the directory is returned whether or not it exists.
        if (!appExternalDir.exists()) {
            appExternalDir.mkdirs();
        }
        return appExternalDir;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void setLocale(@NonNull Context context, @NonNull Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // API 17 and later use Configuration.setLocale; older versions assign the locale field
        // directly.
        if (getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // The change takes effect only once updateConfiguration pushes it to these Resources.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
