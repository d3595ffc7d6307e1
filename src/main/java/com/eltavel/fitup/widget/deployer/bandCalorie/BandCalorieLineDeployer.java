/*
 * Applies a skin colour to a sport calorie view's line colour. Other views return early, and only
 * a "color"-typed attribute reaches setLineColor, using the colour found for the attribute's
 * referenced id.
 */
package com.eltavel.fitup.widget.deployer.bandCalorie;

import android.view.View;

import com.eltavel.fitup.widget.SportCalorieView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandCalorieLineDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mResourceManager) {
        if (!(view instanceof SportCalorieView2)) {
            return;
        }

        SportCalorieView2 textView = (SportCalorieView2) view;

        // Any other value type, or a null type name, leaves the line colour unchanged.
        if ("color".equals(attr.attrValueTypeName)) {
            textView.setLineColor(mResourceManager.getColor(attr.attrValueRefId));
        }

    }
}
