/*
 * Cw button of the motor dialog: sets the edited motor's direction to 0, then redraws the two
 * direction buttons to match.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.Motor;

class MotorCwListener implements View.OnClickListener{

    final MotorFragmentDialog dialog;

    MotorCwListener(MotorFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((Motor)dialog.component).direction = 0;
        // Direction 0 highlights cw; power stays as it is.
        dialog.updateButtons();
    }
}
