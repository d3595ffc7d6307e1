/*
 * Pairs an int index with an int imgID in a plain mutable value holder.
 */
package com.eltavel.fitup.login.model;

public class ThirdLogin {
    private int index;
    private int imgID;

    public ThirdLogin() {
    }

    /**
     * Sets both fields at once; the no-argument form leaves both at 0 until the setters run.
     */
    public ThirdLogin(int index, int imgID) {
        this.index = index;
        this.imgID = imgID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getImgID() {
        return imgID;
    }

    public void setImgID(int imgID) {
        this.imgID = imgID;
    }

    @Override
    public String toString() {
        return "ThirdLogin{" +
                "index=" + index +
                ", imgID=" + imgID +
                '}';
    }
}
