package com.eltavel.fitup.sport.model;

/**
 * Time filter of a weight delete request: the record time to delete.
 */
public class DeleteT {
    private long t;

    /**
     * Set once here; there is no setter or getter.
     */
    public DeleteT(long t) {
        this.t = t;
    }
}
