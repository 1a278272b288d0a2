// Stand-in for Pangle's ad request description: keeps the ad count and the template view size the
// stand-in loader uses; the other settings are taken and not used.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final int adCount;
    final float expressViewWidth;
    final float expressViewHeight;

    private AdSlot(Builder builder) {
        adCount = builder.adCount;
        expressViewWidth = builder.expressViewWidth;
        expressViewHeight = builder.expressViewHeight;
    }

    public static class Builder {
        private int adCount = 1;
        private float expressViewWidth;
        private float expressViewHeight;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressViewWidth = width;
            expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
