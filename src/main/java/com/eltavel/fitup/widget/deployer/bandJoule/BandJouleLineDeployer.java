/*
 * Sets the line color of a SportJouleView2 from a skin color resource, looked up by the
 * attribute's reference id. Other views, and attributes not typed as color, are ignored.
 */
package com.eltavel.fitup.widget.deployer.bandJoule;

import android.view.View;

import com.eltavel.fitup.widget.SportJouleView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandJouleLineDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // A null view also fails this check, so it returns here without any action.
        if (!(view instanceof SportJouleView2)) {
            return;
        }
        SportJouleView2 jouleView = (SportJouleView2) view;

        if ("color".equals(skinAttr.attrValueTypeName)) {
            int lineColor = resourceManager.getColor(skinAttr.attrValueRefId);
            jouleView.setLineColor(lineColor);
        }

    }
}
