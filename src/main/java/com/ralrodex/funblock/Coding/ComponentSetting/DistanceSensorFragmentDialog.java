/*
 * Edits a DistanceSensor's mode and threshold. Three buttons set mode 0, 1 or 2, and a seek bar
 * stands for the threshold with an offset that depends on the mode: 70 to 190 in modes 0 and 2, 10
 * to 100 in mode 1. refreshDistance turns the threshold into a bar position, applyProgress turns
 * the bar position back into a threshold, and updateButtons highlights the chosen mode. The mode
 * listeners set mode first and then call updateButtons and applyProgress, both of which read it.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;

//距离传感器组件设置对话框
public class DistanceSensorFragmentDialog extends ComponentSettingFragmentDialog {

    //Fragment创建
    public static DistanceSensorFragmentDialog newInstance(DistanceSensor component) {
        // Stores a clone under "Component", as ClockFragmentDialog does, so the program's sensor
        // changes only on OK.
        DistanceSensorFragmentDialog fragment = new DistanceSensorFragmentDialog();
        Bundle args = new Bundle();
        try {
            args.putParcelable("Component", (DistanceSensor)component.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;
    }

    private XButton smallButton = null;
    private XButton changeButton = null;
    private XButton bigButton = null;

    private SeekBar distanceSeekBar = null;
    private TextView distanceText = null;

    //刷新距离数字
    private void refreshDistance() {

        // Run only from onViewCreated; it turns the threshold into a bar position, e.g. 100 in
        // mode 0 becomes 30, and 40 in mode 1 also becomes 30.
        DistanceSensor sensor = (DistanceSensor)component;

        int progress = sensor.threshold;

        // Any mode other than 0, 1 or 2 leaves the bar as it is, though the text below is still
        // set.
        switch (sensor.mode){
            case 0:
            case 2:
                progress = progress - 70;
                // The max is set before the progress, so the position is bounded by this mode's
                // max rather than by the bar's previous one.
                distanceSeekBar.setMax(120);
                // SeekBar bounds the position to 0..max, so a threshold of 200 in mode 0 puts the
                // bar at its end, 120.
                distanceSeekBar.setProgress(progress);
                break;
            case 1:
                progress = progress - 10;
                distanceSeekBar.setMax(90);
                distanceSeekBar.setProgress(progress);
                break;
        }

        // The text shows the stored threshold itself, not the bar value, so an out-of-range 200
        // still reads "200".
        String s = String.format("%d", sensor.threshold);
        distanceText.setText(s);
    }

    //根据SeekBar进度更新距离
    final void applyProgress(){
        // Reverse of refreshDistance. A mode change keeps the bar position, bounded first by the
        // new mode's max, and re-reads it, so progress 30 becomes 100 in modes 0 and 2 and 40 in
        // mode 1, and progress 120 becomes 100 in mode 1.
        int progress;
        DistanceSensor sensor = (DistanceSensor)component;

        // Any other mode leaves the threshold unchanged, though the text is still rewritten from
        // it.
        switch (sensor.mode){
            case 0:
            case 2:
                distanceSeekBar.setMax(120);
                progress = distanceSeekBar.getProgress() + 70;
                sensor.threshold = progress;
                break;
            case 1:
                distanceSeekBar.setMax(90);
                progress = distanceSeekBar.getProgress() + 10;
                sensor.threshold = progress;
                break;
        }
        String s = String.format("%d", sensor.threshold);

        distanceText.setText(s);
    }

    //刷新按钮样式
    final void updateButtons() {

        // Yellow marks the selected mode: bigger for 0, change for 1, smaller for 2, with the
        // other two grey. Any other mode leaves all images as they are.
        switch (((DistanceSensor)component).mode) {
            case 0: {
                bigButton.setImageResource(R.drawable.bigger_yellow_btn);
                bigButton.updateState();

                changeButton.setImageResource(R.drawable.change_grey_btn);
                changeButton.updateState();

                smallButton.setImageResource(R.drawable.smaller_grey_btn);
                smallButton.updateState();
                break;
            }
            case 1: {
                bigButton.setImageResource(R.drawable.bigger_grey_btn);
                bigButton.updateState();

                changeButton.setImageResource(R.drawable.change_yellow_btn);
                changeButton.updateState();

                smallButton.setImageResource(R.drawable.smaller_grey_btn);
                smallButton.updateState();
                break;
            }
            case 2: {
                bigButton.setImageResource(R.drawable.bigger_grey_btn);
                bigButton.updateState();

                changeButton.setImageResource(R.drawable.change_grey_btn);
                changeButton.updateState();

                smallButton.setImageResource(R.drawable.smaller_yellow_btn);
                smallButton.updateState();
                break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Base window setup only.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_distance_sensor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than in onCreate; this must precede updateButtons and refreshDistance,
        // which cast component.
        component = getArguments().getParcelable("Component");

        smallButton = (XButton)view.findViewById(R.id.small_imageButton);
        if(smallButton!=null){
            smallButton.setOnClickListener(new DistanceSmallListener(this));
        }

        changeButton = (XButton)view.findViewById(R.id.change_imageButton);
        if(changeButton!=null){
            changeButton.setOnClickListener(new DistanceChangeListener(this));
        }

        bigButton = (XButton)view.findViewById(R.id.big_imageButton);
        if(bigButton!=null){
            bigButton.setOnClickListener(new DistanceBigListener(this));
        }

        distanceSeekBar = (SeekBar)view.findViewById(R.id.distance_seekBar);
        if(distanceSeekBar!=null){
            distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekBarListener(this));
        }

        distanceText = (TextView)view.findViewById(R.id.distance_TextView);

        //根据组件数据更新按钮样式
        updateButtons();
        // Places the bar and text from the stored threshold; no threshold is written until a mode
        // button is pressed or the bar is dragged.
        refreshDistance();
    }
}
