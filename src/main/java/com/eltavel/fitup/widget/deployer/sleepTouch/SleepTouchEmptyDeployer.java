/*
 * Skins the empty-area colour of the day sleep charts, matching SleepTouchView or CareDaySleepView
 * and passing setEmptyColor the colour resolved from the attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.sleepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepTouchEmptyDeployer implements ISkinResDeployer {
    /**
     * Dispatch uses instanceof in order, so a view matching both types gets only the first branch,
     * and other views are ignored.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        //首页睡眠分期-日视图
        if (view instanceof SleepTouchView){
            SleepTouchView sleepTouchView = (SleepTouchView) view;
            // Non-colour attributes are skipped.
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepTouchView.setEmptyColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
        else if (view instanceof CareDaySleepView) {
            CareDaySleepView sleepTouchView = (CareDaySleepView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepTouchView.setEmptyColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
