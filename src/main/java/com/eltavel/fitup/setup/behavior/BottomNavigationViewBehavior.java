/*
 * Pins a view to the bottom of a CoordinatorLayout and slides it down as an AppBarLayout scrolls
 * away, so the two hide and reappear together.
 */
package com.eltavel.fitup.setup.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {



    public BottomNavigationViewBehavior() {
        super();
    }

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {

        CoordinatorLayout.LayoutParams layoutParams=
                (CoordinatorLayout.LayoutParams)child.getLayoutParams();
        // The top margin is the parent height minus the child height, which places the child flush
        // with the bottom edge. The child must use CoordinatorLayout.LayoutParams.
        layoutParams.topMargin=parent.getMeasuredHeight()-child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        AppBarLayout.Behavior behavior=
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)dependency.getLayoutParams()).getBehavior();
        int offSet=behavior.getTopAndBottomOffset();
        // The offset goes negative as the app bar scrolls up, and the child moves by the same
        // fraction of its own height. For example, an offset of -100 with a child of 56 and an app
        // bar of 200 gives 5600/200 = 28 px down, using integer division.
        int translationY= -offSet*child.getMeasuredHeight()/dependency.getMeasuredHeight();

        ViewCompat.setTranslationY(child,translationY);
        return false;
    }
}
