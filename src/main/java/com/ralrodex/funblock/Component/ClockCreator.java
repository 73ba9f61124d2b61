/*
 * Rebuilds a Clock from a Parcel: base fields first through Component.readFromParcel, then
 * interval, matching Clock.writeToParcel. newArray returns typed Clock arrays.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;

final class ClockCreator
	implements android.os.Parcelable.Creator
{

	ClockCreator()
	{
	}

	public Clock createClock(Parcel parcel)
	{
	    Clock clock = new Clock();
	    clock.readFromParcel(parcel);
	    return clock;
	}

	public Clock[] newClockArray(int size)
	{
	    return new Clock[size];
	}

	public Object createFromParcel(Parcel parcel)
	{
	    return createClock(parcel);
	}

	public Object[] newArray(int size)
	{
	    return newClockArray(size);
	}
}
