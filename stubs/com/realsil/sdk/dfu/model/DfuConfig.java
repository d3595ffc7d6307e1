// Stand-in for the Realtek (realsil) OTA SDK (not available here): what an OTA run sends and to whom.
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private String filePath;
    private String address;
    private int otaWorkMode;
    private boolean automaticActiveEnabled;
    private int fileIndicator;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public void setAutomaticActiveEnabled(boolean automaticActiveEnabled) {
        this.automaticActiveEnabled = automaticActiveEnabled;
    }

    public void setFileIndicator(int fileIndicator) {
        this.fileIndicator = fileIndicator;
    }

    @Override
    public String toString() {
        return "DfuConfig{address=" + address + ", filePath=" + filePath + ", otaWorkMode=" + otaWorkMode
                + ", automaticActive=" + automaticActiveEnabled + ", fileIndicator=" + fileIndicator + "}";
    }
}
