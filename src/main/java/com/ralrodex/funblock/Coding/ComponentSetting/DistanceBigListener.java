/*
 * Button that switches the edited distance sensor to mode 0, highlights the matching button and
 * recomputes the threshold from the bar.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.DistanceSensor;

class DistanceBigListener implements View.OnClickListener{

    final DistanceSensorFragmentDialog dialog;

    DistanceBigListener(DistanceSensorFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DistanceSensor)dialog.component).mode = 0;
        dialog.updateButtons();
        dialog.applyProgress();
    }
}
