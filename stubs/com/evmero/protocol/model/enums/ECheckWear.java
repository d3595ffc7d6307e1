// Stand-in for the com.evmero.protocol band SDK (not available here): ECheckWear values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ECheckWear {
    OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL
}
