/*
 * Sets the bottom color of a SportJouleView2 from a skin color resource, looked up by the
 * attribute's reference id. Other views, and attributes whose value type is not color, are left
 * unchanged.
 */
package com.eltavel.fitup.widget.deployer.bandJoule;

import android.view.View;

import com.eltavel.fitup.widget.SportJouleView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandJouleBottomDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (!(view instanceof SportJouleView2)) {
            return;
        }
        SportJouleView2 jouleView = (SportJouleView2) view;

        // The literal comes first, so a null type name skips the update instead of throwing.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            int bottomColor = resourceManager.getColor(skinAttr.attrValueRefId);
            jouleView.setBottomColor(bottomColor);
        }

    }
}
