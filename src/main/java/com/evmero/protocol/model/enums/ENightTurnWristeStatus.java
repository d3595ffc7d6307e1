/*
 * Only three outcomes, SUCCESS, FAIL and UNKONW, with no split between read and set.
 */
package com.evmero.protocol.model.enums;

public enum ENightTurnWristeStatus {
    SUCCESS,FAIL,UNKONW
}
