/*
 * Pushes a skin color into the text of six heart-rate chart widgets: the touch views, the
 * left-side views and both care day-rate views. deploy walks an instanceof chain. On the first
 * match it looks up the color behind skinAttr.attrValueRefId through the resource manager and
 * hands it to that widget's setTextColor. Any other view is ignored, and so is any attribute whose
 * value type name is anything but color.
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

public class HRTouchTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        if(view instanceof HeartRateTouchView) {
            HeartRateTouchView mBackIv = (HeartRateTouchView) view;
            // Calling equals on the literal means a null attrValueTypeName fails the test instead
            // of throwing. The resource lookup runs only after this check passes, so a reference
            // of another type is never resolved as a color.
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateLeftView) {
            HeartRateLeftView mBackIv = (HeartRateLeftView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 mBackIv = (HeartRateTouchView3) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HrLeftView2) {
            HrLeftView2 mBackIv = (HrLeftView2) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView) {
            CareDayRateView mBackIv = (CareDayRateView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2) {
            CareDayRateView2 mBackIv = (CareDayRateView2) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
