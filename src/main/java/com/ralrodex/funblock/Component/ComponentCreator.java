/*
 * Rebuilds a base Component from a Parcel in the field order that Component.writeToParcel writes.
 * The result has an empty connectedPorts list and no listener, and it is not running.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;

final class ComponentCreator
	implements android.os.Parcelable.Creator
{

	ComponentCreator()
	{
	}

	public Component createComponent(Parcel parcel)
	{
	    Component component = new Component();
	    component.readFromParcel(parcel);
	    return component;
	}

	public Component[] newComponentArray(int size)
	{
	    return new Component[size];
	}

	public Object createFromParcel(Parcel parcel)
	{
	    return createComponent(parcel);
	}

	public Object[] newArray(int size)
	{
	    return newComponentArray(size);
	}
}
