/*
 * Holds four int values: id, titleID, imgID and desID. They are set together through the
 * four-argument constructor or one at a time through setters, and the no-argument constructor
 * leaves all four at 0.
 */
package com.eltavel.fitup.band.bean;

public class LorenzReference {
    private int id;
    private int titleID;
    private int imgID;
    private int desID;

    public LorenzReference() {
    }

    /**
     * Arguments are taken in the order id, titleID, imgID, desID. Because all four are int,
     * swapping two of them still compiles without any warning.
     */
    public LorenzReference(int id, int titleID, int imgID, int desID) {
        this.id = id;
        this.titleID = titleID;
        this.imgID = imgID;
        this.desID = desID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }

    public int getImgID() {
        return imgID;
    }

    public void setImgID(int imgID) {
        this.imgID = imgID;
    }

    public int getDesID() {
        return desID;
    }

    public void setDesID(int desID) {
        this.desID = desID;
    }

    @Override
    public String toString() {
        // Prints all four ints unquoted, in declaration order.
        return "LorenzReference{" +
                "id=" + id +
                ", titleID=" + titleID +
                ", imgID=" + imgID +
                ", desID=" + desID +
                '}';
    }
}
