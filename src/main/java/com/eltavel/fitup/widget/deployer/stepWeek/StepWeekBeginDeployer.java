/*
 * Applies a skin's begin color to the two week-step views: deploy accepts a StepWeekView or a
 * CareWeekStepView, resolves the attribute's referenced color through the manager and passes it to
 * setBeginColor, leaving any other view unchanged.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // A null view fails both instanceof checks, so nothing is applied.
        if (view instanceof StepWeekView) {

            StepWeekView stepWeekView = (StepWeekView) view;
            // Putting the literal first means a null value type name skips the update instead of
            // throwing.
            if ("color".equals(attr.attrValueTypeName)) {

                stepWeekView.setBeginColor(manager.getColor(attr.attrValueRefId));

            }
        }else if (view instanceof CareWeekStepView) {

            CareWeekStepView stepWeekView = (CareWeekStepView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                stepWeekView.setBeginColor(manager.getColor(attr.attrValueRefId));

            }
        }

    }
}
