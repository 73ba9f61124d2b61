/*
 * Callbacks that the dialog's host activity must implement; onDeviceSelected receives the device
 * confirmed with Ok.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.bluetooth.BluetoothDevice;

public interface DeviceSelectionListener {
	public void onDeviceSelected(BluetoothDevice device);
	public void onDevicesCleared();
}
