package com.ralrodex.funblock.Widget;

/**
 * Gets the title and value of the segment chosen in a SegmentedControlView.
 */
public interface TextInputListener {

    public void onLooperCountEntered(String title, String value);
}
