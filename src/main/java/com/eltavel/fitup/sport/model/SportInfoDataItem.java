package com.eltavel.fitup.sport.model;

/**
 * One figure of the sport detail screen: title, value and unit.
 */
public class SportInfoDataItem {
    private String title;
    private String value;
    private String unit;

    /**
     * All three are kept as given, null included, and there are no setters.
     */
    public SportInfoDataItem(String title, String value, String unit) {
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The value is text for display, not a number; the unit is shown apart from it.
     */
    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
