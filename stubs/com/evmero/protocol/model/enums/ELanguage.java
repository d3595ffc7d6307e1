// Stand-in for the com.evmero.protocol band SDK (not available here): ELanguage values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ELanguage {
    CHINA, CHINA_TRADITIONAL, ENGLISH, JAPAN, KOREA, DEUTSCH, RUSSIA, SPANISH, ITALIA, FRENCH, VIETNAM, PORTUGUESA,
            TURKISH, UNKONW
}
