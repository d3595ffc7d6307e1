// Stand-in for the com.evmero.protocol band SDK (not available here): ECountDownStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ECountDownStatus {
    COUNT_READ, COUNT_ING, COUNT_END
}
