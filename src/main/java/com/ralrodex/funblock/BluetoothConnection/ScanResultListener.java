/*
 * Receives LE scan results and, while the dialog is still scanning, hands each device to the UI
 * thread as a DeviceFoundTask, because views may only be changed there.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanResultListener implements BluetoothAdapter.LeScanCallback {
	final BluetoothConnectionFragmentDialog dialog;

	ScanResultListener(final BluetoothConnectionFragmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		// [Dialog] Found a device
		if (dialog.scanning) {
			dialog.getActivity().runOnUiThread(new DeviceFoundTask(this, device));
		}
	}
}
