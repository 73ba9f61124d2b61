/*
 * Button that switches the edited distance sensor to mode 1; applyProgress then reads the same bar
 * position against mode 1's range of 10 to 100.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.DistanceSensor;

class DistanceChangeListener  implements View.OnClickListener{

    final DistanceSensorFragmentDialog dialog;

    DistanceChangeListener(DistanceSensorFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DistanceSensor)dialog.component).mode = 1;
        dialog.updateButtons();
        dialog.applyProgress();
    }
}
