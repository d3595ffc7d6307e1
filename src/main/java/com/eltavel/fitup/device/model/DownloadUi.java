package com.eltavel.fitup.device.model;

/**
 * One downloadable watch face: preview image and firmware file addresses.
 */
public class DownloadUi {
    /**
     * Both values are addresses, not local file paths.
     */
    private String imgPath;
    private String binPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }
}
