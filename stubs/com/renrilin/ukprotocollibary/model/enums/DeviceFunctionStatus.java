// Stand-in for the renrilin UK band SDK (not available here): whether the band has a function, and
// for switchable ones whether it is on.
package com.renrilin.ukprotocollibary.model.enums;

public enum DeviceFunctionStatus {
    UN_SUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE
}
