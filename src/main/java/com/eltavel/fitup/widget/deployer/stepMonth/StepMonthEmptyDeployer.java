/*
 * Looks up the color named by a skin attribute and sets it as the empty color on a StepMonthView
 * or a CareMonthStepView. Other views, and attributes that are not of type color, get no change.
 */
package com.eltavel.fitup.widget.deployer.stepMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthStepView;
import com.eltavel.fitup.widget.StepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepMonthEmptyDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinResourceManager) {

        if(view instanceof StepMonthView){
            StepMonthView stepMonthView = (StepMonthView)view;

            // The literal is on the left, so a null value type name compares false instead of
            // throwing, and the setter is skipped.
            if("color".equals(attr.attrValueTypeName)){
                stepMonthView.setEmptyColor(mSkinResourceManager.getColor(attr.attrValueRefId));
            }

        }else if(view instanceof CareMonthStepView){
            CareMonthStepView stepMonthView = (CareMonthStepView)view;

            if("color".equals(attr.attrValueTypeName)){
                stepMonthView.setEmptyColor(mSkinResourceManager.getColor(attr.attrValueRefId));
            }

        }
    }
}
