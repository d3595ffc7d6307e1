/*
 * Hides or shows the soft keyboard through the input method manager, using the activity's focused
 * view when there is one.
 */
package com.eltavel.fitup.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the focused view of an activity.
 */
public class InputMethodUtils {

    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token still lets the keyboard be hidden
        // for the whole window.
        if (v == null) v = activity.getWindow().getDecorView();
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (imm == null) return;
        // Without a focused view there is nothing to show the keyboard for, so the manager is
        // asked to toggle it instead.
        if (v != null) imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        else imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
