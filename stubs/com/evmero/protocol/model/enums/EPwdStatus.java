// Stand-in for the com.evmero.protocol band SDK (not available here): EPwdStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EPwdStatus {
    CHECK_SUCCESS, CHECK_AND_TIME_SUCCESS, CHECK_FAIL, SETTING_SUCCESS
}
