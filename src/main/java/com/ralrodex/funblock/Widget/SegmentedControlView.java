/*
 * LinearLayout whose children are the TextViews built by setItems, one per title and each with
 * equal weight, and which handles its own segments' clicks. The selected index is a child index,
 * and titles and values are looked up by it, so both arrays must stay in step with the children.
 */
package com.ralrodex.funblock.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal segments with one selected. Tapping another segment selects it and passes its
 * title and value to the listener.
 */
public class SegmentedControlView extends LinearLayout implements View.OnClickListener {

    private static final int COLOR = 0xFFFFA000;
    private String[] titles = new String[0];
    private String[] values = new String[0];
    /**
     * -1 means nothing is selected; an index passed to setItems that matches no child also leaves
     * every segment unselected.
     */
    private int selected = -1;
    private OnSelectionChangedListener listener;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One segment per title; values[i] is the value of titles[i]. Reports nothing.
     */
    public void setItems(String[] titles, String[] values, int selected) {
        this.titles = titles;
        // Both arrays are kept by reference. values must be at least as long as titles, or a tap
        // past its end throws.
        this.values = values;
        removeAllViews();
        for (String title : titles) {
            TextView segment = new TextView(getContext());
            segment.setText(title);
            segment.setGravity(Gravity.CENTER);
            segment.setOnClickListener(this);
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(selected);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        final int index = indexOfChild(v);
        // Tapping the segment that is already selected does nothing and sends no notification.
        if (index != selected) {
            select(index);
            if (listener != null) {
                listener.onSelectionChanged(titles[index], values[index]);
            }
        }
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            final boolean on = i == index;
            // Every segment is restyled on each selection: the selected one is filled with the
            // accent colour and given white text, the others are outlined with accent-coloured
            // text.
            GradientDrawable background = new GradientDrawable();
            background.setStroke(2, COLOR);
            background.setColor(on ? COLOR : Color.TRANSPARENT);
            segment.setBackground(background);
            segment.setTextColor(on ? Color.WHITE : COLOR);
            segment.setSelected(on);
        }
    }

}
