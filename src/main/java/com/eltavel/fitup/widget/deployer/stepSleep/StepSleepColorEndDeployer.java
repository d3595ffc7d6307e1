/*
 * Resolves a skin color for an end color. A StepSleepView receives it as its circle foreground end
 * color, and a CircularProgressView receives it through its first-color setter.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.CircularProgressView;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorEndDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // StepSleepView is tested before CircularProgressView; a view matching neither is left as
        // it is.
        if (view instanceof StepSleepView) {
            StepSleepView stepSleepView= (StepSleepView) view;
            // In either branch, a value type other than "color" is skipped.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                stepSleepView.setSleepCircleFtEndColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof CircularProgressView) {
            CircularProgressView circularProgressView= (CircularProgressView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                circularProgressView.setFirstColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
