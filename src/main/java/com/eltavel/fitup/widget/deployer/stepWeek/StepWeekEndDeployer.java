/*
 * Applies a skin's end color to the week-step views: deploy checks the view type, requires a
 * "color" value type, resolves the referenced color through the manager and calls setEndColor.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekEndDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // The literal-first equals check gives false for a null type name, so a missing type
            // never throws.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setEndColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setEndColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
