/*
 * Sets the third extra background colour on the cardiac load or sport SpO2 view. deploy casts the
 * view to whichever of the two classes matches, checks for a colour attribute, and passes the
 * colour looked up from the resource id to setBgColor3.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2Bg3Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // Only these two classes are handled here, so other SpO2 views, such as the rate or time
        // views, are left unchanged.
        if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView spo2CardiacLoadView = (Spo2CardiacLoadView) view;
            // A null or non-colour type name skips the setter.
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2CardiacLoadView.setBgColor3(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView) {
            Spo2SportView spo2RateView = (Spo2SportView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                spo2RateView.setBgColor3(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
