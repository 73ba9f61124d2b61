package com.ralrodex.funblock.Component;

class DelayedComponentStartRetry
    implements Runnable
{

    final ComponentSequence sequence;
    final Component component;

    DelayedComponentStartRetry(ComponentSequence componentSequence, Component component1)
    {
        super();
        sequence = componentSequence;
        component = component1;
    }

    public void run()
    {
        // Starts the component whatever state the sequence is in by then.
        component.start();
    }
}
