/*
 * Applies a skin color to the first of a PlankView's two progress colors, resolving a "color"
 * attribute's referenced id through the resource manager and passing it to setProgressColor1.
 */
package com.eltavel.fitup.widget.deployer.plank;

import android.view.View;

import com.eltavel.fitup.widget.PlankView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankProgress1Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // Other views, and attributes that are not colors, are ignored.
        if(view instanceof PlankView){
            PlankView plankView=(PlankView) view;
            if ("color".equals(attr.attrValueTypeName))
                plankView.setProgressColor1(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
