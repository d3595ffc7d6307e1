// Stand-in for the com.evmero.protocol band SDK (not available here): ESex values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ESex {
    MAN, WOMEN
}
