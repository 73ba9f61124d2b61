/*
 * ComponentSequence implements these to drive the next component from each result.
 */
package com.ralrodex.funblock.Component;

public interface ComponentListener
{

	public abstract void onComponentStarted(Component component);

	public abstract void onComponentResult(Component component, boolean result);

	public abstract void onComponentStopped(Component component);
}
