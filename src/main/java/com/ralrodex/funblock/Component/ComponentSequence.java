/*
 * Runs its components one after another and repeats the whole list according to loopCount. It is
 * the listener of each added component. start starts the first component, and each result is
 * handled by the reporting component's kind, which starts or stops targets and moves on by list
 * position. List position, not the order field, decides what runs next; sortComponents rearranges
 * the list by order. A SequenceListener hears the start, current changes, component stops, the end
 * of the loops and the stop.
 */
package com.ralrodex.funblock.Component;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ComponentSequence
    implements ComponentListener
{

	private ArrayList<Component> components;
	private ArrayList history;
	private Component current;
	private SequenceListener listener;
	public int sensor;
	public int loopCount;
	/**
	 * Set from loopCount by start and counted down each time the last component finishes. With
	 * loopCount 2, after the first pass it becomes 1 and the first component restarts; after the
	 * second it becomes 0 and onLoopFinished fires. With 0, nothing follows the last component,
	 * and a negative count keeps restarting.
	 */
	public int loopsLeft;
	public int index;
	public boolean running;

    public ComponentSequence()
    {
        components = new ArrayList<>(0);
        history = new ArrayList(0);
        current = null;
    }

    public ArrayList<Component> getComponents()
    {
        return components;
    }

    public void add(Component component)
    {
        // Without this, the component's starts and results never reach the sequence.
        component.setListener(this);
        components.add(component);
    }

    private void advance(Component component)
    {
        if(!running)
            return;
        // indexOf finds the first matching entry, so a component added twice always continues from
        // its first position.
        int index = components.indexOf(component) + 1;
        if(index < components.size())
        {
            Component next = components.get(index);
            // Kinds 1 and 4 start 200 ms later through a Handler bound to the calling thread's
            // looper; other kinds start at once.
            if(next.kind == 1 || next.kind == 4)
                (new Handler()).postDelayed(new DelayedComponentStart(this, next), 200L);
            else
                next.start();
        } else
        if(loopsLeft != 0)
        {
            loopsLeft--;
            if(loopsLeft == 0)
            {
                if(listener != null)
                    listener.onLoopFinished(this);
            } else
            {
                // The first component restarts directly, without the 200 ms delay, even if it is
                // kind 1 or 4.
                Component firstComponent = components.get(0);
                firstComponent.start();
            }
        }
    }

    public void onComponentStarted(Component component)
    {
        if(!running)
            return;
        current = component;
        if(listener != null)
            listener.onCurrentChanged(this, component);
    }

    public void onComponentResult(Component component, boolean result)
    {
        switch(component.kind)
        {
        case 0:
            // A kind 0 result starts the next component itself, with the same delay rule, but does
            // not stop the reporting one. Past the last component, it hands over to advance only
            // when loops are left and there is more than one component, so a lone kind 0 component
            // is never restarted.
            int index = components.indexOf(component) + 1;
            if(index < components.size())
            {
                Component nextComponent = components.get(index);
                if(nextComponent.kind == 1 || nextComponent.kind == 4)
                    (new Handler()).postDelayed(new DelayedComponentStart(this, nextComponent), 200L);
                else
                    nextComponent.start();
            } else
            if(loopsLeft != 0 && components.size() > 1)
                advance(component);
            break;

        case 5:
            component.stop();
            advance(component);
            break;

        case 4:
            // Stops every component whose port matches any connected port; for example, ports [2,
            // 5] stop all components on 2 and 5. It then stops itself and moves on.
            Iterator<Integer> iterator = component.connectedPorts.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                int port = iterator.next().intValue();
                Iterator<Component> componentIterator = components.iterator();
                do
                {
                    if(!componentIterator.hasNext())
                        break;
                    Component target = componentIterator.next();
                    if(target.port == port)
                        target.stop();
                } while(true);
            } while(true);
            component.stop();
            advance(component);
            break;

        case 1:
            // Kind 1 acts on every component on a connected port. On true, a workMode 0 Motor or
            // a component of another kind is started, and a workMode 1 Motor is stopped and the
            // sequence moves on. On false, workMode 0 Motors and other kinds are stopped.
            Iterator<Integer> iteratorPorts = component.connectedPorts.iterator();
            do
            {
                if(!iteratorPorts.hasNext())
                    break;
                int port = iteratorPorts.next().intValue();
                Iterator<Component> iteratorComponents = components.iterator();
                do
                {
                    if(!iteratorComponents.hasNext())
                        break;
                    Component target = iteratorComponents.next();
                    // Several components can share a port, and each is acted on. On true, a Motor
                    // whose workMode is neither 0 nor 1 is left alone. On false, the reporting
                    // component stays running and the sequence does not move on.
                    if(target.port == port)
                        if(result)
                        {
                            if(target.kind == 0)
                            {
                                Motor motor = (Motor)target;
                                switch(motor.workMode)
                                {
                                case 0:
                                    // Stopping the reporting component first makes its
                                    // onComponentFinished arrive before the target becomes
                                    // current.
                                    component.stop();
                                    target.start();
                                    break;

                                case 1:
                                    component.stop();
                                    target.stop();
                                    advance(component);
                                    break;
                                }
                            } else
                            {
                                component.stop();
                                target.start();
                            }
                        } else
                        if(target.kind == 0)
                        {
                            Motor motor = (Motor)target;
                            switch(motor.workMode)
                            {
                            case 0:
                                target.stop();
                                break;
                            }
                        } else
                        {
                            target.stop();
                        }
                } while(true);
            } while(true);
            break;
        }
    }

    public void onComponentStopped(Component component)
    {
        if(listener != null)
            listener.onComponentFinished(this, component);
    }

    public void start()
    {
        if(running)
        {
            return;
        } else
        {
            loopsLeft = loopCount;
            running = true;
            // Each start restores the full loop count. running is set even for an empty list; that
            // list gets no onSequenceStarted and must be stopped before start works again.
            if(components.size() > 0)
            {
                if(listener != null)
                    listener.onSequenceStarted(this);
                Component component = components.get(0);
                component.start();
            }
            return;
        }
    }

    public void stop()
    {
        if(running)
        {
            // Each component is stopped, which reports onComponentFinished for those that were
            // running, and is then reset.
            Iterator<Component> iterator = components.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Component component = iterator.next();
                component.stop();
                component.reset();
            } while(true);
            // The listener still sees running as true, and the old current component, when
            // onSequenceStopped arrives.
            if(listener != null)
                listener.onSequenceStopped(this);
            current = null;
            running = false;
        }
    }

    public Component getCurrent()
    {
        return current;
    }

    public void setListener(SequenceListener sequenceListener)
    {
        listener = sequenceListener;
    }

    public ArrayList getHistory()
    {
        return history;
    }

    public void sortComponents()
    {
        Collections.sort(components, new ComponentOrderComparator(this));
    }

}
