/*
 * Random button of the clock dialog: sets the interval to a whole number from 1 to 10 that differs
 * from the current one, then redraws.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.Clock;

import java.util.Random;

class ClockRandomListener implements View.OnClickListener{

    final ClockFragmentDialog dialog;

    ClockRandomListener(ClockFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Clock clock = (Clock)dialog.component;
        Random random = new Random();
        int n;
        // Draws again until the value differs; a fractional interval such as 0.5 never matches, so
        // the first draw is kept.
        while(true) {
            n = random.nextInt(10) + 1;
            if(n != clock.interval){
                clock.interval = n;
                break;
            }
        }
        dialog.refreshView();
    }
}
