/*
 * Applies a skin's thumb color to a StepWeekView or CareWeekStepView: deploy resolves a "color"
 * attribute's referenced resource with the manager and passes the result to setThumbColor, and
 * other views or value types are left alone.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // The literal-first equals makes a null type name fail the check instead of throwing.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
