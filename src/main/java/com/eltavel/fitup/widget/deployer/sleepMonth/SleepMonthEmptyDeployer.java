/*
 * Skins the empty-area colour of the month sleep charts: deploy picks SleepMonthView or
 * CareMonthSleepView by instanceof and passes setEmptyColor the colour resolved from the
 * attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.sleepMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepMonthEmptyDeployer implements ISkinResDeployer {
    /**
     * A SleepMonthView is tested first, so a view that matches both checks takes only the first
     * branch; any other view is ignored.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        //首页睡眠分期-月视图
        if (view instanceof SleepMonthView){
            SleepMonthView sleepMonthView = (SleepMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepMonthView.setEmptyColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
        else if (view instanceof CareMonthSleepView) {
            CareMonthSleepView sleepMonthView = (CareMonthSleepView) view;
            // Non-colour attribute types are skipped and leave the colour as it was.
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepMonthView.setEmptyColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
