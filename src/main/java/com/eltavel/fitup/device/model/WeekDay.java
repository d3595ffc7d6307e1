package com.eltavel.fitup.device.model;

/**
 * A weekday choice: its name (string resource id) and whether it is selected.
 */
public class WeekDay {
    /**
     * This is a resource id, not text; resolve it through Resources.
     */
    private int name;
    private boolean selected;

    public WeekDay(int name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public int getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
