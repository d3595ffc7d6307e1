/*
 * Resolves a skin color and hands it to whichever of two widgets is being skinned: a StepSleepView
 * takes it as its circle foreground begin color, and a CircularProgressView takes it as its start
 * color.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.CircularProgressView;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // StepSleepView is tested first; any view that is neither class is left unchanged.
        if (view instanceof StepSleepView) {
            StepSleepView stepSleepView= (StepSleepView) view;
            // Both branches skip attribute values whose type is not "color".
            if ("color".equals(skinAttr.attrValueTypeName)) {
                stepSleepView.setSleepCircleFtBeginColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof CircularProgressView) {
            CircularProgressView circularProgressView= (CircularProgressView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                circularProgressView.setStartColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
