/*
 * Rebuilds a DistanceSensor from a Parcel: base fields, then lastReading, threshold and mode. The
 * constructor creates a Handler, so createFromParcel must run on a thread that has a Looper.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;

final class DistanceSensorCreator
    implements android.os.Parcelable.Creator
{

    DistanceSensorCreator()
    {
    }

    public DistanceSensor createDistanceSensor(Parcel parcel)
    {
        DistanceSensor sensor = new DistanceSensor();
        sensor.readFromParcel(parcel);
        return sensor;
    }

    public DistanceSensor[] newDistanceSensorArray(int size)
    {
        return new DistanceSensor[size];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createDistanceSensor(parcel);
    }

    public Object[] newArray(int size)
    {
        return newDistanceSensorArray(size);
    }
}
