package com.eltavel.fitup.setup.model;

/**
 * A picture attached to feedback: its file and orientation.
 */
public class FeedbackPic {
    private String path;
    /**
     * Has a setter only; it is 0 when never set.
     */
    private int direction;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
