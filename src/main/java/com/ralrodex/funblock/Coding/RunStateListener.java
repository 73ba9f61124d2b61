/*
 * Keeps the coding screen in step with the runner's state. It swaps the run and stop buttons and
 * locks or unlocks the components, the looper choice and navigation.
 */
package com.ralrodex.funblock.Coding;

import android.view.View;

import com.ralrodex.funblock.Component.Component;

// Listen to program running tasks and modify UI accordingly
class RunStateListener implements CodingCallback {
	final CodingActivity activity;
	
	RunStateListener(final CodingActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onStateChanged(int state) {
		switch (state) {
		case CodingController.IDLE:
			activity.stopButton.setVisibility(View.INVISIBLE);
			activity.runButton.setVisibility(View.VISIBLE);
			activity.componentList.setClickable(true);
			// The looper control comes back only when the lesson has more than one looper,
			// matching onCreate.
			if (activity.looperControl != null && 
					activity.lesson.getLoopers().size() > 1) {
				activity.looperControl.setVisibility(View.VISIBLE);
			}
			activity.setNavButtonsEnabled(true);
			// runState is stored so that component taps and the back key know the run has ended.
			activity.runState = state;
			activity.componentAdapter.notifyDataSetChanged();
			break;
		case CodingController.RUNNING:
			activity.stopButton.setVisibility(View.VISIBLE);
			activity.runButton.setVisibility(View.INVISIBLE);
			activity.componentList.setClickable(false);
			if (activity.looperControl != null) {
				activity.looperControl.setVisibility(View.INVISIBLE);
			}
			// Disable the navigation buttons
			activity.setNavButtonsEnabled(false);
			activity.runState = state;
			break;
		default:
			break;
		}
	}

	@Override
	public void onComponentChanged(Component component) {
		// Redraws the component list whenever the runner reports a change to one component.
		activity.componentAdapter.notifyDataSetChanged();
	}
}
