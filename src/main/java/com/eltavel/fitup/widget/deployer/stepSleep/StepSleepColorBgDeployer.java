/*
 * Applies a skin color as a circle background. A StepSleepView takes it through its circle
 * background setter, and a CircularProgressView takes it as its back color.
 */
package com.eltavel.fitup.widget.deployer.stepSleep;

import android.view.View;

import com.eltavel.fitup.widget.CircularProgressView;
import com.eltavel.fitup.widget.StepSleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepSleepColorBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // The two widget classes are checked in turn; any other view gets no change.
        if (view instanceof StepSleepView) {
            StepSleepView stepSleepView= (StepSleepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                stepSleepView.setSleepCircleBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof CircularProgressView) {
            CircularProgressView myHorizontalProgressBar= (CircularProgressView) view;
            // The value is applied only when its type name is "color".
            if ("color".equals(skinAttr.attrValueTypeName)) {
                myHorizontalProgressBar.setBackColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
