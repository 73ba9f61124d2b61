/*
 * Component that reports a true result as soon as it is started; it parcels only the base fields.
 */
package com.ralrodex.funblock.Component;

import android.os.Parcel;

public class Stopper extends Component
{

    public static final android.os.Parcelable.Creator CREATOR = new StopperCreator();

    public Stopper()
    {
    }

    protected void readFromParcel(Parcel parcel)
    {
        super.readFromParcel(parcel);
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
    }

    public void start()
    {
        super.start();
        
            // Sent even when super.start returned early because the stopper was already running.
            if(listener != null)
                listener.onComponentResult(this, true);
        
    }

}
