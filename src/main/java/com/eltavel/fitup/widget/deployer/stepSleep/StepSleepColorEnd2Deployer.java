/*
 * Sets the second end color of a StepSleepView's circle foreground from the color the attribute
 * references in the current skin.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorEnd2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Any other view returns early, so the cast below is always valid.
        if (!(view instanceof StepSleepView)) {
            return;
        }
        StepSleepView stepSleepView= (StepSleepView) view;
        // Only "color" values are resolved; other types change nothing.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            stepSleepView.setSleepCircleFtEndColor2(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }

    }
}
