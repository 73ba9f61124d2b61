/*
 * Runs on the UI thread for one scan result. It adds the device to the dialog's list, and only
 * when the device is new and the scan is still active does it hide the progress bar and refresh
 * button, show the list and redraw it.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.bluetooth.BluetoothDevice;
import android.view.View;

class DeviceFoundTask implements Runnable {
	final ScanResultListener scanResultListener;
	final BluetoothDevice device;

	DeviceFoundTask(final ScanResultListener scanResultListener,
			final BluetoothDevice device) {
		this.scanResultListener = scanResultListener;
		this.device = device;
	}

	@Override
	public void run() {
		try {
			// [Dialog UI]
			if (scanResultListener.dialog.deviceAdapter.addDevice(device)) {
				if (scanResultListener.dialog.scanning) {
					// Change the display of views
					scanResultListener.dialog.refreshButton
							.setVisibility(View.INVISIBLE);
					scanResultListener.dialog.progressBar
							.setVisibility(View.INVISIBLE);
					scanResultListener.dialog.deviceListView
							.setVisibility(View.VISIBLE);
					scanResultListener.dialog.deviceAdapter
							.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so only that one result is lost.
			e.printStackTrace();
		}
	}
}
