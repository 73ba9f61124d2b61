/*
 * Counts a 60-second wait down on the button's own text. start() disables the button and runs a
 * java.util.Timer whose once-a-second firings hop to the UI thread through the activity from
 * setActivity, so setActivity must be called first. tick() lowers the count and at zero calls
 * stop(), which cancels the timer and restores the text and enabled state.
 */
package com.ralrodex.funblock.Widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Verification code button: start() disables it and counts 60 seconds down on its text, then
 * gives back its text and enables it.
 */
public class TimeButton extends Button {

    private static final int SECONDS = 60;
    private Activity activity;
    private Timer timer;
    private CharSequence idleText;
    private int remaining;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ticks come from a timer thread and reach the text through this activity's UI thread.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        stop();
        // Read after stop(), so a restart mid-count saves the restored label rather than a
        // leftover such as "42s".
        idleText = getText();
        remaining = SECONDS;
        setEnabled(false);
        setText(remaining + "s");
        final Timer ticking = new Timer();
        timer = ticking;
        ticking.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick queued before stop() is dropped.
                        if (timer == ticking) {
                            tick();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void tick() {
        // Starting from 60, the first tick shows "59s" and the sixtieth reaches 0, which ends the
        // count.
        remaining--;
        if (remaining > 0) {
            setText(remaining + "s");
        }
        else {
            stop();
        }
    }

    /**
     * Ends a running count and restores the button; does nothing when no count runs.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
            setEnabled(true);
        }
    }

}
