/*
 * Rebuilds a Stopper from a Parcel using only the base Component fields, in the order that
 * Component.writeToParcel writes them. newArray returns typed Stopper arrays.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;

final class StopperCreator
    implements android.os.Parcelable.Creator
{

    StopperCreator()
    {
    }

    public Stopper createStopper(Parcel parcel)
    {
        Stopper stopper = new Stopper();
        stopper.readFromParcel(parcel);
        return stopper;
    }

    public Stopper[] newStopperArray(int size)
    {
        return new Stopper[size];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createStopper(parcel);
    }

    public Object[] newArray(int size)
    {
        return newStopperArray(size);
    }
}
