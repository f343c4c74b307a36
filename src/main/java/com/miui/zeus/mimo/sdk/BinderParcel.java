/*
 * Carries an ad's JSON description, a remote interface and a ready flag across processes as a
 * Parcelable. writeToParcel emits a version int, the payload as JSON text (empty when absent), the
 * interface binder and the flag as 1 or 0. The Parcel constructor reads the text, binder and flag
 * back, turning the text into a JsonPayload and the raw binder into T through the overridable
 * wrapBinder. JsonPayload holds eight strings and converts them to and from a JSONObject under
 * fixed keys, while unmarshalling through CREATOR goes to BinderParcelFactory.fromParcel.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BinderParcel<T extends IInterface> implements Parcelable {
    private static final String logTag;
    /**
     * Raw Creator, so the framework receives plain Object values that are BinderParcel instances.
     */
    public static final Creator<BinderParcel> CREATOR = new ParcelCreator();
    public JsonPayload info;
    public boolean ready;
    public T binder;
    /**
     * Set through an overridable method during field initialization, so a subclass override runs
     * before that subclass's constructor body.
     */
    public int version = defaultVersion();
    static {
        logTag = StringDecoder.decode(new byte[]{
        }, "");
    }

    /**
     * Reads the info string, then the binder, then the ready int; no version is read here,
     * although writeToParcel writes a version int ahead of these. A null parcel leaves info and
     * binder null and ready false.
     */
    public BinderParcel(final Parcel parcel) {
        if (parcel != null) {
            this.version = this.defaultVersion();
            this.info = parseInfo(parcel.readString());
            // The base wrapBinder returns null, so binder stays null unless a subclass converts
            // the raw binder.
            this.binder = this.wrapBinder(parcel.readStrongBinder());
            // Any value above zero means ready, so 1 gives true and 0 or -1 give false;
            // writeToParcel stores 1 or 0 via toInt, so the flag round-trips.
            this.ready = this.isPositive(parcel.readInt());
        }
    }

    /**
     * Returns null instead of throwing for any failure and logs it. For example, the empty string
     * written for a missing payload fails to parse and comes back as null, and a null from
     * fromJson on a JSONException passes straight through.
     */
    public final JsonPayload parseInfo(final String json) {
        try {
            return JsonPayload.fromJson(json);
        }
        catch (Exception e) {
            Log.e(logTag, StringDecoder.decode(new byte[]{
            }, ""), e);
            return null;
        }
    }

    public JsonPayload getInfo() {
        return this.info;
    }

    public boolean isReady() {
        return this.ready;
    }

    public T getBinder() {
        return this.binder;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.version);
        final JsonPayload info = this.info;
        // A null payload is written as an empty string rather than null, and parseInfo later turns
        // that back into null.
        parcel.writeString(info == null ? "" : info.toJsonString());
        // Writes the interface's binder, or a null binder when binder is null.
        parcel.writeStrongInterface(this.binder);
        parcel.writeInt(this.toInt(this.ready));
    }

    /**
     * Builds an instance to send; version still comes from the field initializer through
     * defaultVersion.
     */
    public BinderParcel(final JsonPayload info, final T binder, final boolean ready) {
        this.info = info;
        this.binder = binder;
        this.ready = ready;
    }

    public int defaultVersion() {
        return 0;
    }

    public int toInt(final boolean value) {
        return !value ? 0 : 1;
    }

    // Subclasses turn the raw binder into their interface.
    public T wrapBinder(final IBinder binder) {
        return null;
    }

    public boolean isPositive(final int value) {
        return value > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static class ParcelCreator implements Creator
    {
        @Override
        public Object[] newArray(int size) {
            return this.newArrayOf(size);
        }

        public BinderParcel[] newArrayOf(int size) {
            return new BinderParcel[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        public BinderParcel readFromParcel(Parcel parcel) {
            return BinderParcelFactory.fromParcel(parcel);
        }
    }

    /**
     * Holds eight ad strings with no setters, so the values are fixed at construction.
     */
    public static class JsonPayload {
        private static final String KEY_AD_ID;
        private static final String KEY_TITLE;
        private static final String KEY_PACKAGE_NAME;
        private static final String KEY_ICON_URL;
        private static final String KEY_CLICK_URL;
        private static final String KEY_DESCRIPTION;
        private static final String KEY_SOURCE_NAME;
        private static final String KEY_EXTRA;
        private String adId;
        private String title;
        private String packageName;
        private String iconUrl;
        private String description;
        private String clickUrl;
        private String sourceName;
        private String extra;

        static {
            KEY_AD_ID = StringDecoder.decode(new byte[]{
            }, "");
            KEY_TITLE = StringDecoder.decode(new byte[]{
            }, "");
            KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{
            }, "");
            KEY_ICON_URL = StringDecoder.decode(new byte[]{
            }, "");
            KEY_CLICK_URL = StringDecoder.decode(new byte[]{
            }, "");
            KEY_DESCRIPTION = StringDecoder.decode(new byte[]{
            }, "");
            KEY_SOURCE_NAME = StringDecoder.decode(new byte[]{
            }, "");
            KEY_EXTRA = StringDecoder.decode(new byte[]{
            }, "");
        }

        public JsonPayload(final String adId, final String title, final String packageName, final String iconUrl, final String description, final String clickUrl, final String sourceName, final String extra) {
            this.adId = adId;
            this.title = title;
            this.packageName = packageName;
            this.iconUrl = iconUrl;
            this.description = description;
            this.clickUrl = clickUrl;
            this.sourceName = sourceName;
            this.extra = extra;
        }

        public String getAdId() {
            return this.adId;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public String getClickUrl() {
            return this.clickUrl;
        }

        public String getSourceName() {
            return this.sourceName;
        }

        public String getTitle() {
            return this.title;
        }

        public String getExtra() {
            return this.extra;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * org.json drops a key whose value is null, so null fields are left out here and fromJson
         * reads them back as empty strings rather than null.
         */
        public String toJsonString() {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(JsonPayload.KEY_AD_ID, this.adId);
                jsonObject.put(JsonPayload.KEY_TITLE, this.title);
                jsonObject.put(JsonPayload.KEY_PACKAGE_NAME, this.packageName);
                jsonObject.put(JsonPayload.KEY_ICON_URL, this.iconUrl);
                jsonObject.put(JsonPayload.KEY_DESCRIPTION, this.description);
                jsonObject.put(JsonPayload.KEY_CLICK_URL, this.clickUrl);
                jsonObject.put(JsonPayload.KEY_SOURCE_NAME, this.sourceName);
                jsonObject.put(JsonPayload.KEY_EXTRA, this.extra);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * optString returns an empty string for a missing key, so partial JSON still yields a
         * payload; only text that is not a JSON object gives null.
         */
        public static JsonPayload fromJson(final String s) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                return new JsonPayload(jsonObject.optString(JsonPayload.KEY_AD_ID), jsonObject.optString(JsonPayload.KEY_TITLE), jsonObject.optString(JsonPayload.KEY_PACKAGE_NAME), jsonObject.optString(JsonPayload.KEY_ICON_URL), jsonObject.optString(JsonPayload.KEY_DESCRIPTION), jsonObject.optString(JsonPayload.KEY_CLICK_URL), jsonObject.optString(JsonPayload.KEY_SOURCE_NAME), jsonObject.optString(JsonPayload.KEY_EXTRA));
            }
            catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
