package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalListView2 for screens whose parents scroll or page too (the dial style rows, the
 * Lorenz reference list): while the user drags it sideways, no parent takes the touch away.
 */
public class HorizontalListView3 extends HorizontalListView2 {

    public HorizontalListView3(Context context) {
        this(context, null);
    }

    public HorizontalListView3(Context context, AttributeSet attrs) {
        // Same list, with holdParent on: a sideways drag keeps parents from intercepting.
        super(context, attrs, true);
    }
}
