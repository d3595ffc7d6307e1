/*
 * Sets the drawable shown behind the circle thumb of a StepSleepView, resolving the skin
 * attribute's reference id through the resource manager.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepCircleBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        if (view instanceof StepSleepView) {
            StepSleepView stepSleepView= (StepSleepView) view;
            // Only drawable-typed values apply; a color reference, or any view that is not a
            // StepSleepView, changes nothing.
            if ("drawable".equals(skinAttr.attrValueTypeName)) {
                stepSleepView.setThumbBg(skinResourceManager.getDrawable(skinAttr.attrValueRefId));
            }
        }
    }
}
