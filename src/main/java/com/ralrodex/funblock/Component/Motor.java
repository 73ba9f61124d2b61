package com.ralrodex.funblock.Component;

import android.os.Parcel;

/**
 * Parcel order after the base fields is power, steps, direction.
 */
public class Motor extends Component
{

    public int steps;
    public int power;
    public int direction;
    public static final android.os.Parcelable.Creator CREATOR = new MotorCreator();

    public Motor()
    {
        power = 0;
        // ComponentSequence acts on direction: 0 starts the motor on a passing sensor, 1 stops it
        // and moves the sequence on.
        direction = 0;
    }

    protected void readFromParcel(Parcel parcel)
    {
        super.readFromParcel(parcel);
        power = parcel.readInt();
        steps = parcel.readInt();
        direction = parcel.readInt();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        Motor clone = (Motor)super.clone();
        clone.power = power;
        clone.steps = steps;
        clone.direction = direction;
        return clone;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(power);
        parcel.writeInt(steps);
        parcel.writeInt(direction);
    }

    public void start()
    {
        // Unlike the base class, this starts even while already running, then reports started and
        // a true result right away.
        running = true;
        if(listener != null)
            listener.onComponentStarted(this);
        if(listener != null)
            listener.onComponentResult(this, true);
    }

}
