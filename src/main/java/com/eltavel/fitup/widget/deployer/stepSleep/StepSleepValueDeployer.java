/*
 * Sets the color of a StepSleepView's value element from the color resource the skin attribute
 * points to.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepValueDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Any other view type returns early, before the cast.
        if (!(view instanceof StepSleepView)) {
            return;
        }
        StepSleepView stepSleepView= (StepSleepView) view;
        // A value whose type is not "color" is ignored, so the view keeps its current value color.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            stepSleepView.setValueColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
