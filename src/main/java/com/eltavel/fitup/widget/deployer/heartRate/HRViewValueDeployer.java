/*
 * Sets the value color of a HeartRateView3 from a skin attribute, using the color the manager
 * resolves from the attribute's reference id.
 */
package com.eltavel.fitup.widget.deployer.heartRate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRViewValueDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Only HeartRateView3 is handled, so a plain HeartRateView or any other view is left as it
        // is.
        if (view instanceof HeartRateView3) {
            HeartRateView3 hrv = (HeartRateView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrv.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }

}
