/*
 * Resolves a color-typed skin attribute through the skin resource manager and applies it with
 * setAnaerobicColor to a CareDayRateView or CareDayRateView2, since both expose that setter. Other
 * views and non-color attributes are ignored.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrAnaerobicDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The checks run in order, so a view that passes this first instanceof never reaches the
        // CareDayRateView2 branch.
        if (view instanceof CareDayRateView) {
            CareDayRateView careDayRateView = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAnaerobicColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAnaerobicColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
