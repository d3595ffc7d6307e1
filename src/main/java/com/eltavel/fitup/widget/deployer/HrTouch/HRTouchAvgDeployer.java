/*
 * Applies a color-typed skin attribute through setAvgColor on any of six widgets:
 * HeartRateTouchView, HeartRateLeftView, HeartRateTouchView3, HrLeftView2, CareDayRateView or
 * CareDayRateView2. Each branch repeats the same check on the attribute's value type before asking
 * the skin resource manager for the color. The first matching instanceof decides the branch, and
 * any other view is ignored.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Branch order matters if one of these views extends another listed type, since only the
        // earliest matching branch runs.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView heartRateles = (HeartRateTouchView) view;
            // With a null or non-color type name nothing is set, so a drawable-typed attribute
            // passed here has no effect.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        } else if(view instanceof HeartRateLeftView){
            HeartRateLeftView heartRateles = (HeartRateLeftView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3){
            HeartRateTouchView3 heartRateles = (HeartRateTouchView3) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof HrLeftView2){
            HrLeftView2 heartRateles = (HrLeftView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView) {
            CareDayRateView careDayRateView = (CareDayRateView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
