package com.eltavel.fitup.widget.deployer.BpTouch;

import android.view.View;

import com.eltavel.fitup.widget.BpTouchView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Skin deployer that applies a color resource to a BpTouchView2's high color. Attributes whose value
 * type is not "color" are ignored, so the view keeps its current color.
 */
public class BPTouchHighDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        // Views of any other type are skipped silently rather than failing the cast.
        if (!(view instanceof BpTouchView2)) {
            return;
        }

        BpTouchView2 mBTouchView= (BpTouchView2) view;

        // Comparing from the literal treats a null type name as not a color instead of throwing.
        if("color".equals(skinAttr.attrValueTypeName)){
            // The color is looked up by reference id through the given skin resource manager.
            mBTouchView.setHighColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }

    }
}
