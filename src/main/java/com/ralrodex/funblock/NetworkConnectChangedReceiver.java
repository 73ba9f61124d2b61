/*
 * Receiver that reports Wi-Fi changes to the download manager. A Wi-Fi state of disabling or
 * disabled reports a lost connection, and a connectivity broadcast with Wi-Fi connected reports a
 * regained one. Network-state broadcasts match neither branch and do nothing.
 */
package com.ralrodex.funblock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralrodex.funblock.Net.download.DownloadTaskManager;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    final FunBlockApplication application;

    public NetworkConnectChangedReceiver(FunBlockApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The default of 0 equals WIFI_STATE_DISABLING, so a broadcast missing this extra is
            // reported as a lost connection.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("FUNBLOCK", "wifiState" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    // ENABLED breaks out to the check below, but that check only runs for the
                    // connectivity action, so nothing more happens for this broadcast.
                    break;

                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                    DownloadTaskManager.getInstance().onConnectionChanged(false);
                    return;

                // ENABLING and UNKNOWN states are ignored.
                default:
                    return;
            }

        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A device without Wi-Fi has no such network info.
            if (wifiInfo == null) return;
            Log.e("FUNBLOCK", "isConnected" + wifiInfo.isConnected());
            // A disconnected Wi-Fi is not reported here. Losses come only through the Wi-Fi state
            // branch above.
            if (wifiInfo.isConnected()) {
                DownloadTaskManager.getInstance().onConnectionChanged(true);
            }

        }


    }
}
