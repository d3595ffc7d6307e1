// Stand-in for the com.evmero.protocol band SDK (not available here): EWomenStatus values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EWomenStatus {
    NONE, MENES, PREING, MAMAMI
}
