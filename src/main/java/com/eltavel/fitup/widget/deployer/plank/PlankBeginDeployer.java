/*
 * Applies a skin color to a PlankView's begin color: for a "color" attribute the referenced id is
 * resolved through the resource manager and passed to setBeginColor.
 */
package com.eltavel.fitup.widget.deployer.plank;

import android.view.View;

import com.eltavel.fitup.widget.PlankView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // Other views, and attributes that are not colors, are ignored.
        if(view instanceof PlankView){
            PlankView plankView=(PlankView) view;
            if ("color".equals(attr.attrValueTypeName))
                plankView.setBeginColor(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
