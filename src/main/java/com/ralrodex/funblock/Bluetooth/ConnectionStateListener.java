/*
 * BluetoothConnection calls it with true after discovery succeeds and with false on any failure.
 */
package com.ralrodex.funblock.Bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Told on the main thread when the link to the robot becomes usable or is lost.
 */
public interface ConnectionStateListener {
    void onConnectionChanged(BluetoothDevice device, boolean connected);
}
