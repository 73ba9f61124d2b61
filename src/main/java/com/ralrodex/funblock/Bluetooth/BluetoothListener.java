/*
 * BluetoothConnection hands each notification's bytes to it as a separate copy.
 */
package com.ralrodex.funblock.Bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Receives the bytes the robot sends; called on the main thread.
 */
public interface BluetoothListener {
    void onDataReceived(BluetoothDevice device, byte[] data);
}
