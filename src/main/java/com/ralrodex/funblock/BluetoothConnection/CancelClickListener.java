/*
 * Click handler that only dismisses the BluetoothConnectionFragmentDialog it was built with and
 * changes nothing else.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.view.View;

/**
 * Closes the device dialog without choosing a device.
 */
class CancelClickListener implements View.OnClickListener {
	final BluetoothConnectionFragmentDialog dialog;

	CancelClickListener(final BluetoothConnectionFragmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
