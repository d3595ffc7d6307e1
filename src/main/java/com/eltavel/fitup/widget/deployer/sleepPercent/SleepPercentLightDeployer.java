/*
 * Skins the light-stage colour of SleepPercentView: other views cause an early return, and the
 * manager resolves a colour attribute's reference id before it goes to setLightColor.
 */
package com.eltavel.fitup.widget.deployer.sleepPercent;

import android.view.View;

import com.eltavel.fitup.widget.SleepPercentView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepPercentLightDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        if (!(view instanceof SleepPercentView)){
            return;
        }
        SleepPercentView sleepPercentView = (SleepPercentView) view;
        // Non-colour attributes are ignored, and the current colour stays in place.
        if ("color".equals(skinAttr.attrValueTypeName)){
            sleepPercentView.setLightColor(manager.getColor(skinAttr.attrValueRefId));
        }
    }
}
