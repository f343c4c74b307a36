// Stands in for a missing part of the MiMo ad SDK: the base of its ads (only the loss reasons are used). A plain stand-in.
package com.miui.zeus.mimo.sdk.base;

public class BaseAd {
    public enum LossReason {
        TYPE_OTHER(0, "");

        private final int value;
        private final String message;

        LossReason(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
