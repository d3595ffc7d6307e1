/*
 * Names the requested operation: read the state, or set it open or closed.
 */
package com.evmero.protocol.model.enums;

public enum ELowPowerOprate {
    READ, SETTING_OPEN, SETTING_CLOSE
}
