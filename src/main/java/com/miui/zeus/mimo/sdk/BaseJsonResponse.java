/*
 * Parses a JSON response body into a result code, message and type, then hands the same parsed
 * object to a subclass through parseExtra so the subclass can read its own fields. Subclasses also
 * decide isValid, while isSuccess and toDisplayString depend only on the three common values.
 * toDisplayString first defers to a patch proxy and builds its own text only when no patch handles
 * the call.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonResponse
{
    /**
     * Patch hook read by toDisplayString; when the proxy reports isSupported, its result replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_INVALID = -1;
    private static final String PREFIX_TYPE;
    private static final String PREFIX_DATA;
    private static final String PREFIX_VERSION;
    private int resultCode;
    private String resultMessage;
    private int resultType;

    public abstract boolean isValid();

    /**
     * Throws JSONException when s is not a JSON object. Missing keys keep the defaults set first,
     * so a body without a code yields resultCode -1 and isSuccess false.
     */
    public BaseJsonResponse(final String s) throws JSONException {
        this.resultCode = -1;
        this.resultType = 0;
        final JSONObject jsonObject = new JSONObject(s);
        this.resultCode = jsonObject.optInt(StringDecoder.decode(new byte[] {

        }, ""), this.resultCode);
        this.resultMessage = jsonObject.optString(StringDecoder.decode(new byte[]{

        }, ""), "");
        this.resultType = jsonObject.optInt(StringDecoder.decode(new byte[] {

        }, ""), this.resultType);
        // Runs before the subclass constructor body and its field initializers, so parseExtra
        // cannot rely on subclass fields being set yet, and any field it assigns that has an
        // explicit initializer is overwritten afterwards.
        this.parseExtra(jsonObject);
    }

    public abstract void parseExtra(final JSONObject jsonObject);

    public final int getResultType() {
        return this.resultType;
    }

    public final String getResultMessage() {
        return this.resultMessage;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    /**
     * True only for STATUS_SUCCESS (0); the -1 default and every other code count as failure.
     */
    public final boolean isSuccess() {
        return this.resultCode == 0;
    }

    public String toDisplayString() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, BaseJsonResponse.changeQuickRedirect, false, 2395, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        // The value after PREFIX_TYPE is the result code, and the value after PREFIX_VERSION is
        // the result type.
        sb.append(BaseJsonResponse.PREFIX_TYPE);
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        sb.append(this.getResultCode());
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        sb.append(BaseJsonResponse.PREFIX_VERSION);
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        sb.append(this.getResultType());
        // The message part, labelled by PREFIX_DATA, is added only when the message is neither
        // null nor empty.
        if (!TextUtils.isEmpty((CharSequence)this.getResultMessage())) {
            sb.append(StringDecoder.decode(new byte[] {

            }, ""));
            sb.append(StringDecoder.decode(new byte[] {

            }, ""));
            sb.append(BaseJsonResponse.PREFIX_DATA);
            sb.append(StringDecoder.decode(new byte[] {

            }, ""));
            sb.append(this.getResultMessage());
            sb.append(StringDecoder.decode(new byte[]{

            }, ""));
        }
        sb.append(StringDecoder.decode(new byte[] {

        }, ""));
        return sb.toString();
    }

    static {
        // Decoded once at class load and shared by every toDisplayString call.
        PREFIX_TYPE = StringDecoder.decode(new byte[] {

        }, "");
        PREFIX_DATA = StringDecoder.decode(new byte[] {

        }, "");
        PREFIX_VERSION = StringDecoder.decode(new byte[]{

        }, "");
    }
}
