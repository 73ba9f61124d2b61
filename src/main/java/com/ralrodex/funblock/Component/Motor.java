package com.ralrodex.funblock.Component;

import android.os.Parcel;

/**
 * Parcel order after the base fields is direction, power, workMode.
 */
public class Motor extends Component
{

    public int power;
    public int direction;
    public int workMode;
    public static final android.os.Parcelable.Creator CREATOR = new MotorCreator();

    public Motor()
    {
        direction = 0;
        // ComponentSequence acts on workMode: 0 starts the motor on a passing sensor, 1 stops it
        // and moves the sequence on.
        workMode = 0;
    }

    protected void readFromParcel(Parcel parcel)
    {
        super.readFromParcel(parcel);
        direction = parcel.readInt();
        power = parcel.readInt();
        workMode = parcel.readInt();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        Motor clone = (Motor)super.clone();
        clone.direction = direction;
        clone.power = power;
        clone.workMode = workMode;
        return clone;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(direction);
        parcel.writeInt(power);
        parcel.writeInt(workMode);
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
