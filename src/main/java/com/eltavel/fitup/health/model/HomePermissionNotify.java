package com.eltavel.fitup.health.model;

/**
 * A permission hint card of the home page: its index, title and text.
 */
public class HomePermissionNotify {
    /**
     * An index that is never set stays 0, so cards built without one share that value.
     */
    private int index;
    private String title;
    private String des;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
