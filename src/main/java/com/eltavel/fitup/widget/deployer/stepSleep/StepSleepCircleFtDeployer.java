/*
 * Sets the foreground drawable of a StepSleepView's circle thumb from the current skin's
 * resources.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepCircleFtDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        // Other view types return early, so the cast below cannot fail.
        if (!(view instanceof StepSleepView)) {
            return;
        }
        StepSleepView stepSleepView= (StepSleepView) view;
        // A value type other than "drawable" is ignored.
        if ("drawable".equals(skinAttr.attrValueTypeName)) {
            stepSleepView.setThumbFt(skinResourceManager.getDrawable(skinAttr.attrValueRefId));
        }

    }
}
