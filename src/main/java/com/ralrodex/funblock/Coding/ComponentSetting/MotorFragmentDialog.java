/*
 * Edits a Motor on a copy. newInstance puts a cloned motor in the arguments, onCreate reads it
 * into component, and onViewCreated overlays a MotorPowerView, wires the direction buttons and
 * power bar, then draws the current state. The cw and ccw listeners change direction and call
 * updateButtons. MotorSeekBarListener writes power and updates the texts directly through
 * motorView and powerText, while refreshPower runs only at setup and goes the other way, from
 * power to bar.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.MotorPowerView;
import com.ralrodex.funblock.Widget.XButton;

/**
 * Settings dialog for a Motor: direction (0 or 1), and power 10..120 through a 0..90 seek bar.
 */
public class MotorFragmentDialog extends ComponentSettingFragmentDialog {

    //Fragment创建
    public static MotorFragmentDialog newInstance(Motor component) {
        MotorFragmentDialog fragment = new MotorFragmentDialog();
        Bundle args = new Bundle();
        // A clone, as in ClockFragmentDialog, so the program's motor changes only on OK.
        try {
            args.putParcelable("Component", (Motor)component.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full-window overlay added to the decor view; MotorSeekBarListener updates its text and
     * position during drags.
     */
    MotorPowerView motorView;

    private XButton cwButton = null;
    private XButton ccwButton = null;

    private SeekBar powerSeekBar = null;
    /**
     * Package-visible so MotorSeekBarListener can rewrite it on each drag.
     */
    TextView powerText = null;

    //添加电机组件用动画视图到窗口decorview
    private void addMotorView(){
        // getDialog() already has a window here, because DialogFragment creates the dialog before
        // the content view.
        ViewGroup decorView = (ViewGroup) getDialog().getWindow().getDecorView();
        motorView = new MotorPowerView(getActivity());
        motorView.setBackgroundResource(android.R.color.transparent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        motorView.setLayoutParams(params);
        // Added last to the decor view, so it is drawn over the dialog content, and its
        // transparent background leaves that content visible.
        decorView.addView(motorView);
    }

    //更新功率数字
    private void refreshPower(){
        Motor motor = (Motor)(component);

        // The text is the power number followed by the R.string.power resource, and it goes to
        // both powerText and the overlay.
        String s = motor.power + getString(R.string.power);

        powerText.setText(s);
        motorView.setMotorText(s);

        // Uses integer division. Power 65 gives 55*90/110 = 45, and the listener maps 45 back to
        // 65. Power 11, however, gives 0, which maps back to 10.
        powerSeekBar.setProgress((motor.power - 10) * 90 / 110);
    }

    //更新方向按钮样式
    final void updateButtons(){
        // Any direction other than 0 or 1 leaves both images unchanged.
        switch (((Motor)component).direction) {
            case 0:
                cwButton.setImageResource(R.drawable.cw_yellow_btn);
                cwButton.updateState();

                ccwButton.setImageResource(R.drawable.ccw_grey_btn);
                ccwButton.updateState();
                break;
            case 1:
                cwButton.setImageResource(R.drawable.cw_grey_btn);
                cwButton.updateState();

                ccwButton.setImageResource(R.drawable.ccw_yellow_btn);
                ccwButton.updateState();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No null check: the arguments must come from newInstance, and a failed clone leaves
        // component null.
        component= getArguments().getParcelable("Component");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Base window setup only.
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before refreshPower, which calls motorView.setMotorText without a null check.
        addMotorView();

        cwButton = (XButton)view.findViewById(R.id.cw_imageButton);
        if(cwButton != null){
            cwButton.setOnClickListener(new MotorCwListener(this));
        }

        ccwButton = (XButton)view.findViewById(R.id.ccw_imageButton);
        if(ccwButton != null){
            ccwButton.setOnClickListener(new MotorCcwListener(this));
        }

        powerSeekBar = (SeekBar)view.findViewById(R.id.power_seekBar);
        if(powerSeekBar != null){
            // The max of 90 is set before refreshPower places the bar, so a position of 90 is the
            // bar's end.
            powerSeekBar.setMax(90);
            powerSeekBar.setOnSeekBarChangeListener(new MotorSeekBarListener(this));
        }

        powerText = (TextView)view.findViewById(R.id.power_TextView);

        // Both need component from onCreate and the views found above.
        updateButtons();
        refreshPower();
    }
}
