// Stand-in for the com.evmero.protocol band SDK (not available here): EAllSetStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EAllSetStatus {
    OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL
}
