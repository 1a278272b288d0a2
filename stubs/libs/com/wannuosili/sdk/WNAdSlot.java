// Stand-in for the wannuosili ad request description: the settings are taken and not used.
package com.wannuosili.sdk;

public class WNAdSlot {

    private WNAdSlot() {
    }

    public static class Builder {

        public Builder setSlotId(String slotId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public WNAdSlot build() {
            return new WNAdSlot();
        }
    }
}
