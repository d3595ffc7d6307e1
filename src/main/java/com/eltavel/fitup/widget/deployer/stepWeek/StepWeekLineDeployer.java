/*
 * Applies a skin's line color to a StepWeekView alone, unlike the other week-step deployers, which
 * also accept CareWeekStepView; it resolves a "color" attribute's reference through the manager.
 */
package com.eltavel.fitup.widget.deployer.stepWeek;

import android.view.View;

import com.eltavel.fitup.widget.StepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepWeekLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // The early return covers both other view types and a null view.
        if (!(view instanceof StepWeekView)) {
            return;
        }

        StepWeekView stepWeekView=(StepWeekView)view;
        if ("color".equals(attr.attrValueTypeName)) {
            stepWeekView.setLineColor(manager.getColor(attr.attrValueRefId));
        }
    }
}
