/*
 * Sets the thumb text color on a CareDayStepView from a color-typed skin attribute resolved
 * through the resource manager. A StepTouchView, or any other view, is not handled and stays
 * unchanged.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayStepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchThumbTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if(view instanceof CareDayStepView){
            CareDayStepView careDayStepView = (CareDayStepView) view;
            // A null or non-color type name skips the lookup entirely.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                careDayStepView.setThumbTextColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
