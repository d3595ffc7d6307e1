/*
 * Recolors the thumb background of the heart-rate touch and care day-rate chart views when the
 * skin is applied. deploy narrows the view with a chain of instanceof checks. Inside the matching
 * branch it resolves attrValueRefId to a color through the skin resource manager and calls
 * setThumbBgColor. Views outside these four types fall through every branch and receive nothing.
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

public class HRTouchThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        if(view instanceof HeartRateTouchView) {
            HeartRateTouchView mBackIv = (HeartRateTouchView) view;
            // Only a color-typed attribute is applied; any other value type leaves the widget's
            // current thumb background as it was.
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 mBackIv = (HeartRateTouchView3) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView) {
            CareDayRateView mBackIv = (CareDayRateView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2) {
            CareDayRateView2 mBackIv = (CareDayRateView2) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbBgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
