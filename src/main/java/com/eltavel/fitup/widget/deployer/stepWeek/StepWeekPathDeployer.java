/*
 * Applies a skin's path color to the week-step views: deploy matches the view type, requires a
 * "color" value type, resolves the referenced color via the manager and calls setPathColor.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekPathDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Any view that is neither week-step type, including null, is ignored.
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                // The id is resolved through the manager each time deploy runs, so nothing is
                // cached here.
                stepWeekView.setPathColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setPathColor(manager.getColor(attr.attrValueRefId));

            }
        }
    }
}
