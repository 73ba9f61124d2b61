/*
 * Holds a program's sequences and runs the one selected by index, passing its events on to a
 * CodingListener. Each added sequence reports to this program, which caches the current component
 * and forwards current-changed, sequence-started, component-finished and loop-finished events. A
 * finished loop stops the whole program. The running flag guards start and stop, so repeated calls
 * do nothing. Component queries look only at the selected sequence.
 */
package com.ralrodex.funblock.Coding;

import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.Component.ComponentSequence;
import com.ralrodex.funblock.Component.SequenceListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contains information about the entire program
 */
public class CodingProgram implements SequenceListener
{
    /**
     * Sequences in the order added; index picks the one that start runs.
     */
    private ArrayList<ComponentSequence> groups = new ArrayList<>(0);
    private boolean running;
    private Component current = null;
    /**
     * Starts at 0; getCurrent and start expect a valid position once groups is non-empty, while
     * the list queries return empty lists for an out-of-range value.
     */
    private int index;
    private CodingListener listener;

    public CodingProgram()
    {
    }

    /**
     * @return The component that is currently executing.
     */
    public Component getCurrent()
    {
        // Null only when no sequence has been added; otherwise the selected sequence decides.
        return (groups.size() > 0) ? groups.get(index).getCurrent() : null;
    }

    /**
     * Returns the first component on the given port in the selected sequence, or null when none
     * matches.
     */
    public Component findComponentByPort(int port)
    {
        Component component = null;
        Iterator<Component> iterator = getComponents().iterator();
        while(iterator.hasNext())
        {
            Component checkedComponent = iterator.next();
            if (checkedComponent.port == port)
            {
                component = checkedComponent;
                break;
            }
        }
        return component;
    }

    public void setListener(CodingListener listener)
    {
        this.listener = listener;
    }

    public void addGroup(ComponentSequence componentSequence)
    {
        // Registering first routes the sequence's events through this program to its listener.
        componentSequence.setListener(this);
        groups.add(componentSequence);
    }

    @Override
    public void onCurrentChanged(ComponentSequence sequence, Component component)
    {
        current = component;
        if (listener != null)
            listener.onCurrentChanged(sequence, component);
    }

    /**
     * Get all the components from the current sequence
     * @return ArrayList of components
     */
    public ArrayList<Component> getComponents()
    {
        // A new list holding the same component objects; empty when index is out of range.
        ArrayList<Component> componentList = new ArrayList<>(0);

        if (index >= 0 && index < groups.size())
        {
            // Get the component from the current sequence
            for (Component component : groups.get(index).getComponents())
                componentList.add(component);
        }

        return componentList;
    }

    /**
     * Set the current sequence of the program
     * @param newIndex
     */
    public void setIndex(int newIndex)
    {
        // Only changes which sequence later calls use; a running sequence is not stopped or
        // restarted.
        current = null;
        index = newIndex;
    }

    @Override
    public void onSequenceStarted(ComponentSequence sequence)
    {
        if (listener != null)
            listener.onSequenceStarted(sequence);
    }

    @Override
    public void onComponentFinished(ComponentSequence sequence, Component component)
    {
        if (listener != null)
            listener.onComponentFinished(sequence, component);
    }

    /**
     * Like getComponents, but keeps only components whose row is not 0.
     */
    public ArrayList<Component> getEnabledComponents()
    {
        ArrayList<Component> componentList = new ArrayList<>(0);

        if (index >= 0 && index < groups.size())
        {
            // Get the current sequence
            ComponentSequence sequence = groups.get(index);
            // Get all components from the sequence
            ArrayList<Component> components = sequence.getComponents();

            if (sequence != null)
            {
                for (Iterator<Component> iterator = components.iterator(); iterator.hasNext();)
                {
                    Component component = iterator.next();
                    if (component.row != 0)
                        componentList.add(component);
                }
            }
        }

        return componentList;
    }

    @Override
    public void onSequenceStopped(ComponentSequence sequence)
    {
    }

    @Override
    public void onLoopFinished(ComponentSequence sequence)
    {
        if (listener != null)
            listener.onLoopFinished(sequence);
        // Stopping after forwarding means the listener sees loop-finished before program-stopped.
        stop();
        if (sequence.getHistory().size() > 0)
        {
        }
    }

    public void start()
    {
        // Runs once until stop; with no sequences it still marks itself running but announces and
        // starts nothing.
        if (!running)
        {
            if (groups.size() > 0)
            {
                // Announced before the sequence starts, so the listener is already RUNNING when
                // the first sequence events arrive.
                if (listener != null)
                    listener.onProgramStarted(this);
                groups.get(index).start();
            }
            running = true;
        }
    }

    public void stop()
    {
        if (running)
        {
            // Cleared first, so a stop reached again while the sequences are stopping returns at
            // once.
            running = false;
            current = null;
            Iterator<ComponentSequence> iterator = groups.iterator();
            while(iterator.hasNext())
            {
                ComponentSequence sequence = iterator.next();
                sequence.stop();
            }
            if (listener != null)
                listener.onProgramStopped(this);
        }
    }

}
