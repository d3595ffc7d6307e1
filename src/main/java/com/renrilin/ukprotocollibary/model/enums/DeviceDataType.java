package com.renrilin.ukprotocollibary.model.enums;

/**
 * Kinds of data a device reports; UN_KNOW marks a type outside this list.
 */
public enum DeviceDataType {
    /**
     * sport step
     */
    STEP,
    /**
     * Sleep data
     */
    SLEEP,
    /**
     * heart rate
     */
    HEART_RATE,
    /**
     * Blood pressure
     */
    BLOOD_PRESSURE,
    /**
     * Exercise data
     */
    EXERCISE,
    /**
     * Unknown detection type
     */
    UN_KNOW;


}
