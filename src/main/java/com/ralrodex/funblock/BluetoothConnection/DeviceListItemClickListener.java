/*
 * Records the tapped row as the dialog's selection, then redraws the list so DeviceListAdapter
 * moves the marker to that row.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.view.View;
import android.widget.AdapterView;

class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
	
	final BluetoothConnectionFragmentDialog dialog; 

	DeviceListItemClickListener(final BluetoothConnectionFragmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.selectedPosition = position;
		dialog.deviceAdapter.notifyDataSetChanged();
	}
}
