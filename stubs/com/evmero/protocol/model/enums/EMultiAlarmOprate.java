// Stand-in for the com.evmero.protocol band SDK (not available here): EMultiAlarmOprate values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EMultiAlarmOprate {
    SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_SUCCESS_NULL, READ_SUCCESS_SAME_CRC, READ_SUCCESS_SAVE,
            READ_FAIL, ALARM_FULL
}
