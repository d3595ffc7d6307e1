/*
 * Replaces a StepTouchView's image with a drawable resolved from the skin attribute's reference
 * id. Unlike the color deployers, it handles no CareDayStepView and acts only on drawable-typed
 * values.
 */
package com.eltavel.fitup.widget.deployer.stepTouch;

import android.view.View;

import com.eltavel.fitup.widget.StepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepTouchImgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if(view instanceof StepTouchView){
            StepTouchView stepTouchView = (StepTouchView) view;

            // A color-typed value for this attribute is ignored, and the constant-first equals
            // tolerates a null type name.
            if("drawable".equals(mSkinAttr.attrValueTypeName)){
                stepTouchView.setBitmap(mResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }

        }
    }
}
