/*
 * Caches a row's name and marker views; DeviceListAdapter stores it as the row's tag.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	TextView nameView;
	ImageView selectionView;
}
