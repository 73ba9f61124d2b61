/*
 * SegmentedControlView calls it only when a tap changes the selection.
 */
package com.ralrodex.funblock.Widget;

/**
 * Gets the title and value of the segment chosen in a SegmentedControlView.
 */
public interface OnSelectionChangedListener {

    public void onSelectionChanged(String title, String value);
}
