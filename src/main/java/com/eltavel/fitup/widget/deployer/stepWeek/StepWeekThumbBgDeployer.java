/*
 * Applies a skin's thumb background color to the week-step views: deploy checks for a StepWeekView
 * or CareWeekStepView, requires a "color" value type, resolves the reference through the manager
 * and calls setThumbBgColor.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // The checks return false for a null view, so nothing happens.
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // Non-color attributes are dropped without any change to the view.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setThumbBgColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setThumbBgColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
