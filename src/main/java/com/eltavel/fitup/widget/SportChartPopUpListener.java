/*
 * Declares a single-method callback that receives one boolean flag.
 */
package com.eltavel.fitup.widget;

public interface SportChartPopUpListener {
    void onPopUp(boolean flag);
}
