/*
 * Applies a skin color to a CircleView: the skin loader calls deploy with a view, the skin
 * attribute and a resource manager, and the resolved color becomes the circle color.
 */
package com.eltavel.fitup.widget.deployer.circleView;

import android.view.View;

import com.eltavel.fitup.widget.CircleView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CircleViewColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Any other view type returns here unchanged, which also keeps the cast below from
        // failing.
        if (!(view instanceof CircleView)) {

            return;
        }

        CircleView cv = (CircleView) view;

        // Only color-typed attribute values are resolved, so any other value type leaves the
        // circle as it was.
        if ("color".equals(attr.attrValueTypeName)) {
            cv.setCircleColor(manager.getColor(attr.attrValueRefId));
        }
    }

}
