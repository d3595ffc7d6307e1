package com.eltavel.fitup.device.model;

/**
 * A reminder switch of the first-use guide: id, icon, label and whether it is on (1) or off (0).
 */
public class SmsRemind {
    private int ID;
    private int iconID;
    private String name;
    /**
     * The value is 1 for on and 0 for off, kept as an int rather than a boolean.
     */
    private int isRemind;

    /**
     * Only isRemind can change after construction.
     */
    public SmsRemind(int ID, int iconID, String name, int isRemind) {
        this.ID = ID;
        this.iconID = iconID;
        this.name = name;
        this.isRemind = isRemind;
    }

    public int getID() {
        return ID;
    }

    public int getIconID() {
        return iconID;
    }

    public String getName() {
        return name;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
