/*
 * Applies a skin color resource as the text color of a SportStrideView2, looked up by the
 * attribute's reference id. Any other view, or an attribute not typed as color, returns untouched.
 */
package com.eltavel.fitup.widget.deployer.bandStride;

import android.view.View;

import com.eltavel.fitup.widget.SportStrideView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandStrideTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (!(view instanceof SportStrideView2)) {
            return;
        }
        SportStrideView2 strideView = (SportStrideView2) view;

        // The type is checked before getColor, so a non-color reference is never resolved as a
        // color.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
            strideView.setTextColor(textColor);
        }

    }
}
