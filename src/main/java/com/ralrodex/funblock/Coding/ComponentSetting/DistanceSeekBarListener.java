/*
 * Forwards user drags of the distance bar to applyProgress, which writes the threshold and the
 * text.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.widget.SeekBar;

//SeekBar拖动监听
class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final DistanceSensorFragmentDialog dialog;

    DistanceSeekBarListener(DistanceSensorFragmentDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by refreshDistance's setProgress or by a setMax that cuts the position
        // arrive with fromUser false, so they do not rewrite the threshold.
        if(fromUser) {
            dialog.applyProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
