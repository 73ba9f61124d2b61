/*
 * Runnable that ComponentSequence posts with a 200 ms delay to start a kind 1 or 4 component.
 */
package com.ralrodex.funblock.Component;

class DelayedComponentStart
    implements Runnable
{

    final ComponentSequence sequence;
    final Component component;

    DelayedComponentStart(ComponentSequence componentSequence, Component component)
    {
        super();
        sequence = componentSequence;
        this.component = component;
    }

    public void run()
    {
        component.start();
    }
}
