package com.belvinor.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries two app id strings and a nested pair of ad strings between Android components as a
 * Parcelable. writeToParcel writes appId, adAppId, then adpInfo, and the Parcel constructor reads
 * them back in that same order, so adding or reordering a field means changing both methods
 * together. Only these three fields go into the parcel, so nothing inherited from DataObject is
 * carried across.
 */
public class FengXingBean extends DataObject implements Parcelable {

    public String appId;
    public String adAppId;
    public AdpInfoBean adpInfo;

    protected FengXingBean(Parcel in) {
        appId = in.readString();
        adAppId = in.readString();
        // Passes the nested class's loader so the Parcel can find AdpInfoBean's CREATOR; a null
        // adpInfo is written as a null marker and read back as null.
        adpInfo = in.readParcelable(AdpInfoBean.class.getClassLoader());
    }

    public static final Creator<FengXingBean> CREATOR = new Creator<FengXingBean>() {
        @Override
        public FengXingBean createFromParcel(Parcel in) {
            return new FengXingBean(in);
        }

        @Override
        public FengXingBean[] newArray(int size) {
            return new FengXingBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag stays 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(adAppId);
        dest.writeParcelable(adpInfo, flags);
    }

    public static class AdpInfoBean implements Parcelable {

        public String preMediaAdp;
        public String playPauseAdp;


        /**
         * Reads preMediaAdp and then playPauseAdp, the same order writeToParcel below writes them.
         */
        protected AdpInfoBean(Parcel in) {
            preMediaAdp = in.readString();
            playPauseAdp = in.readString();
        }

        public static final Creator<AdpInfoBean> CREATOR = new Creator<AdpInfoBean>() {
            @Override
            public AdpInfoBean createFromParcel(Parcel in) {
                return new AdpInfoBean(in);
            }

            @Override
            public AdpInfoBean[] newArray(int size) {
                return new AdpInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(preMediaAdp);
            dest.writeString(playPauseAdp);
        }
    }
}
