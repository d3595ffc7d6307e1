/*
 * Applies a skin's out color to a StepWeekView or CareWeekStepView: deploy resolves a "color"
 * attribute's referenced resource through the manager and passes it to setOutColor, leaving other
 * views unchanged.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekOutDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // A null or non-"color" value type skips the update without throwing.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setOutColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setOutColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
