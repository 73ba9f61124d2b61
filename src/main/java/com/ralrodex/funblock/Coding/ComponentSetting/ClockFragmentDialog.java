/*
 * Edits a Clock's interval on a copy. newInstance stores a clone in the arguments, onCreate reads
 * it back into component, and onViewCreated wires the plus, minus and random buttons. Each of
 * those listeners changes the interval on component and then calls refreshView, which redraws the
 * number and enables or disables the step buttons. The OK button from the base class hands the
 * edited copy to the listener.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.funblock.Component.Clock;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;

public class ClockFragmentDialog extends ComponentSettingFragmentDialog {

    //Fragment创建
    public static ClockFragmentDialog newInstance(Clock clock) {
        ClockFragmentDialog fragment = new ClockFragmentDialog();
        Bundle args = new Bundle();
        try {
            // On CloneNotSupportedException nothing is stored under "Component", so onCreate reads
            // null into component.
            args.putParcelable("Component", (Clock)clock.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;
    }

    private TextView clockText = null;
    private XButton plusButton = null;
    private XButton minusButton = null;

    /**
     * Called after every interval change; it needs the views found in onViewCreated, so it must
     * not run before them.
     */
    final void refreshView(){

        Clock clock = (Clock)component;

        //更新数字与加减按钮状态
        if(clock.interval > 0.9) {
            // Above 0.9 the interval is shown rounded to a whole number, e.g. 3.0 as "3".
            String s = null;
            try {
                s = String.format("%d", Math.round(clock.interval));
            } catch (Exception e) {
                e.printStackTrace();
            }
            clockText.setText(s);
        }else{
            // At 0.9 and below one decimal is shown, e.g. 0.5 as "0.5".
            String s = String.format("%.1f",clock.interval);
            clockText.setText(s);
        }

        // Plus is disabled from 14.95 up, so stepping up by 1 from 14 stops at 15.
        if(clock.interval >= 14.95)plusButton.setEnabled(false);
        else plusButton.setEnabled(true);

        // Minus is disabled at about 0.15 and below, so stepping down by 0.1 stops once the
        // interval reaches about 0.1.
        if(clock.interval <= 0.15000000000000002)minusButton.setEnabled(false);
        else minusButton.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments component stays null.
        if (getArguments() != null)
            component= getArguments().getParcelable("Component");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, which finds the titleImage that setTitleImage needs.
        setTitleImage(R.drawable.title_clock);
        clockText = (TextView)view.findViewById(R.id.clock_textView);

        plusButton = (XButton)view.findViewById(R.id.plus_imageButton);
        plusButton.setOnClickListener(new ClockIncrementListener(this));

        minusButton = (XButton)view.findViewById(R.id.minus_imageButton);
        minusButton.setOnClickListener(new ClockDecrementListener(this));

        XButton randomButton = (XButton)view.findViewById(R.id.random_imageButton);
        randomButton.setOnClickListener(new ClockRandomListener(this));

        // First draw of the number and button states from the copied clock.
        refreshView();
    }
}
