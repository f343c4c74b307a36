/*
 * Carries a text string across a binder parcel, on top of whatever BinderParcel writes, and turns
 * the binder it holds into an IH5Listener. writeToParcel writes the parent's fields first and then
 * the text, and the Parcel constructor reads them in that same order. The order must stay in step
 * on both sides, or the string would be read from the wrong position.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;
import mimo_1011.strings.codec.StringDecoder;

public class H5Request extends BinderParcel {
    private static final String TAG = StringDecoder.decode(new byte[0], "");
    private String text;

    @Override
    public int defaultVersion() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return this.text;
    }

    public H5Request(JsonPayload payload, IH5Listener listener, boolean flag, String text) {
        super(payload, listener, flag);
        // Empty or null text is logged but still stored.
        if (TextUtils.isEmpty(text)) {
            Log.e(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
        }
        this.text = text;
    }

    public H5Request(Parcel parcel) {
        super(parcel);
        try {
            // A null parcel leaves text null. Any read failure is logged, and text keeps its
            // default of null.
            this.text = parcel != null ? parcel.readString() : null;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""), e);
        }
    }

    @Override
    public IInterface wrapBinder(IBinder iBinder) {
        // Converts the raw binder through the AIDL stub's asInterface into the listener type.
        return toListener(iBinder);
    }

    public IH5Listener toListener(IBinder iBinder) {
        return IH5Listener.Stub.asInterface(iBinder);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.text);
    }
}
