/*
 * A component whose result comes from distance readings pushed in through onReading. start marks
 * it running, and 500 ms later a DistanceSensorTask reports it started. Each reading taken while
 * running is tested against threshold by mode and reported as a result. Parcel order after the
 * base fields is lastReading, threshold, mode.
 */
package com.ralrodex.funblock.Component;

import android.os.Handler;
import android.os.Parcel;

public class DistanceSensor extends Component
{

    public int lastReading;
    protected Handler handler;
    public int threshold;
    public int mode;
    public static final android.os.Parcelable.Creator CREATOR = new DistanceSensorCreator();

    public DistanceSensor()
    {
        handler = new Handler();
    }

    public void start()
    {
        if(!running)
        {
            running = true;
            handler.postDelayed(new DistanceSensorTask(this), 500L);
        }
    }

    public void onReading(int reading)
    {
        if(!running)
            return;
        boolean pass = false;
        // Mode 0 passes above threshold and mode 2 below it. Mode 1 passes when the change since
        // the last reading exceeds it: with threshold 10, last 30 and reading 45, the change is
        // 15, a pass. Other modes fail.
        switch(mode)
        {
        case 0:
            pass = reading > threshold;
            break;

        case 1:
            pass = Math.abs(reading - lastReading) > threshold;
            break;

        case 2:
            pass = reading < threshold;
            break;
        }
        lastReading = reading;
        if(listener != null)
            listener.onComponentResult(this, pass);
    }

    protected void readFromParcel(Parcel parcel)
    {
        super.readFromParcel(parcel);
        lastReading = parcel.readInt();
        threshold = parcel.readInt();
        mode = parcel.readInt();
    }

    public void reset()
    {
        // Clearing lastReading makes the first mode 1 reading of a new run compare against 0.
        super.reset();
        lastReading = 0;
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        DistanceSensor clone = (DistanceSensor)super.clone();
        clone.lastReading = lastReading;
        clone.threshold = threshold;
        clone.mode = mode;
        return clone;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(lastReading);
        parcel.writeInt(threshold);
        parcel.writeInt(mode);
    }

}
