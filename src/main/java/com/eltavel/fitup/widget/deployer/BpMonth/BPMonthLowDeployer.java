package com.eltavel.fitup.widget.deployer.BpMonth;

import android.view.View;

import com.eltavel.fitup.widget.BpMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Skin deployer that applies a color resource to a BpMonthView's low color. Attributes whose value
 * type is not "color" are ignored, so the view keeps its current color.
 */
public class BPMonthLowDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        // Views of any other type are skipped silently rather than failing the cast.
        if (!(view instanceof BpMonthView)) {
            return;
        }

        BpMonthView mBMonthView= (BpMonthView) view;

        // Comparing from the literal treats a null type name as not a color instead of throwing.
        if("color".equals(skinAttr.attrValueTypeName)){
            // The color is looked up by reference id through the given skin resource manager.
            mBMonthView.setLowColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }

    }
}
