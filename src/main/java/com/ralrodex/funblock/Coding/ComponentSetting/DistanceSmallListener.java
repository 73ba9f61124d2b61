/*
 * Button that switches the edited distance sensor to mode 2, which shares mode 0's range of 70 to
 * 190, so switching from mode 0 keeps the threshold.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

import com.ralrodex.funblock.Component.DistanceSensor;

class DistanceSmallListener  implements View.OnClickListener{

    final DistanceSensorFragmentDialog dialog;

    DistanceSmallListener(DistanceSensorFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DistanceSensor)dialog.component).mode = 2;
        dialog.updateButtons();
        dialog.applyProgress();
    }
}
