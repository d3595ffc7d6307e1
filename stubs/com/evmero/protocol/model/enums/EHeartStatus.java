// Stand-in for the com.evmero.protocol band SDK (not available here): EHeartStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EHeartStatus {
    STATE_INIT, STATE_HEART_DETECT, STATE_HEART_NORMAL, STATE_HEART_BUSY, STATE_HEART_WEAR_ERROR
}
