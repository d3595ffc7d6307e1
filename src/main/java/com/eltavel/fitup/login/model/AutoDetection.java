/*
 * Holds one automatic measurement switch for a list: its ID, icon resource and name are set once,
 * while name and the remind flag can change later through setters.
 */
package com.eltavel.fitup.login.model;

/**
 * One automatic measurement switch shown in the function guide.
 */
public class AutoDetection {
    private int ID;
    private int iconID;
    private String name;
    private int isRemind;

    /**
     * ID and iconID have no setters, so they keep their constructor values.
     */
    public AutoDetection(int ID, int iconID, String name, int isRemind) {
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

    public void setName(String name) {
        this.name = name;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
