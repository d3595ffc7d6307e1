// Stand-in for the com.evmero.protocol band SDK (not available here): ECameraStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ECameraStatus {
    OPEN_SUCCESS, OPEN_FAIL, TAKEPHOTO_CAN, CLOSE_SUCCESS, CLOSE_FAIL
}
