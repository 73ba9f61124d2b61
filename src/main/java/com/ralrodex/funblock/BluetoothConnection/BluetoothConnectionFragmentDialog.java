/*
 * Shows a dialog that scans for Bluetooth LE devices, lists each distinct device found and reports
 * the one the user picks to the hosting activity. onResume builds a fresh DeviceListAdapter and
 * calls setScanning(true). ScanResultListener forwards each result to the UI thread as a
 * DeviceFoundTask, and ScanTimeoutTask ends the busy display after 5000 ms. The helper classes
 * read and write this dialog's package-private fields (scanning, selectedPosition, deviceAdapter
 * and the views) directly, so those fields are state shared across the package.
 */
package com.ralrodex.funblock.BluetoothConnection;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;

public class BluetoothConnectionFragmentDialog extends DialogFragment {
	
	// Bluetooth
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Created once in the constructor and passed to both startLeScan and stopLeScan, because
	 * stopping needs the same callback instance that started the scan.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback; // to discover device
	/**
	 * Created in onCreate on the lifecycle thread, so the posted timeout tasks run on that thread
	 * too.
	 */
	private Handler handler;
	/**
	 * Holds the most recent timeout task so that setScanning(false) and onDestroy can remove it
	 * before it fires.
	 */
	private Runnable stopScanTask;
	// Device List
	ListView deviceListView; // list all devices
	DeviceListAdapter deviceAdapter; // data provider
	/**
	 * Row index of the chosen device, or -1 for none; it is reset by each new scan and read by
	 * DeviceListAdapter and OkClickListener.
	 */
	int selectedPosition = -1;
	DeviceSelectionListener listener = null;
	/**
	 * Only setScanning changes this flag; the timeout does not clear it, and results that arrive
	 * while it is false are dropped.
	 */
	boolean scanning;
	XButton refreshButton;
	ProgressBar progressBar;

	public BluetoothConnectionFragmentDialog() {
		// Required empty public constructor
		// Bluetooth features
		scanCallback = new ScanResultListener(this);
	}

	/**
	 * Starting a scan posts a 5000 ms timeout task, empties the list, drops the selection and
	 * locks row clicks until the timeout task unlocks them. Stopping clears the flag, stops the
	 * scan and removes the pending timeout task.
	 */
	final void setScanning(boolean scan) {
		if (scan) {
			stopScanTask = new ScanTimeoutTask(this);
			// Each start replaces stopScanTask without removing the earlier timeout, which is why
			// RefreshClickListener stops the scan before restarting it.
			handler.postDelayed(stopScanTask, 5000);
			scanning = true;
			deviceAdapter.clearDevices();
			selectedPosition = -1;
			bluetoothAdapter.startLeScan(scanCallback);
			deviceListView.setClickable(false);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
			handler.removeCallbacks(stopScanTask);
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// The host activity must implement DeviceSelectionListener; otherwise attaching fails
        	// with a ClassCastException that includes the activity's text.
        	listener = (DeviceSelectionListener) activity;
        } 
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// TODO get passed argument(s)
		}
		handler = new Handler();
		// onResume and setScanning use the adapter obtained here for the enabled check and for LE
		// scans.
		BluetoothManager manager = (BluetoothManager)getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = manager.getAdapter();
		if (bluetoothAdapter == null) {
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Window features have to be requested before any content is set, so the title is removed
		// here on the fresh dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// A transparent window background lets only the inflated layout's own background show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_bluetooth_connection, container, false);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		deviceAdapter.clearDevices();
		// Removing the pending timeout stops ScanTimeoutTask from touching views after
		// destruction.
		handler.removeCallbacks(stopScanTask);
		scanCallback = null;
		deviceAdapter = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the scan and removes the pending timeout whenever the dialog leaves the
		// foreground; onResume starts a fresh scan.
		setScanning(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set the width and height according to the current device screen
    	Window window = getDialog().getWindow();
    	WindowManager.LayoutParams layoutParams = window.getAttributes();
		Resources resources = getActivity().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Example: on a 1080 x 1920 screen the dialog becomes 756 x 1536 pixels.
		layoutParams.width = (int)(metrics.widthPixels * 0.7);
		layoutParams.height = (int)(metrics.heightPixels * 0.8);
		window.setLayout(layoutParams.width, layoutParams.height);
		// Make sure bluetooth is enabled
		if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Asks the user to turn Bluetooth on with request code 1; the scan below starts
			// without waiting for the answer.
			startActivityForResult(enableBtIntent, 1);
		}
		// Prepare data provider
		deviceAdapter = new DeviceListAdapter(this);
		// A new adapter is built on every resume, so the list starts empty after each pause.
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(new DeviceListItemClickListener(this));
		// Change the display of the views
		progressBar.setVisibility(View.VISIBLE);
		// The list stays hidden until DeviceFoundTask shows it when the first new device arrives.
		deviceListView.setVisibility(View.INVISIBLE);
		// Start scanning
		setScanning(true);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		XButton okBtn = (XButton)view.findViewById(R.id.ok_imageButton);
		if (okBtn != null) {
			okBtn.setOnClickListener(new OkClickListener(this));
		}
		XButton cancelBtn = (XButton)view.findViewById(R.id.cancel_imageButton);
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new CancelClickListener(this));
		}
		deviceListView = (ListView)view.findViewById(R.id.device_listView);
		deviceListView.setOnItemClickListener(new DeviceListItemClickListener(this));
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		// Stays hidden until onResume shows it for the scan.
		progressBar.setVisibility(View.INVISIBLE);
		refreshButton = (XButton)view.findViewById(R.id.refresh_imageButton);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		// The refresh button appears only when ScanTimeoutTask finds the list still empty.
		refreshButton.setVisibility(View.INVISIBLE);
	}
	
}
