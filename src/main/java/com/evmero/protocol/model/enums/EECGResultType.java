/*
 * Three plain constants naming where a record came from, with no attached values.
 */
package com.evmero.protocol.model.enums;

public enum EECGResultType {
/**
 * 手环记录心率值与手环详细数据
 */
    DATA_FORM_HANDLER, /**app记录的详细心率原始数据*/
    DATA_FORM_AUTO,/**用户使用app保存的数据*/
    DATA_FORM_APP
}
