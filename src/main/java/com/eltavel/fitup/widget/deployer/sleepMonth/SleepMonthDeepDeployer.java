/*
 * Skins the deep-stage colour of the month sleep charts: deploy matches the view type with
 * instanceof and hands setDeepColor the int colour the resource manager resolves for the
 * attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.sleepMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepMonthDeepDeployer implements ISkinResDeployer {
    /**
     * Views of any other type are left unchanged.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        //首页睡眠分期-月视图
        if (view instanceof SleepMonthView){
            SleepMonthView sleepMonthView = (SleepMonthView) view;
            // Only colour attributes apply, and a null type name also falls through without
            // throwing.
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepMonthView.setDeepColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
        else if (view instanceof CareMonthSleepView) {
            CareMonthSleepView sleepMonthView = (CareMonthSleepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepMonthView.setDeepColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
