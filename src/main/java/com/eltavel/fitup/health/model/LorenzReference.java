/*
 * Holds four int values (id, titleID, imgID and desID) that travel together as one entry. The
 * values are stored exactly as given, with no lookup or validation.
 */
package com.eltavel.fitup.health.model;

public class LorenzReference {
    private  int  id;
    private  int  titleID;
    private  int  imgID;
    private  int  desID;

    /**
     * Leaves all four values at 0, for use with the setters.
     */
    public LorenzReference() {

    }

    /**
     * Stores the four arguments in the order id, titleID, imgID, desID, so swapping two arguments
     * at a call site compiles but stores them under the wrong fields.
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

    /**
     * Prints the four values in constructor order.
     */
    @Override
    public String toString() {
        return "LorenzReference{" +
                "id=" + id +
                ", titleID=" + titleID +
                ", imgID=" + imgID +
                ", desID=" + desID +
                '}';
    }
}
