/*
 * Three plain constants, with ordinals MANUALLY 0, AUTO 1 and ALL 2.
 */
package com.evmero.protocol.model.enums;

public enum  EEcgDataType {
    MANUALLY,
    AUTO,
    ALL//手动检测和自动检测的
}
