package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * Server answer listing downloadable watch faces per device type.
 */
public class DownloadUiResultBean {
    private List<DownloadUiBean> downloadUI;

    /**
     * Returns the list itself, not a copy.
     */
    public List<DownloadUiBean> getDownloadUI() {
        return downloadUI;
    }
}
