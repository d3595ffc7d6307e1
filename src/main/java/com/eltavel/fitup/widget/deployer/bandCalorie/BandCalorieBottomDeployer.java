/*
 * Applies a skin colour to a sport calorie view's bottom colour. Any other view returns early, and
 * only a "color"-typed attribute reaches setBottomColor, using the colour looked up by the
 * attribute's referenced id.
 */
package com.eltavel.fitup.widget.deployer.bandCalorie;

import android.view.View;

import com.eltavel.fitup.widget.SportCalorieView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandCalorieBottomDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mResourceManager) {
        // Returning early keeps the cast below from throwing ClassCastException for other views.
        if (!(view instanceof SportCalorieView2)) {
            return;
        }

        SportCalorieView2 textView = (SportCalorieView2) view;

        if ("color".equals(attr.attrValueTypeName)) {
            textView.setBottomColor(mResourceManager.getColor(attr.attrValueRefId));
        }

    }
}
