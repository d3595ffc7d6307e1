package com.evmero.protocol.model.enums;

/**
 * NOT_SUPPORT differs from CLOSE: one means the feature is absent, the other that it is off.
 */
public enum EFatigueStatus {
    /**
     * 不支持 不可操作
     */
    NOT_SUPPORT,
    /**
     * 关闭自动测疲劳
     */
    CLOSE,
    /**
     * 打开自动测疲劳
     */
    OPEN,/**
     * 未知
     */
    UNKONW
}
