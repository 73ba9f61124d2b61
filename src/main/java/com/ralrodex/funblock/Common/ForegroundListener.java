package com.ralrodex.funblock.Common;

/**
 * Activity life cycle monitoring interface
 */
public interface ForegroundListener {
    /**
     * Called when a activity resumed
     */
	public abstract void onForeground();
    /**
     * Called when all activities go background
     */
	public abstract void onBackground();
}
