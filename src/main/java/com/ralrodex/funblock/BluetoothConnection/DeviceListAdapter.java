/*
 * Backs the device ListView with an in-memory list of scanned devices in the order they were
 * found, with duplicates rejected. DeviceFoundTask fills it through addDevice, setScanning empties
 * it, and getView reads the dialog's selectedPosition to place the marker.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodex.funblock.R;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {
	
	final BluetoothConnectionFragmentDialog dialog;
	private ArrayList<BluetoothDevice> devices;
	private LayoutInflater inflater;
	
	public DeviceListAdapter(final BluetoothConnectionFragmentDialog dialog) {
		super();
		devices = new ArrayList<>();
		this.dialog = dialog;
		// Needs the dialog to be attached to an activity at construction, as it is in onResume.
		inflater = this.dialog.getActivity().getLayoutInflater();
	}
	
	public BluetoothDevice getDevice(int position) {
		// Returns null for -1 or for any index past the end, whereas getItem throws on those
		// indexes.
		if (position >= 0 && position < this.getCount()) {
			return devices.get(position);
		}
		return null;
	}
	
	public void clearDevices() {
		devices.clear();
	}
	
	public boolean addDevice(BluetoothDevice device) {
		// Duplicates are detected with equals, so a device reported many times in one scan appears
		// once; the false return tells DeviceFoundTask not to redraw.
		if (!devices.contains(device)) {
			return devices.add(device);
		} else {
			return false;
		}
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions, so they change whenever the list is cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		// Recycled rows reuse their cached holder, which avoids repeating the findViewById
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_device, null);
			holder = new DeviceViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.device_name);
			holder.selectionView = (ImageView)convertView.findViewById(R.id.device_selection);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder)convertView.getTag();
		}
		BluetoothDevice device = devices.get(position);
		String name = device.getName();
		// A null or empty name shows the unknown_device string instead.
		if (name != null && name.length() > 0) {
			holder.nameView.setText(name);
		} else {
			holder.nameView.setText(R.string.unknown_device);
		}
		// Mark the selected device
		if (position == dialog.selectedPosition) {
			holder.selectionView.setVisibility(View.VISIBLE);
		} else {
			holder.selectionView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
