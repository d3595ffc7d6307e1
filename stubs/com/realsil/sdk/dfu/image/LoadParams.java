// Stand-in for the Realtek (realsil) OTA SDK (not available here): how an image file is checked.
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public final class LoadParams {
    final int primaryIcType;
    final String filePath;
    final String fileSuffix;
    final OtaDeviceInfo otaDeviceInfo;
    final boolean icCheckEnabled;
    final boolean sectionSizeCheckEnabled;
    final boolean versionCheckEnabled;

    private LoadParams(Builder b) {
        primaryIcType = b.primaryIcType;
        filePath = b.filePath;
        fileSuffix = b.fileSuffix;
        otaDeviceInfo = b.otaDeviceInfo;
        icCheckEnabled = b.icCheckEnabled;
        sectionSizeCheckEnabled = b.sectionSizeCheckEnabled;
        versionCheckEnabled = b.versionCheckEnabled;
    }

    public static final class Builder {
        private int primaryIcType;
        private String filePath;
        private String fileSuffix;
        private OtaDeviceInfo otaDeviceInfo;
        private boolean icCheckEnabled;
        private boolean sectionSizeCheckEnabled;
        private boolean versionCheckEnabled;

        public Builder setPrimaryIcType(int type) {
            primaryIcType = type;
            return this;
        }

        public Builder setFilePath(String path) {
            filePath = path;
            return this;
        }

        public Builder setFileSuffix(String suffix) {
            fileSuffix = suffix;
            return this;
        }

        public Builder setOtaDeviceInfo(OtaDeviceInfo info) {
            otaDeviceInfo = info;
            return this;
        }

        public Builder setIcCheckEnabled(boolean enabled) {
            icCheckEnabled = enabled;
            return this;
        }

        public Builder setSectionSizeCheckEnabled(boolean enabled) {
            sectionSizeCheckEnabled = enabled;
            return this;
        }

        public Builder setVersionCheckEnabled(boolean enabled) {
            versionCheckEnabled = enabled;
            return this;
        }

        public LoadParams build() {
            return new LoadParams(this);
        }
    }
}
