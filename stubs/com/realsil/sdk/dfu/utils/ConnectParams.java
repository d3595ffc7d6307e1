// Stand-in for the Realtek (realsil) OTA SDK (not available here): which device to connect for an OTA.
package com.realsil.sdk.dfu.utils;

public final class ConnectParams {
    final String address;

    private ConnectParams(String address) {
        this.address = address;
    }

    public static final class Builder {
        private String address;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams(address);
        }
    }
}
