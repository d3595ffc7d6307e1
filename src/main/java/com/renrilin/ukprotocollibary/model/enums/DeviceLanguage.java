/*
 * Names the languages a device setting can take as plain enum constants, with no fields, values or
 * methods.
 */
package com.renrilin.ukprotocollibary.model.enums;

public enum DeviceLanguage {
    LANGUAGE_SAMPLE_CHINESE,
    LANGUAGE_TRADITIONAL_CHINESE,
    LANGUAGE_ENGLISH,
    LANGUAGE_SPANISH,
    LANGUAGE_FRENCH,
    LANGUAGE_GERMAN,
    LANGUAGE_ITALIAN,
    LANGUAGE_JAPANESE,
    LANGUAGE_SWEDISH,
    LANGUAGE_KOREAN,
    LANGUAGE_PORTUGUESE,
    LANGUAGE_RUSSIAN,
    LANGUAGE_TURKISH
}
