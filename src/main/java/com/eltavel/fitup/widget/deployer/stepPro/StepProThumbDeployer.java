/*
 * Skins the thumb color of a horizontal progress bar. The attribute's reference id is resolved
 * through the skin resource manager and passed to the bar's thumb setter.
 */
package com.eltavel.fitup.widget.deployer.stepPro;

import android.view.View;

import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepProThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Views that are neither progress bar class fall through both branches, and nothing
        // happens to them.
        if (view instanceof MyHorizontalProgressBar) {
            MyHorizontalProgressBar myHorizontalProgressBar= (MyHorizontalProgressBar) view;
            // Only a value typed "color" is applied; a drawable or other reference type leaves the
            // thumb color as it was.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                myHorizontalProgressBar.setThumbColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof MyHorizontalProgressBar3) {
            MyHorizontalProgressBar3 myHorizontalProgressBar3= (MyHorizontalProgressBar3) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                myHorizontalProgressBar3.setThumbColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
