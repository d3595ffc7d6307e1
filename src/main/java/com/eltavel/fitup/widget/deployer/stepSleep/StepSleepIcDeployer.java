/*
 * Swaps the sleep icon of a StepSleepView for the drawable that the skin attribute references.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepIcDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Only StepSleepView is handled; other views are left as they are.
        if (view instanceof StepSleepView) {
            StepSleepView stepSleepView= (StepSleepView) view;
            // A color or other non-drawable value does not replace the icon.
            if ("drawable".equals(skinAttr.attrValueTypeName)) {
                stepSleepView.setSleepIc(skinResourceManager.getDrawable(skinAttr.attrValueRefId));
            }
        }
    }
}
