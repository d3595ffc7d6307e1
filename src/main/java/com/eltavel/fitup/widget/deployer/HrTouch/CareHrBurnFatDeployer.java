/*
 * Sets a CareDayRateView's burn-fat color through setBurnFatColor from a skin attribute whose
 * value type is color, resolving the reference id through the skin resource manager.
 * CareDayRateView2 gets its own branch, and everything else is skipped.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareHrBurnFatDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Only the first matching instanceof branch runs, so branch order decides which setter a
        // view receives.
        if (view instanceof CareDayRateView) {
            CareDayRateView careDayRateView = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setBurnFatColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAnaerobicColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
