// Stand-in for the com.evmero.protocol band SDK (not available here): EBPDetectModel values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PUBLIC, DETECT_MODEL_PRIVATE
}
