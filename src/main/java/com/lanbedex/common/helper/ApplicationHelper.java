/*
 * Holds the application context in a static field set in onCreate and builds process info, package
 * data, the store URL, shared preferences and logging on top of it. Every static getter that
 * reaches getAppContext depends on onCreate having run first. getUUID creates a random ID once and
 * keeps it in the package-named preferences, so later calls, including the server request in
 * MoreAppsActivity, reuse it.
 */
package com.lanbedex.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public class ApplicationHelper extends Application {

    private static Context context;

    public void onCreate() {
        super.onCreate();
        // Set before anything else reads it; the UUID logged next already goes through this
        // context.
        ApplicationHelper.context = getApplicationContext();

        ApplicationHelper.logWarning("UUID", getUUID());
    }

    public static Context getAppContext() {
        return ApplicationHelper.context;
    }

    public static int getPID() {
        return android.os.Process.myPid();
    }

    public static int getTID() {
        return android.os.Process.myTid();
    }

    public static int getUID() {
        return android.os.Process.myUid();
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static String getApplicationPackageName() {
        return getAppContext().getPackageName();
    }

    public static String getApplicationVersionName() throws PackageManager.NameNotFoundException {
        String pkName = getApplicationPackageName();
        // Flag 0 asks for no extra package data; a NameNotFoundException is passed on to the
        // caller.
        return getAppContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
    }

    public static int getApplicationVersionCode() throws PackageManager.NameNotFoundException {
        String pkName = getApplicationPackageName();
        return getAppContext().getPackageManager().getPackageInfo(pkName, 0).versionCode;
    }
    public static String getGooglePlayStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getGooglePlayStoreUrl() {
        return getGooglePlayStoreUrl(getApplicationPackageName());
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // MODE_PRIVATE comes from Context, which Application extends.
        return getAppContext().getSharedPreferences(name, MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        // The default file is named after the package, so it is shared by every caller of the
        // no-argument form, including getUUID and the ServerUrl lookup.
        return getSharedPreferences(ApplicationHelper.getApplicationPackageName());
    }

    public static UUID createUUID() {
        return UUID.randomUUID();
    }

    public static String getUUID() {
        SharedPreferences settings = getSharedPreferences();
        String uuid=settings.getString("UUID", null);
        if (uuid == null) {
            uuid=createUUID().toString();
            // commit writes synchronously, so the ID is stored before it is returned and every
            // later call reads the same value.
            settings.edit().putString("UUID", uuid).commit();
        }
        return uuid;
    }
    /**
     * Null text is replaced with "<NULL>" so a missing message still produces a log line; the
     * one-argument forms below use the tag NoTag.
     */
    public static void logDebug(String tag, String text) {
        Log.d(tag, text == null ? "<NULL>" : text);
    }
    public static void logInfo(String tag, String text) {
        Log.i(tag, text == null ? "<NULL>" : text);
    }
    public static void logWarning(String tag, String text) {
        Log.w(tag, text == null ? "<NULL>" : text);
    }
    public static void logError(String tag, String text) {
        Log.e(tag, text == null ? "<NULL>" : text);
    }
    public static void logDebug(String text) {
        Log.d("NoTag", text == null ? "<NULL>" : text);
    }
    public static void logInfo(String text) {
        Log.i("NoTag", text == null ? "<NULL>" : text);
    }
    public static void logWarning(String text) {
        Log.w("NoTag", text == null ? "<NULL>" : text);
    }
    public static void logError(String text) {
        Log.e("NoTag", text == null ? "<NULL>" : text);
    }
}
