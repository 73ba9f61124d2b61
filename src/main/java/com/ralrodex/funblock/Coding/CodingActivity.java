/*
 * Hosts the coding screen for one lesson. It loads the lesson's component sequences into a
 * CodingProgram, lists the enabled components, and lets the user edit them and run or stop the
 * program on a Bluetooth device. When the intent carries a device, onCreate connects on a
 * background thread and shows a loading dialog until ConnectionHandler hears back. Setting dialogs
 * report edits through onConfirmed, and RunStateListener switches the screen between its idle and
 * running layouts.
 */
package com.ralrodex.funblock.Coding;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.Bluetooth.BluetoothConnection;
import com.ralrodex.funblock.Coding.ComponentSetting.SettingListener;
import com.ralrodex.funblock.Component.Clock;
import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.Component.ComponentSequence;
import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.HorizontalListView;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.SegmentedControlView;
import com.ralrodex.funblock.Widget.XButton;
import com.ralrodex.funblock.lesson.Lesson;
import com.ralrodex.funblock.lesson.LessonManager;

import java.util.ArrayList;
import java.util.Iterator;

public class CodingActivity extends BaseCompatActivity implements SettingListener {
	
	/**
	 * Holds every component of the lesson; edits are copied into it, and RunClickListener hands it
	 * to the runner.
	 */
	CodingProgram componentStore;
	ArrayList<Component> components;
	ComponentListAdapter componentAdapter;
	HorizontalListView componentList;
	Lesson lesson;
	/**
	 * Stays null when no device was passed, and each use checks for that.
	 */
	CodingController programRunner;
	/**
	 * The last state reported to RunStateListener; while it is RUNNING, component taps and the
	 * back key are ignored.
	 */
	int runState;
	
	BluetoothConnection bluetoothLink;
	Handler handler;
	LoadingDialog loadingDialog;
	
	XButton runButton;
	XButton stopButton;
	SegmentedControlView looperControl;
	
	public CodingActivity() {
		lesson = null;
		componentStore = new CodingProgram();
		programRunner = null;
		// Built in the constructor so BluetoothStateListener can post to it as soon as the link
		// reports a change.
		handler = new ConnectionHandler(this);
	}

	@Override
	public void onCancelled() {
		
	}

	@Override
	public void onConfirmed(Component component) {
		// Copies only the edited settings onto the stored component with the same port, so the
		// store keeps its own instances. Kinds 0, 1 and 4 are cast to motor, distance sensor and
		// clock, and any other kind is ignored.
		switch (component.kind) {
		case 0:
			Motor motor = (Motor)component;
			Motor storedMotor = (Motor)componentStore.findComponentByPort(motor.port);
			storedMotor.direction = motor.direction;
			storedMotor.power = motor.power;
			break;
		case 1:
			DistanceSensor sensor = (DistanceSensor)component;
			DistanceSensor storedSensor = (DistanceSensor)componentStore.findComponentByPort(sensor.port);
			storedSensor.mode = sensor.mode;
			storedSensor.threshold = sensor.threshold;
			break;
		case 4:
			Clock clock = (Clock)component;
			Clock storedClock = (Clock)componentStore.findComponentByPort(clock.port);
			storedClock.interval = clock.interval;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_coding);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
		// Get passed Intent
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The Device extra is optional; without it there is no link, no runner and no loading
		// dialog.
		BluetoothDevice device = (BluetoothDevice)extras.getParcelable("Device");
		if (device != null) {
			bluetoothLink = new BluetoothConnection(this, device);
			programRunner = new CodingController(bluetoothLink);
			bluetoothLink.setConnectionStateListener(new BluetoothStateListener(this));
			// Connecting runs on its own thread so onCreate can return and show the loading dialog
			// at once.
			Thread connectionThread = new Thread(new BluetoothStartTask(this));
			connectionThread.start();
			loadingDialog = LoadingDialog.show(this, getString(R.string.connecting), false, null);
		}
		int lessonIndex = extras.getInt("LessonIndex");
		lesson = LessonManager.getInstance(this).getLessons().get(lessonIndex);
		// Get the lesson components and put them into the store
		if (lesson != null) {
			Iterator<ComponentSequence> it = (lesson.getLoopers()).iterator();
			while (it.hasNext()) {
				ComponentSequence group = it.next();
				// Each looper sequence becomes one group in the store, which must happen before
				// the enabled components are read below.
				componentStore.addGroup(group);
			}
		}
		// Customize title bar appearance
		setTitleImage(R.drawable.title_code);
		// Enabled components in the lesson
		components = componentStore.getEnabledComponents();
		// Make sure association between data and UI
		componentAdapter = new ComponentListAdapter(this);
		componentList = (HorizontalListView)findViewById(R.id.component_horizontallistview1);
		if (componentList != null) {
			componentList.setAdapter(componentAdapter);
			componentList.setOnItemClickListener(new ComponentClickListener(this));
		}
		// Buttons
		runButton = (XButton)findViewById(R.id.run_btn);
		if (runButton != null) {
			runButton.setOnClickListener(new RunClickListener(this));
		}
		stopButton = (XButton)findViewById(R.id.stop_btn);
		if (stopButton != null) {
			stopButton.setOnClickListener(new StopClickListener(this));
			stopButton.setVisibility(View.INVISIBLE);
		}
		setTitleImage(R.drawable.title_code);
		if (programRunner != null) {
			programRunner.setCallback(new RunStateListener(this));
		}
		
		// Looper control
		looperControl = (SegmentedControlView)findViewById(R.id.looper_control);
		if (looperControl != null) {
			// With one looper or none there is nothing to choose, so the control is hidden.
			if (lesson.getLoopers().size() <= 1) {
				looperControl.setVisibility(View.INVISIBLE);
			} else {
				// Construct labels
				String[] labels = new String[lesson.getLoopers().size()];
				for (int counter = 0; counter < labels.length; counter++) {
					// Labels are 1-based and space-padded, so the second looper is "   2   ".
					// LooperSelectionListener subtracts 1 to get the index back.
					labels[counter] = "   " + String.valueOf(counter + 1) + "   ";
				}
				try {
					looperControl.setItems(labels, labels, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				looperControl.setOnSelectionChangedListener(new LooperSelectionListener(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (programRunner != null) {
			programRunner.stopPolling();
		}
		if (bluetoothLink != null) {
			bluetoothLink.disconnect();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is swallowed while a program runs, so the user has to stop it first.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && runState == CodingController.RUNNING) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (programRunner != null) {
			// Leaving the foreground stops any running program before the link is paused.
			programRunner.stop();
		}
		if (bluetoothLink != null) {
			bluetoothLink.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bluetoothLink != null) {
			bluetoothLink.resume();
		}
	}

}
