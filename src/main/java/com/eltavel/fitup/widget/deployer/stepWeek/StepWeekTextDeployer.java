/*
 * Applies a skin's text color to a StepWeekView or CareWeekStepView, where deploy passes the
 * manager-resolved color of a "color" attribute to setTextColor.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // Literal-first comparison avoids a NullPointerException when the attribute has no
            // value type name.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setTextColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setTextColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
