package com.eltavel.fitup.setup.model;

/**
 * One language choice: its flag, its name and its name in that language.
 */
public class AppLanguage {
    private int flagID;
    private String name;
    private String name2;

    /**
     * All three values are fixed here; the class has no setters.
     */
    public AppLanguage(int flagID, String name, String name2) {
        this.flagID = flagID;
        this.name = name;
        this.name2 = name2;
    }

    public int getFlagID() {
        return flagID;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }
}
