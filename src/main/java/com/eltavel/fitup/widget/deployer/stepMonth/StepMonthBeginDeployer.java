/*
 * Looks up a skin color reference and passes it to the begin-color setter of either month step
 * view type. Views of any other type, and attributes whose value type is not color, are left as
 * they are.
 */
package com.eltavel.fitup.widget.deployer.stepMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthStepView;
import com.eltavel.fitup.widget.StepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepMonthBeginDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinResourceManager) {

        // The two view types are checked in this order and handled the same way. A null view
        // matches neither branch, so nothing happens.
        if(view instanceof StepMonthView){
            StepMonthView stepMonthView = (StepMonthView)view;

            if("color".equals(attr.attrValueTypeName)){
                stepMonthView.setBeginColor(mSkinResourceManager.getColor(attr.attrValueRefId));
            }

        }else if(view instanceof CareMonthStepView) {
            CareMonthStepView stepMonthView = (CareMonthStepView) view;

            if ("color".equals(attr.attrValueTypeName)) {
                stepMonthView.setBeginColor(mSkinResourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
