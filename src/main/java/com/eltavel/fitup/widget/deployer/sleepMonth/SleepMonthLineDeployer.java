/*
 * Skins the line colour of SleepMonthView only: deploy returns early for any other view, then
 * applies the colour the manager resolves for the attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.sleepMonth;

import android.view.View;

import com.eltavel.fitup.widget.SleepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepMonthLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        //首页睡眠分期-月视图
        if (!(view instanceof SleepMonthView)){
            return;
        }
        SleepMonthView sleepMonthView = (SleepMonthView) view;
        // Attributes not typed as colour leave the line colour unchanged.
        if ("color".equals(skinAttr.attrValueTypeName)){
            sleepMonthView.setLineColor(manager.getColor(skinAttr.attrValueRefId));
        }
    }
}
