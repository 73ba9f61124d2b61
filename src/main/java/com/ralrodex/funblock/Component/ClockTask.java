/*
 * Runs on the timer thread and posts an empty message to the clock's handler.
 */
package com.ralrodex.funblock.Component;

import java.util.TimerTask;

class ClockTask extends TimerTask
{

    final Clock clock;

    ClockTask(Clock clock)
    {
        super();
        this.clock = clock;
    }

    public void run()
    {
        clock.handler.sendEmptyMessage(0);
    }
}
