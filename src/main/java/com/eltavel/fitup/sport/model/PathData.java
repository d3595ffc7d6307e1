package com.eltavel.fitup.sport.model;

/**
 * A saved route: start time (ms), the route text and the file holding it.
 */
public class PathData {
    private long startT;
    private String path;
    private String filePath;

    /**
     * Returns 0 until setStartT is called.
     */
    public long getStartT() {
        return startT;
    }

    public void setStartT(long startT) {
        this.startT = startT;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Null until setFilePath is called; nothing here checks that the file exists.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
