/*
 * Receives the message that ClockTask posts and reports result true, only if the clock is still
 * running and has a listener.
 */
package com.ralrodex.funblock.Component;

import android.os.Handler;
import android.os.Message;

class ClockHandler extends Handler
{

    final Clock clock;

    ClockHandler(Clock clock)
    {
        super();
        this.clock = clock;
    }

    public void handleMessage(Message message)
    {
        if(clock.running && clock.listener != null)
            clock.listener.onComponentResult(clock, true);
    }
}
