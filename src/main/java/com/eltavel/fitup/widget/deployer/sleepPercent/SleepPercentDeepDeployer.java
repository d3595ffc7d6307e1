/*
 * Skins the deep-stage colour of SleepPercentView: deploy returns at once for other views and
 * otherwise resolves the attribute's reference id to a colour through the manager.
 */
package com.eltavel.fitup.widget.deployer.sleepPercent;

import android.view.View;

import com.eltavel.fitup.widget.SleepPercentView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepPercentDeepDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        if (!(view instanceof SleepPercentView)){
            return;
        }
        SleepPercentView sleepPercentView = (SleepPercentView) view;
        // Only colour-typed attributes apply, and a null type name is skipped.
        if ("color".equals(skinAttr.attrValueTypeName)){
            sleepPercentView.setDeepColor(manager.getColor(skinAttr.attrValueRefId));
        }
    }
}
