package com.ralrodex.funblock.Component;

class DelayedComponentStart
    implements Runnable
{

    final ComponentSequence sequence;
    final Component component;

    DelayedComponentStart(ComponentSequence componentSequence, Component component1)
    {
        super();
        sequence = componentSequence;
        component = component1;
    }

    /**
     * Starts the component whatever state the sequence is in by then.
     */
    public void run()
    {
        component.start();
    }
}
