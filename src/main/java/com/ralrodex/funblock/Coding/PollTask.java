/*
 * Timer task that asks the controller's handler for an idle packet on each tick while the program
 * is running.
 */
package com.ralrodex.funblock.Coding;

import java.util.TimerTask;

class PollTask extends TimerTask
{
    final CodingController controller;

    PollTask(CodingController codingController)
    {
        controller = codingController;
    }

    public void run()
    {
        if (controller.state == CodingController.RUNNING)
            controller.pollHandler.sendEmptyMessage(0);
    }
}
