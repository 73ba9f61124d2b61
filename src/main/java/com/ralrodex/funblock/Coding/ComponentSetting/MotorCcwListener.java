/*
 * Ccw button of the motor dialog: sets the edited motor's direction to 1, then redraws the two
 * direction buttons to match.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.Motor;

class MotorCcwListener implements View.OnClickListener{

    final MotorFragmentDialog dialog;

    MotorCcwListener(MotorFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((Motor)dialog.component).direction = 1;
        // Direction 1 highlights ccw; power stays as it is.
        dialog.updateButtons();
    }
}
