/*
 * Power bar handler for the motor dialog: drags set the motor's power from the bar and show the
 * new text in powerText and motorView, while touch start and stop are passed on to motorView.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.widget.SeekBar;

import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.R;

class MotorSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final MotorFragmentDialog dialog;

    MotorSeekBarListener(MotorFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags write power, so refreshPower setting the bar never rounds the stored value.
        if(fromUser) {
            Motor motor = (Motor)(dialog.component);

            // Integer mapping of 0..90 onto 10..120: progress 1 gives 11, 89 gives 118 and 90
            // gives 120.
            motor.power = progress * 110 / 90 + 10;
            String s =  motor.power + dialog.getString(R.string.power);
            dialog.powerText.setText(s);
            // motorView may be null here, but powerText is used without a check and must exist in
            // the layout.
            if(dialog.motorView!=null) {
                dialog.motorView.setMotorText(s);
                dialog.motorView.updatePosition(seekBar);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(dialog.motorView!=null)
            dialog.motorView.startTracking(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(dialog.motorView!=null)
            dialog.motorView.stopTracking(seekBar);
    }
}
