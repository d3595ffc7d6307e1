/*
 * Applies a skin's label color to the week-step views: for a StepWeekView or CareWeekStepView
 * whose attribute value type is "color", deploy looks up the referenced color in the manager and
 * calls setLabelColor.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekLabelDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // Attributes that reference any other resource type, such as a drawable, are ignored.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setLabelColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                stepWeekView.setLabelColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
