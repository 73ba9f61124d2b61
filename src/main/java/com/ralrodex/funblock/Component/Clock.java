/*
 * A component that reports a true result once, interval seconds after start. A java.util.Timer
 * runs ClockTask on its own thread, which messages ClockHandler, so the result is delivered on the
 * thread that created the Clock. stop cancels the timer.
 */
package com.ralrodex.funblock.Component;

import android.os.Handler;
import android.os.Parcel;

import java.util.Timer;

public class Clock extends Component
{

    private Timer timer;
    Handler handler = new ClockHandler(this);
    public static final android.os.Parcelable.Creator CREATOR = new ClockCreator();
    public double interval;

    public Clock()
    {
        timer = null;
    }

    protected void readFromParcel(Parcel parcel)
    {
        super.readFromParcel(parcel);
        interval = parcel.readDouble();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        Clock clone = (Clock)super.clone();
        clone.interval = interval;
        clone.handler = new ClockHandler(clone);
        return clone;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeDouble(interval);
    }

    public void start()
    {
        if(!running)
        {
            timer = new Timer();
            try
            {
                // The delay is in whole milliseconds and truncated: interval 1.5 gives 1500 ms and
                // 0.0004 gives 0. A negative delay makes schedule throw, which is caught here, and
                // the clock still counts as running.
                timer.schedule(new ClockTask(this), (int)(1000D * interval));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            running = true;
            if(listener != null)
                listener.onComponentStarted(this);
        }
    }

    public void stop()
    {
        if(running)
        {
            timer.cancel();
            running = false;
            if(listener != null)
                listener.onComponentStopped(this);
        }
    }

}
