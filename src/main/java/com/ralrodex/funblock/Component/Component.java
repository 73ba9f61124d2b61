/*
 * Base building block of a ComponentSequence. It holds parcelable and cloneable data, a running
 * flag, and a listener that hears starts, stops and results. The base start and stop only flip
 * running and notify; subclasses add behaviour and results. ComponentSequence uses kind to decide
 * how to handle a result and port to find targets.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Component
	implements Parcelable, Cloneable
{

	public static final android.os.Parcelable.Creator CREATOR = new ComponentCreator();
    public int kind;
    public String label;
    public ArrayList<Integer> connectedPorts;
    public int order;
    public int row;
    public int port;
    public int level;
    protected ComponentListener listener;
    public boolean running;

	public Component()
	{
	    connectedPorts = new ArrayList<>(0);
	}

	/**
	 * Parcel order is label, kind, order, row, port, level, and writeToParcel must keep it.
	 * Subclasses read their own fields after these. connectedPorts, listener and running are not
	 * parcelled.
	 */
	protected void readFromParcel(Parcel parcel)
	{
	    label = parcel.readString();
	    kind = parcel.readInt();
	    order = parcel.readInt();
	    row = parcel.readInt();
	    port = parcel.readInt();
	    level = parcel.readInt();
	}

	public int describeContents()
	{
	    return 0;
	}

	public Object clone()
	    throws CloneNotSupportedException
	{
	    // Object.clone copies every field shallowly, so the clone shares this component's
	    // connectedPorts list and listener.
	    Component clone = (Component)super.clone();
	    clone.label = label;
	    clone.kind = kind;
	    clone.order = order;
	    clone.row = row;
	    clone.port = port;
	    clone.level = level;
	    return clone;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
	    parcel.writeString(label);
	    parcel.writeInt(kind);
	    parcel.writeInt(order);
	    parcel.writeInt(row);
	    parcel.writeInt(port);
	    parcel.writeInt(level);
	}

	public void setListener(ComponentListener listener)
	{
	    this.listener = listener;
	}

	/**
	 * Does nothing while already running. Results are left to the subclasses: Stopper sends its
	 * own, so the sequence moves on once per start.
	 */
	public void start()
	{
	    if(!running)
	    {
	        running = true;
	        if(listener != null)
	        {
	            listener.onComponentStarted(this);
	        }	        
	    }
	}

	public void stop()
	{
	    if(running)
	    {
	        running = false;
	        if(listener != null)
	            listener.onComponentStopped(this);
	    }
	}

	

	public void reset()
	{
	}
        
}
