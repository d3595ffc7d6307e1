// Stand-in for the com.evmero.protocol band SDK (not available here): EScreenLight values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EScreenLight {
    SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL
}
