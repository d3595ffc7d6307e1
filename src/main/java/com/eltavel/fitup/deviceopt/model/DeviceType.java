package com.eltavel.fitup.deviceopt.model;

/**
 * 设备类型
 * */
public enum DeviceType {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal() values.
     */
    VEP,        //EVMERO
    ZH,         //知汇
    UK,         //优康
}
