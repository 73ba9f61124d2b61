/*
 * Confirms the dialog. With a row selected it passes that device to the host listener and
 * dismisses; with no selection the tap is ignored and the dialog stays open.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final BluetoothConnectionFragmentDialog dialog;
	
	OkClickListener(final BluetoothConnectionFragmentDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Selection is made
		if (dialog.selectedPosition >= 0) {
			if (dialog.listener != null) {
				dialog.listener.onDeviceSelected(dialog.deviceAdapter.getDevice(dialog.selectedPosition));
			}
			// Close the dialog
			dialog.dismiss();
		}
	}
}
