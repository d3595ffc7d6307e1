package com.eltavel.fitup.login.stroke.bean;

/**
 * Stroke count of one Chinese character (strokeSum, as read from the stroke table).
 */
public class Stroke {
    /**
     * strokeSum is text. Compared as strings, "10" sorts before "9", so parse it to a number
     * before comparing.
     */
    private String code;
    private String strokeSum;

    public String getCode() {
        return code;
    }

    public String getStrokeSum() {
        return strokeSum;
    }
}
