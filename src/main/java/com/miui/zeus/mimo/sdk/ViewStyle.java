/*
 * Holds layout and appearance settings for a view as public mutable fields and copies them across
 * a Parcel. writeToParcel writes fourteen ints, then three flag bytes, two more ints and a final
 * flag byte, and readFromParcel reads them back in that same order into a new instance, so the two
 * lists must always change together. anchorView is not written, so a copy rebuilt from a parcel
 * has it null. createFromParcel and writeToParcel first call PatchProxy.proxy and, when it reports
 * isSupported, use its outcome instead of their own body.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ViewStyle implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parcel-based unmarshalling uses CREATOR to rebuild instances; createFromParcel hands the
     * work to readFromParcel unless the proxy supplies a result.
     */
    public static final Parcelable.Creator<ViewStyle> CREATOR = new Parcelable.Creator<ViewStyle>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ViewStyle createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 3255,
                    new Class[]{Parcel.class}, ViewStyle.class);
            // When the proxy reports isSupported, its result is cast and returned and the parcel
            // is not read at all, so its read position does not move.
            if (result.isSupported) {
                return (ViewStyle) result.result;
            }
            return ViewStyle.readFromParcel(in);
        }

        @Override
        public ViewStyle[] newArray(int size) {
            return new ViewStyle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported proxy result skips the body, so nothing is written to dest.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3254,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeInt(this.alpha);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.paddingLeft);
        dest.writeInt(this.paddingRight);
        dest.writeInt(this.paddingTop);
        dest.writeInt(this.paddingBottom);
        dest.writeInt(this.marginLeft);
        dest.writeInt(this.marginTop);
        dest.writeInt(this.marginRight);
        dest.writeInt(this.marginBottom);
        dest.writeInt(this.gravity);
        dest.writeInt(this.cornerRadius);
        // Each boolean goes out as one byte, 1 for true and 0 for false; readFromParcel treats
        // only 1 as true, so any other byte reads back as false.
        dest.writeByte((byte) (this.fullWidth ? 1 : 0));
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.clickable ? 1 : 0));
        dest.writeInt(this.strokeColor);
        dest.writeInt(this.textColor);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * A Parcel stores no field names, so reads must follow the write order exactly; for example,
     * swapping the marginTop and marginRight reads would silently exchange those two values.
     */
    private static ViewStyle readFromParcel(Parcel in) {
        ViewStyle viewStyle = new ViewStyle();
        viewStyle.alpha = in.readInt();
        viewStyle.width = in.readInt();
        viewStyle.height = in.readInt();
        viewStyle.backgroundColor = in.readInt();
        viewStyle.paddingLeft = in.readInt();
        viewStyle.paddingRight = in.readInt();
        viewStyle.paddingTop = in.readInt();
        viewStyle.paddingBottom = in.readInt();
        viewStyle.marginLeft = in.readInt();
        viewStyle.marginTop = in.readInt();
        viewStyle.marginRight = in.readInt();
        viewStyle.marginBottom = in.readInt();
        viewStyle.gravity = in.readInt();
        viewStyle.cornerRadius = in.readInt();
        viewStyle.fullWidth = in.readByte() == 1;
        viewStyle.visible = in.readByte() == 1;
        viewStyle.clickable = in.readByte() == 1;
        viewStyle.strokeColor = in.readInt();
        viewStyle.textColor = in.readInt();
        viewStyle.enabled = in.readByte() == 1;
        return viewStyle;
    }

    /**
     * Never written to a parcel, so only the in-process instance keeps this reference.
     */
    public View anchorView = null;
    public int alpha = 0xFF;
    public int width = -1;
    public int height = -1;

    public int paddingLeft = 0;
    public int paddingBottom = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;

    public int marginLeft = 0;
    public int marginBottom = 0;
    public int marginRight = 0;
    public int marginTop = 0;


    public int gravity = 0;
    /**
     * visible, fullWidth and enabled start as false unless a caller sets them.
     */
    public boolean visible;

    public boolean fullWidth;
    public boolean clickable = false;

    public int cornerRadius = 0;
    public int backgroundColor = android.R.color.black;
    public int strokeColor = -1;
    public int textColor = -1;

    public boolean enabled;
}
