/*
 * Looks up a skin attribute's color resource through the skin resource manager and passes it to a
 * care day-rate view through setAerobicColor. Only CareDayRateView and CareDayRateView2 are
 * handled. Any other view, or an attribute whose value type is not color, leaves the view
 * unchanged.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrAerobicDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        if (view instanceof CareDayRateView) {
            CareDayRateView careDayRateView = (CareDayRateView) view;
            // Comparing from the literal side means a null attrValueTypeName skips the update
            // rather than throwing.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAerobicColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAerobicColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
