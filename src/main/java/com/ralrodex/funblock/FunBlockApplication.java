/*
 * Application class that sets up process-wide services when the process starts. onCreate stores
 * itself as the singleton and initializes the database manager, the download thread pool and
 * activity tracking. It starts the version and download services if they are not already running,
 * and registers a receiver for Wi-Fi and connectivity broadcasts. It also hands out one lazily
 * created OkHttpClient.
 */
package com.ralrodex.funblock;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.ralrodex.funblock.Common.ActivityTracker;
import com.ralrodex.funblock.DB.DBManager;
import com.ralrodex.funblock.Net.download.DownloadService;
import com.ralrodex.funblock.Net.download.DownloadTaskManager;
import com.ralrodex.funblock.util.AppUtils;
import com.ralrodex.funblock.VersionUpdate.VersionService;

import java.util.Map;

import okhttp3.OkHttpClient;

public class FunBlockApplication extends Application {

    private OkHttpClient httpClient;


    private static FunBlockApplication instance;//sington
    //全局数据集合
    public static Map dataMap;

    /**
     * Once onCreate has run, this returns the application object stored there.
     */
    public static FunBlockApplication getInstance() {
        if(null == instance)
            instance = new FunBlockApplication();
        return instance;
    }

    /**
     * Registered on the application itself and not unregistered in this class, so the receiver
     * stays for the life of the process.
     */
    private void registerNetworkReceiver() {
        BroadcastReceiver networkConnectChangedReceiver = new NetworkConnectChangedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkConnectChangedReceiver, filter);
    }


    public OkHttpClient getHttpClient() {
        // Built on the first call and then reused, so every caller shares one client and its
        // connection pool.
        if (httpClient == null) httpClient = new OkHttpClient();
        return httpClient;
    }


    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(this);
    }

    /**
     * Finishes every tracked activity, then ends the process with exit code 0.
     */
    public void exitApp() {
        ActivityTracker.getInstance().finishAllActivities();
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the managers below are initialized, so anything they call through
        // getInstance sees this object.
        instance = this;

        DBManager.getInstance().init(this);
        DownloadTaskManager.getInstance().initPool();
        ActivityTracker.init(this);
        // The isRunning checks keep a second start request away from a service that is already
        // running.
        if (!VersionService.isRunning()) {
            Intent i = new Intent();
            i.setClass(this, VersionService.class);
            startService(i);
        }
        if (!DownloadService.isRunning()) {
            Intent i = new Intent();
            i.setClass(this, DownloadService.class);
            startService(i);
        }
        registerNetworkReceiver();
    }
}
