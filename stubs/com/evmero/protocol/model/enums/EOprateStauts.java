// Stand-in for the com.evmero.protocol band SDK (not available here): EOprateStauts values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum EOprateStauts {
    OPRATE_SUCCESS, OPRATE_FAIL
}
