/*
 * Tags each record kind with an index that equals its ordinal plus one; for example, TYPE_HRV has
 * ordinal 6 and index 7.
 */
package com.evmero.protocol.model.enums;

public enum ESpo2hDataType {
	TYPE_SPO2H(1), TYPE_HEART(2), TYPE_SLEEP(3), TYPE_BREATH(4), TYPE_LOWSPO2H(5), TYPE_BEATH_BREAK(6), TYPE_HRV(7), TYPE_SPO2H_MIN(8);

	private int index;

	private ESpo2hDataType(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
