/*
 * Applies a skin's empty color to a StepWeekView or CareWeekStepView, where deploy resolves the
 * attribute's referenced color through the manager and passes it to setEmptyColor.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // Only "color" values are handled, and any other value type leaves the view as it was.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setEmptyColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                stepWeekView.setEmptyColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
