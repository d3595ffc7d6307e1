/*
 * Immutable shortcut entry: its id, display name and icon ID are fixed in the constructor and
 * exposed only through getters.
 */
package com.eltavel.fitup.setup.model;

/**
 * One shortcut on the settings page.
 */
public class QuickOpt {
    private int id;
    private String name;
    private int iconID;

    public QuickOpt(int id, String name, int iconID) {
        this.id = id;
        this.name = name;
        this.iconID = iconID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconID() {
        return iconID;
    }
}
