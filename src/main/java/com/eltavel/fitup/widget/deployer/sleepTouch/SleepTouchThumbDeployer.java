/*
 * Skins the thumb colour of CareDaySleepView only: deploy ignores any view that fails that
 * instanceof check and passes setThumbColor the colour the manager resolves for the attribute's
 * reference id.
 */
package com.eltavel.fitup.widget.deployer.sleepTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepTouchThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        if (view instanceof CareDaySleepView){
            CareDaySleepView sleepTouchView = (CareDaySleepView) view;
            // Non-colour attributes leave the thumb colour unchanged.
            if ("color".equals(skinAttr.attrValueTypeName)){
                sleepTouchView.setThumbColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
