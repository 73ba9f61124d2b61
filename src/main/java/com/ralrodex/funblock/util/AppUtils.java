/*
 * Static checks the app runs before network and download work: connectivity, mounted external
 * storage, the installed version name, and whether the update screen is in front. Each call reads
 * system services or package info fresh and keeps no state.
 */
package com.ralrodex.funblock.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ralrodex.funblock.VersionUpdate.BlankActivity;

import java.util.List;

/**
 * Checks on the network, storage, installed version and update screen used before requests and
 * downloads.
 */
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean canStartDownload(Context context) {
        // Needs only a connection; storage is checked separately by canDownload.
        return isNetworkAvailable(context);
    }

    /**
     * The apk goes under StoragePaths.apkDir, so external storage must be mounted.
     */
    public static boolean canDownload(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the app-update screen (BlankActivity) is the top activity of the front task.
     */
    public static boolean isUpdateScreenOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks lists the most recent task first, so a single entry is the front task.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName top = tasks.get(0).topActivity;
        // Compares class names, so any other screen on top, or no top activity at all, gives
        // false.
        return top != null && BlankActivity.class.getName().equals(top.getClassName());
    }
}
