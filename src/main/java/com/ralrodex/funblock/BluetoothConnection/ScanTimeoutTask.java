/*
 * Runs 5000 ms after a scan starts to end the busy display. It hides the progress bar, shows
 * refresh when no device was found and unlocks row clicks; the LE scan itself keeps running.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.view.View;

class ScanTimeoutTask implements Runnable {
	final BluetoothConnectionFragmentDialog dialog;

	ScanTimeoutTask(final BluetoothConnectionFragmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Scan time is over, change the display of the views
		dialog.progressBar.setVisibility(View.INVISIBLE);
		if (dialog.deviceAdapter != null && dialog.deviceAdapter.getCount() == 0) {
			dialog.refreshButton.setVisibility(View.VISIBLE);
		}
		dialog.deviceListView.setClickable(true);
	}
}
