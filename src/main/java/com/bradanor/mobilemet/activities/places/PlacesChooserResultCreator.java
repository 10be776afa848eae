/*
 * Rebuilds a PlacesChooserResult from a Parcel, reading the fields in exactly the order
 * writeToParcel wrote them.
 */
package com.bradanor.mobilemet.activities.places;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlacesChooserResultCreator implements Parcelable.Creator {
    @Override public final Object createFromParcel(Parcel parcel) {
        PlacesChooserActivity.PlacesChooserResult result = new PlacesChooserActivity.PlacesChooserResult() ;
        result.placeID = parcel.readString() ;
        result.name = parcel.readString() ;
        result.lat = parcel.readDouble() ;
        result.lon = parcel.readDouble() ;
        result.country = parcel.readString() ;
        // isDefault was written as 1 or 0, so any other value reads as false.
        result.isDefault = parcel.readInt() == 1 ;
        return result ;
    }

    @Override public final Object[] newArray(int size) {
        // Returns a typed PlacesChooserResult array so the Parcel framework can build arrays of
        // results.
        return new PlacesChooserActivity.PlacesChooserResult[size];
    }
}
