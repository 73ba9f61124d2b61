/*
 * Turns connection changes reported by the Bluetooth link into handler messages, 0 for connected
 * and 1 for disconnected, so that ConnectionHandler reacts on the activity's thread.
 */
package com.ralrodex.funblock.Coding;

import android.bluetooth.BluetoothDevice;

import com.ralrodex.funblock.Bluetooth.ConnectionStateListener;

class BluetoothStateListener implements ConnectionStateListener {
	final CodingActivity activity;
	
	 BluetoothStateListener(final CodingActivity instance) {
	   activity = instance;
	}
	
	@Override
	public void onConnectionChanged(final BluetoothDevice device, boolean connected) {
		if (!connected) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
