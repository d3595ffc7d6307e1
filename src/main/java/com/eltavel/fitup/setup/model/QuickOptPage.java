/*
 * Holds a list of QuickOpt entries; the setter stores the given list reference without copying it.
 */
package com.eltavel.fitup.setup.model;

import java.util.List;

public class QuickOptPage {
    private List<QuickOpt> optss;

    public List<QuickOpt> getOptss() {
        return optss;
    }

    public void setOptss(List<QuickOpt> optss) {
        this.optss = optss;
    }
}
