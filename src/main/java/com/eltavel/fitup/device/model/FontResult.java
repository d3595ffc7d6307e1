package com.eltavel.fitup.device.model;

/**
 * Server answer listing font packages.
 */
public class FontResult {
    private FontInfo[] fonts;

    /**
     * Returns the array itself, not a copy.
     */
    public FontInfo[] getFonts() {
        return fonts;
    }
}
