package com.ralrodex.funblock.Coding;

import com.ralrodex.funblock.Widget.TextInputListener;

class LooperCountListener implements TextInputListener {
	final CodingActivity activity;

	LooperCountListener(final CodingActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onLooperCountEntered(String title, String countString) {
		try {
			countString = countString.trim();
			activity.componentStore.setIndex(Integer.parseInt(countString) - 1);
			activity.components = activity.componentStore.getEnabledComponents();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		activity.componentAdapter.notifyDataSetChanged();
	}
}
