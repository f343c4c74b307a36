/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. An ad slot request.
 */
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    private JADSlot() {
    }

    public static class Builder {
        public Builder setSlotID(String slotId) {
            return this;
        }

        public Builder setSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setTolerateTime(float tolerateTime) {
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            return this;
        }

        public Builder setSkipButtonHidden(boolean hidden) {
            return this;
        }

        public Builder setCloseButtonHidden(boolean hidden) {
            return this;
        }

        public JADSlot build() {
            return new JADSlot();
        }
    }
}
