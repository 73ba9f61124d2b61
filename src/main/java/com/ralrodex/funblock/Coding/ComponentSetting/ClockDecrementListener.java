/*
 * Minus button of the clock dialog: lowers the edited clock's interval by one step, then redraws
 * the dialog so the text and button states match.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.Clock;

//减少按钮监听
class ClockDecrementListener implements View.OnClickListener{

    final ClockFragmentDialog dialog;

    ClockDecrementListener(ClockFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Clock clock = (Clock)dialog.component;
        // Steps of 0.1 at 1 and below and steps of 1 above, so 2 goes to 1 and then 1 goes to
        // about 0.9.
        if(clock.interval <= 1){
            //1以下每次减0.1
            clock.interval -= 0.1;
        }else {
            //1以上每次减1
            clock.interval -= 1;
        }

        dialog.refreshView();
    }
}
