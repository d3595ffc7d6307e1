/*
 * Sets the "empty" color on a StepTouchView or a CareDayStepView from a skin attribute holding a
 * color reference, which the resource manager looks up. Other views and value types are ignored.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        // The checks run in this order, so a view that passes the StepTouchView test skips the
        // CareDayStepView branch entirely.
        if(view instanceof StepTouchView){
            StepTouchView stepTouchView = (StepTouchView) view;

            if("color".equals(mSkinAttr.attrValueTypeName)){
                stepTouchView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }

        }else if(view instanceof CareDayStepView){
            CareDayStepView careDayStepView = (CareDayStepView) view;
            // The same color-only rule holds here, so a drawable or other typed value leaves the
            // CareDayStepView unchanged.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                careDayStepView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
