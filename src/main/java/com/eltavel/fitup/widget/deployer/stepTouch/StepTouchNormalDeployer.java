/*
 * Applies a skinned "normal" color to a StepTouchView only, returning early for every other view
 * instead of using a two-branch dispatch.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchNormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if(!(view instanceof StepTouchView)){
            return;
        }

        StepTouchView stepTouchView = (StepTouchView)view;

        // Non-color value types, including a null type name, leave the view's normal color
        // unchanged.
        if("color".equals(mSkinAttr.attrValueTypeName)){
            stepTouchView.setNormalColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
