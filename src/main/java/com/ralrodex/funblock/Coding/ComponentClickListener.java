/*
 * Opens the settings dialog that matches a tapped component's kind, unless a program is running.
 * Kind 0 opens the motor dialog, 1 the distance sensor dialog and 4 the clock dialog. Each dialog
 * is built from the tapped component with the activity as its listener, so edits come back through
 * onConfirmed; any other kind does nothing.
 */
package com.ralrodex.funblock.Coding;

import android.view.View;
import android.widget.AdapterView;

import com.ralrodex.funblock.Coding.ComponentSetting.ClockFragmentDialog;
import com.ralrodex.funblock.Coding.ComponentSetting.DistanceSensorFragmentDialog;
import com.ralrodex.funblock.Coding.ComponentSetting.MotorFragmentDialog;
import com.ralrodex.funblock.Component.Clock;
import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.Component.Motor;

class ComponentClickListener implements AdapterView.OnItemClickListener {
	final CodingActivity activity;
	
	 ComponentClickListener(final CodingActivity instance) {
	    this.activity = instance;
	 }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while runState is RUNNING, so settings cannot change during a run.
		if (this.activity.runState != CodingController.RUNNING) {
			Component component = (Component)this.activity.componentAdapter.getItem(position);
			switch (component.kind) {
			case 0:
				MotorFragmentDialog motorDialog = MotorFragmentDialog.newInstance((Motor)component);
				motorDialog.setListener(this.activity);
				motorDialog.show(activity.getFragmentManager(), null);
				break;
			case 1:
				DistanceSensorFragmentDialog distanceSensorDialog = DistanceSensorFragmentDialog.newInstance((DistanceSensor)component);
				distanceSensorDialog.setListener(this.activity);
				distanceSensorDialog.show(activity.getFragmentManager(), null);
				break;
			case 4:
				ClockFragmentDialog clockDialog = ClockFragmentDialog.newInstance((Clock)component);
				clockDialog.setListener(this.activity);
				clockDialog.show(activity.getFragmentManager(), null);
				break;
			default:
				break;
			}
		}
	}
}
