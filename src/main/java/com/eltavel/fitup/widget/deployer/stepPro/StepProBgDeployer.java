/*
 * Skins the background color of a horizontal progress bar. The skin loader hands deploy a view, a
 * skin attribute and a resource manager, and the attribute's reference id is resolved through that
 * manager into a color for the bar.
 */
package com.eltavel.fitup.widget.deployer.stepPro;

import android.view.View;

import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepProBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Only the two progress bar classes are handled, checked in this order; any other view is
        // left unchanged.
        if (view instanceof MyHorizontalProgressBar) {
            MyHorizontalProgressBar myHorizontalProgressBar= (MyHorizontalProgressBar) view;
            // Values of any other type, such as a drawable reference, are skipped, so the bar
            // keeps its current background.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                myHorizontalProgressBar.setBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof MyHorizontalProgressBar3) {
            MyHorizontalProgressBar3 myHorizontalProgressBar3= (MyHorizontalProgressBar3) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                myHorizontalProgressBar3.setBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
