/*
 * Applies a skin's in color to a StepWeekView or CareWeekStepView: deploy resolves the attribute's
 * referenced color through the manager and passes it to setInColor, but only when the value type
 * is "color".
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekInDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Views of any other type, and a null view, fall through both branches untouched.
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                // The manager's getColor resolves the resource id to the color that is applied.
                stepWeekView.setInColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setInColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
