/*
 * Sets the color of a StepSleepView's unit element from the current skin, resolving the
 * attribute's reference id through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepUnitDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Other view types return early, which keeps the cast below from failing.
        if (!(view instanceof StepSleepView)) {
            return;
        }
        StepSleepView stepSleepView= (StepSleepView) view;
        // Only "color" values apply; any other value type leaves the unit color unchanged.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            stepSleepView.setUnitColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
