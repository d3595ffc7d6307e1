/*
 * Sets a drawable on LorenzView through setRrn1 when a skin attribute of value type "drawable" is
 * deployed. Other views and value types are ignored.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.LorenzView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class LorenzRrn1Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManager) {

        if (view instanceof LorenzView) {
            LorenzView lorenzView = ((LorenzView) view);
            // This deployer checks for "drawable" and resolves through getDrawable, where the
            // colour deployers check for "color" and use getColor.
            if ("drawable".equals(mAttr.attrValueTypeName)) {
                lorenzView.setRrn1(mResourceManager.getDrawable(mAttr.attrValueRefId));
            }
        }
    }
}
