// Stand-in for the com.criteo SDK, which is not served.
package com.criteo.render;

public final class ViewBinder {
    public final int layoutId;
    public final int mainImageId;
    public final int titleId;
    public final int descriptionId;
    public final int callToActionId;
    public final int privacyIconImageId;
    public final int advertiserImageId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        mainImageId = b.mainImageId;
        titleId = b.titleId;
        descriptionId = b.descriptionId;
        callToActionId = b.callToActionId;
        privacyIconImageId = b.privacyIconImageId;
        advertiserImageId = b.advertiserImageId;
    }

    public static final class Builder {
        private final int layoutId;
        private int mainImageId;
        private int titleId;
        private int descriptionId;
        private int callToActionId;
        private int privacyIconImageId;
        private int advertiserImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descriptionId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder privacyIconImageId(int id) {
            privacyIconImageId = id;
            return this;
        }

        public Builder advertiserImageId(int id) {
            advertiserImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
