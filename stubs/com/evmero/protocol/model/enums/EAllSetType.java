// Stand-in for the com.evmero.protocol band SDK (not available here): EAllSetType values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
