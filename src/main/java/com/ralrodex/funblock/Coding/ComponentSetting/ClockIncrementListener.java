/*
 * Plus button of the clock dialog: raises the edited clock's interval by one step, then redraws
 * the dialog.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.Clock;

//增加按钮监听
class ClockIncrementListener implements View.OnClickListener{

    final ClockFragmentDialog dialog;

    ClockIncrementListener(ClockFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Clock clock = (Clock)dialog.component;
        // The 0.9 bound here mirrors the decrement's bound of 1, so about 0.9 goes to 1.0 and then
        // 1.0 goes to 2, undoing the minus steps one for one.
        if(clock.interval <= 0.9){
            //1以下每次加0.1
            clock.interval += 0.1;
        }else {
            //1以上每次加1
            clock.interval += 1;
        }

        dialog.refreshView();
    }
}
