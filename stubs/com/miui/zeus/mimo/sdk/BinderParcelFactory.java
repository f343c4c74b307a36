// Stands in for a missing part of the MiMo ad SDK: reading a BinderParcel back from a Parcel.
// A plain stand-in: the version written first by BinderParcel.writeToParcel picks the type.
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;

public final class BinderParcelFactory {
    public static BinderParcel fromParcel(Parcel parcel) {
        int version = parcel.readInt();
        return version == 2 ? new H5Request(parcel) : new BinderParcel(parcel);
    }
}
