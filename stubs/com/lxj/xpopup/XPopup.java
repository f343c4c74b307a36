// Stand-in for XPopup (com.lxj.xpopup.XPopup), written from the project's one call site:
// XPopup.Builder(context).asCustom(popup) hands the popup back; the popup shows itself.
package com.lxj.xpopup;

import android.content.Context;

public final class XPopup {
    private XPopup() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Object asCustom(Object popup) {
            return popup;
        }
    }
}
