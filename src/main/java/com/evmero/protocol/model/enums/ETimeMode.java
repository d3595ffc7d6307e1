/*
 * Two constants, MODE_12 with ordinal 0 and MODE_24 with ordinal 1.
 */
package com.evmero.protocol.model.enums;

public enum ETimeMode {
    MODE_12,MODE_24
}
