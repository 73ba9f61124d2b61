/*
 * Restarts the device scan from the refresh button, showing the progress bar while it runs.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final BluetoothConnectionFragmentDialog dialog;

	RefreshClickListener(final BluetoothConnectionFragmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Show the progress bar and remove the refresh button
		dialog.progressBar.setVisibility(View.VISIBLE);
		dialog.refreshButton.setVisibility(View.INVISIBLE);
		if (!dialog.scanning) {
			dialog.setScanning(true);
		} else {
			// Stopping first removes the pending timeout, so only the new 5000 ms timeout remains.
			dialog.setScanning(false);
			dialog.setScanning(true);
		}
	}
}
