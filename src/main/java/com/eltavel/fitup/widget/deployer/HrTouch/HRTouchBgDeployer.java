/*
 * Resolves a color-typed skin attribute through the skin resource manager and applies it with
 * setBgColor to a HeartRateTouchView, HeartRateTouchView3, CareDayRateView or CareDayRateView2.
 * The instanceof checks run top to bottom and stop at the first match, so at most one setter runs
 * per call. Other view types and non-color attributes leave the view as it was.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // A view matching more than one listed type gets only the earliest branch, so reordering
        // these checks can change which setter is used.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView heartRateles = (HeartRateTouchView) view;
            // Constant-first equals makes a null attrValueTypeName skip the update rather than
            // throw.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if(view instanceof HeartRateTouchView3){
            HeartRateTouchView3 heartRateles = (HeartRateTouchView3) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView){
            CareDayRateView heartRateles = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
