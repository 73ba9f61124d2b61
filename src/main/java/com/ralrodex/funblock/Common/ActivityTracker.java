/*
 * Tracks activity lifecycles for the whole app to tell foreground from background and to notify
 * ForegroundListeners. init registers the single instance with the Application. Resuming any
 * activity while the app is not marked resumed sends onForeground to every listener. Each pause
 * posts a PauseCheckTask for 500 ms later, which sends onBackground if no tracked activity is
 * still resumed. The resumed flag and both lists are shared with that task.
 */
package com.ralrodex.funblock.Common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.ralrodex.funblock.util.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	/**
	 * Null until init is called, so getInstance returns null before then.
	 */
	private static ActivityTracker instance;
	List<ForegroundListener> callbacks = new CopyOnWriteArrayList<>();
	/**
	 * Created together with the instance, so it posts to the looper of the thread that calls init.
	 */
	private Handler handler = new Handler();
	boolean resumed = false;
	List<Activity> activities = new LinkedList<>();
	private Runnable pauseCheck;
	
	private ActivityTracker() {
	}
	
	public static ActivityTracker getInstance() {
		return instance;
	}
	
	public static void init(Application app) {
		if (instance == null) {
			instance = new ActivityTracker();
			app.registerActivityLifecycleCallbacks(instance);
		}
	}
	
	public void addListener(ForegroundListener listener) {
		callbacks.add(listener);
	}
	
	public void finishAllActivities() {
		for(int i = 0; i < activities.size(); i++) {
			DebugLog.error(activities.get(i).toString());
			activities.get(i).finish();
		}
	}
	
	public void removeListener(ForegroundListener listener) {
		callbacks.remove(listener);
	}
	
	public void onActivityCreated(Activity activity, Bundle bundle) {
		activities.add(activity);
	}
	
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}
	
	public void onActivityPaused(Activity activity) {
		if (pauseCheck != null)
			handler.removeCallbacks(pauseCheck);
		// check later, so switching between activities is not taken for going to background
		handler.postDelayed(pauseCheck = new PauseCheckTask(this), 500L);
	}
	
	public void onActivityResumed(Activity activity) {
		if (pauseCheck != null)
			handler.removeCallbacks(pauseCheck);
		if (!resumed) {
			resumed = true;
			ForegroundListener listener;
			// The body fetches each listener and the update clause calls its onForeground, so
			// every listener is called once.
			for (Iterator<ForegroundListener> iterator = callbacks.iterator(); iterator.hasNext(); listener.onForeground())
				listener = iterator.next();
			
		}
	}
	
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}
	
	public void onActivityStarted(Activity activity) {
		
	}
	
	public void onActivityStopped(Activity activity) {
	}
}
