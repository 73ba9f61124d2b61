/*
 * Stops the program through the runner when Stop is tapped; with no device there is no runner and
 * nothing happens.
 */
package com.ralrodex.funblock.Coding;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	final CodingActivity activity;
	
	StopClickListener(final CodingActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(View v) {
		// Stop the running program
		if (this.activity.programRunner != null)
			this.activity.programRunner.stop();
	}
}
