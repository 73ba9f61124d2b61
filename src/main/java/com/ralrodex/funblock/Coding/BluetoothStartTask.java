/*
 * Calls connect on the activity's Bluetooth link from the separate thread that CodingActivity
 * starts for it.
 */
package com.ralrodex.funblock.Coding;

class BluetoothStartTask implements Runnable {
	final CodingActivity activity;
	
	BluetoothStartTask(final CodingActivity instance) {
		this.activity = instance;
	}

	@Override
	public void run() {
		activity.bluetoothLink.connect();
	}
}
