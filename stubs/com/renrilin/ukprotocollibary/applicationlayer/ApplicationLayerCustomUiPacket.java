// Stand-in for the renrilin UK band SDK (not available here): the layout of the band's custom watch face (time position, alignment, colour).
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerCustomUiPacket {
    private int gravity;
    private int xCoordinate;
    private int yCoordinate;
    private int timeColor;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setxCoordinate(int xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public void setyCoordinate(int yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    @Override
    public String toString() {
        return "CustomUiPacket{" + "gravity=" + gravity + ", " + "xCoordinate=" + xCoordinate + ", " + "yCoordinate=" + yCoordinate + ", " + "timeColor=" + timeColor + "}";
    }
}
