/*
 * Applies a skin colour to a sport distance view's text colour. Other views return early, and only
 * a "color"-typed attribute reaches setTextColor, using the colour found for the referenced id.
 */
package com.eltavel.fitup.widget.deployer.bandDistance;

import android.view.View;

import com.eltavel.fitup.widget.SportDistanceView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandDistanceTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mResourceManager) {
        if (!(view instanceof SportDistanceView2)) {
            return;
        }

        SportDistanceView2 textView = (SportDistanceView2) view;

        // A non-colour attribute is ignored without notice, so the view keeps its previous text
        // colour.
        if ("color".equals(attr.attrValueTypeName)) {
            textView.setTextColor(mResourceManager.getColor(attr.attrValueRefId));
        }

    }
}
