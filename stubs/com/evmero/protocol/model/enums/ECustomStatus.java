// Stand-in for the com.evmero.protocol band SDK (not available here): ECustomStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ECustomStatus {
    SETTING_SUCCESS, READ_SUCCESS, FAIL
}
