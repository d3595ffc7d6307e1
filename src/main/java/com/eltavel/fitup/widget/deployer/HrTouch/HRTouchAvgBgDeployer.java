/*
 * Resolves a color-typed skin attribute and hands it to setAvgBgColor on whichever of four views
 * it receives: HeartRateTouchView, HeartRateTouchView3, CareDayRateView or CareDayRateView2. The
 * instanceof chain is tried top to bottom and stops at the first match, so at most one setter runs
 * per call. Views of any other type, and attributes whose value type is not color, produce no
 * change.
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

public class HRTouchAvgBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Because the chain stops at the first match, a view that is an instance of more than one
        // listed type gets only the earliest branch.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView heartRateles = (HeartRateTouchView) view;
            // The literal-first comparison means a null type name skips the update instead of
            // throwing.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if(view instanceof HeartRateTouchView3){
            HeartRateTouchView3 heartRateles = (HeartRateTouchView3) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView){
            CareDayRateView heartRateles = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
