/*
 * Keeps a type, a state and an enabled flag as public mutable fields, with named constants for
 * states from -1 to 5. The setters store any int without checking it against those constants.
 * toString joins state, enabled and type with separator strings for logging.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class Spec {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATE_DONE = 5;
    public static final int STATE_ERROR = 4;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NONE = -1;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 2;
    /**
     * New instances start enabled. The constructor sets only type and state.
     */
    public boolean enabled = true;
    public int state;
    public int type;

    public Spec(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // When PatchProxy reports the call as supported, its string replaces the built one.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2131, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[0], ""));
        sb.append(this.state);
        sb.append(StringDecoder.decode(new byte[0], ""));
        sb.append(this.enabled);
        sb.append(StringDecoder.decode(new byte[0], ""));
        sb.append(this.type);
        // Appending an empty string adds nothing to the output.
        sb.append("");
        return sb.toString();
    }

    public int getState() {
        return this.state;
    }

    public int getType() {
        return this.type;
    }
}
