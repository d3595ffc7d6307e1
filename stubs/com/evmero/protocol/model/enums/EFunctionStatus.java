// Stand-in for the com.evmero.protocol band SDK (not available here): EFunctionStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EFunctionStatus {
    UNSUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE, UNKONW
}
