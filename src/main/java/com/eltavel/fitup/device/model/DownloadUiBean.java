package com.eltavel.fitup.device.model;

/**
 * Downloadable watch faces for the device numbers in nums.
 */
public class DownloadUiBean {
    private int[] nums;
    private DownloadUi[] UIs;

    /**
     * Returns the array itself, so a caller's changes show here.
     */
    public int[] getNums() {
        return nums;
    }

    public DownloadUi[] getUIs() {
        return UIs;
    }
}
