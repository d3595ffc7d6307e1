/*
 * Feeds a skin color into the second begin-color setter of a StepSleepView's circle foreground,
 * resolving the attribute's reference id through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorBegin2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // An early return keeps the cast below safe for any other view type.
        if (!(view instanceof StepSleepView)) {
            return;
        }
        StepSleepView stepSleepView= (StepSleepView) view;
        // Only "color" values are resolved; other types are dropped.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            stepSleepView.setSleepCircleFtBeginColor2(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }

    }
}
