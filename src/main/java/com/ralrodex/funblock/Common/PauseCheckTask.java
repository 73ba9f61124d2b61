/*
 * Runs after the pause delay. If the tracker was resumed and no tracked activity reports
 * isScreenResumed, it clears the flag and sends onBackground to every listener.
 */
package com.ralrodex.funblock.Common;

import com.ralrodex.funblock.BaseCompatActivity;

import java.util.Iterator;

class PauseCheckTask
	implements Runnable {
	final ActivityTracker tracker;
	
	PauseCheckTask(ActivityTracker tracker) {
		this.tracker = tracker;
	}
	
	public void run() {
		if (tracker.resumed) {
			boolean resumed = false;
			for (int i = 0; i < tracker.activities.size(); i++) {
				// Every tracked activity must be a BaseCompatActivity, or this cast throws
				// ClassCastException.
				if (((BaseCompatActivity) tracker.activities.get(i)).isScreenResumed()) {
					resumed = true;
					break;
				}
			}
			
			if (!resumed) {
				tracker.resumed = false;
				ForegroundListener listener;
				for (Iterator<ForegroundListener> iterator = tracker.callbacks.iterator(); iterator.hasNext(); listener.onBackground())
					listener = iterator.next();

			}
		}
	}
}
