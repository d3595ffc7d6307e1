/*
 * Sets the second circle background color of a StepSleepView from a skin color resource.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorBg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Other view types return early, which keeps the cast below from throwing.
        if (!(view instanceof StepSleepView)) {
            return;
        }
        StepSleepView stepSleepView= (StepSleepView) view;
        // A non-color value, for example a drawable reference, is ignored.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            stepSleepView.setSleepCircleBg2Color(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }

    }
}
