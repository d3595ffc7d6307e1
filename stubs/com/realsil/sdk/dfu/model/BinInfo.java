// Stand-in for the Realtek (realsil) OTA SDK (not available here): an image file
// checked for upgrading; supportBinInputStreams holds the sections that fit the device.
package com.realsil.sdk.dfu.model;

import java.io.InputStream;
import java.util.List;

public class BinInfo {
    public List<InputStream> supportBinInputStreams;

    public BinInfo(List<InputStream> supportBinInputStreams) {
        this.supportBinInputStreams = supportBinInputStreams;
    }
}
