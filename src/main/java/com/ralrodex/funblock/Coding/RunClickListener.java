/*
 * Passes the activity's component store to the program runner when Run is tapped; with no device
 * there is no runner, so the tap does nothing.
 */
package com.ralrodex.funblock.Coding;

import android.view.View;

class RunClickListener implements View.OnClickListener {
	final CodingActivity activity;
	
	RunClickListener(final CodingActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(View v) {
		// Hand the program to the runner
		if (this.activity.programRunner != null)
			this.activity.programRunner.setProgram(this.activity.componentStore);
	}
}
