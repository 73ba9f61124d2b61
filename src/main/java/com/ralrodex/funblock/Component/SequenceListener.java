/*
 * Events from ComponentSequence. onComponentFinished fires on each component stop, including those
 * during ComponentSequence.stop, and onLoopFinished fires when loopsLeft counts down to zero.
 */
package com.ralrodex.funblock.Component;

public interface SequenceListener
{

	public abstract void onCurrentChanged(ComponentSequence componentSequence, Component component);

	public abstract void onSequenceStarted(ComponentSequence componentSequence);

	public abstract void onComponentFinished(ComponentSequence componentSequence, Component component);

	public abstract void onLoopFinished(ComponentSequence componentSequence);

	public abstract void onSequenceStopped(ComponentSequence componentSequence);
}
