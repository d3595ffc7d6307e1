/*
 * Resolves a skin color reference and hands it to the line-color setter of StepMonthView. Unlike
 * the other month deployers, it skips CareMonthStepView along with every other view type, and it
 * skips non-color attributes.
 */
package com.eltavel.fitup.widget.deployer.stepMonth;

import android.view.View;

import com.eltavel.fitup.widget.StepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepMonthLineDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinResourceManager) {

        // A null view fails this check.
        if(view instanceof StepMonthView){
            StepMonthView stepMonthView = (StepMonthView)view;

            if("color".equals(attr.attrValueTypeName)){
                stepMonthView.setLineColor(mSkinResourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
