/*
 * Resolves a drawable-typed skin attribute through the skin resource manager and passes it to
 * setAvgBitmap on one of seven widgets: HeartRateTouchView, HeartRateLeftView, CareDayRateView,
 * CareDayRateView2, HeartRateLandTouchView, HrLandLeftView2 or HeartRateTouchView3. The instanceof
 * chain is walked in order and stops at the first match. At most one setter runs for a listed
 * view, and none runs for any other view.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateLandTouchView;
import com.eltavel.fitup.widget.HeartRateLeftView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgImgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // HeartRateTouchView3 is tested last, so it reaches its own branch only when none of the
        // six earlier checks matched.
        if (view instanceof HeartRateTouchView) {
            HeartRateTouchView heartRateles = (HeartRateTouchView) view;
            // A color-typed or null type name skips the call, so getDrawable is asked only to
            // resolve ids that the attribute declares as drawables.
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        } else if(view instanceof HeartRateLeftView){
            HeartRateLeftView heartRateles = (HeartRateLeftView) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }

        }else if(view instanceof CareDayRateView){
            CareDayRateView heartRateles = (CareDayRateView) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayRateView2) {
            CareDayRateView2 careDayRateView = (CareDayRateView2) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HeartRateLandTouchView) {
            HeartRateLandTouchView careDayRateView = (HeartRateLandTouchView) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrLandLeftView2) {
            HrLandLeftView2 careDayRateView = (HrLandLeftView2) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 careDayRateView = (HeartRateTouchView3) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                careDayRateView.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        }
    }
}
