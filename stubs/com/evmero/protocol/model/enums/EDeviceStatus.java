// Stand-in for the com.evmero.protocol band SDK (not available here): EDeviceStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EDeviceStatus {
    FREE, BUSY, UNPASS_WEAR, CHARG_LOW
}
