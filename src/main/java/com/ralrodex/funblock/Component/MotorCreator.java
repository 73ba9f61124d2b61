/*
 * Parcelable creator for Motor; createFromParcel and newArray delegate to the typed createMotor
 * and newMotorArray.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;

final class MotorCreator
    implements android.os.Parcelable.Creator
{

    MotorCreator()
    {
    }

    /**
     * Field order direction, power, workMode must match Motor.writeToParcel. The result has no
     * listener.
     */
    public Motor createMotor(Parcel parcel)
    {
        Motor motor = new Motor();
        motor.readFromParcel(parcel);
        return motor;
    }

    /**
     * Array slots start null; the caller fills them.
     */
    public Motor[] newMotorArray(int size)
    {
        return new Motor[size];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createMotor(parcel);
    }

    public Object[] newArray(int size)
    {
        return newMotorArray(size);
    }
}
