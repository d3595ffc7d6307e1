/*
 * Two temperature scales, each carrying an int value, with a lookup from that int back to a
 * constant.
 */
package com.evmero.protocol.model.enums;

public enum EWeatherType {
    /**
     * 摄氏度
     */
    C(0),
    /**
     * 华氏度
     */
    F(1);
    private int value;

    private EWeatherType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any int other than 1 maps to C, so 0, 2 and -1 all return C.
     */
    public static EWeatherType getWeatherTypeByValue(int type){
        switch (type){
            case 1:
                return F;
            case 0:
            default:
                return C;

        }
    }
}
