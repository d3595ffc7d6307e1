// Stand-in for the com.evmero.protocol band SDK (not available here): EBPDetectStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EBPDetectStatus {
    STATE_BP_NORMAL, STATE_BP_BUSY
}
