/*
 * Applies a skin colour to a sport distance view's bottom colour, mirroring the calorie bottom
 * deployer. Other views return early, and only a "color"-typed attribute reaches setBottomColor.
 */
package com.eltavel.fitup.widget.deployer.bandDistance;

import android.view.View;

import com.eltavel.fitup.widget.SportDistanceView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandDistanceBottomDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mResourceManager) {
        // Returning early keeps the cast below from throwing ClassCastException when another view
        // type is passed.
        if (!(view instanceof SportDistanceView2)) {
            return;
        }

        SportDistanceView2 textView = (SportDistanceView2) view;

        if ("color".equals(attr.attrValueTypeName)) {
            textView.setBottomColor(mResourceManager.getColor(attr.attrValueRefId));
        }

    }
}
