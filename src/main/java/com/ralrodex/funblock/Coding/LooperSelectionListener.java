/*
 * Applies a segment choice to the coding screen: the value, read as a one-based number, becomes
 * the componentStore index.
 */
package com.ralrodex.funblock.Coding;

import com.ralrodex.funblock.Widget.OnSelectionChangedListener;

class LooperSelectionListener implements OnSelectionChangedListener {
	final CodingActivity activity;

	LooperSelectionListener(final CodingActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onSelectionChanged(String title, String value) {
		try {
			value = value.trim();
			// For example, "3" selects index 2. A non-numeric value keeps the old list, but the
			// adapter is still refreshed.
			activity.componentStore.setIndex(Integer.parseInt(value) - 1);
			activity.components = activity.componentStore.getEnabledComponents();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		activity.componentAdapter.notifyDataSetChanged();
	}
}
