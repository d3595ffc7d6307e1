/*
 * Sets the thumb color of the heart-rate touch and care day-rate chart views from the active skin.
 * deploy tests the view against four widget types in a fixed order. For the first match, when the
 * attribute's value type is color, it fetches that color by reference id from the resource manager
 * and passes it to setThumbColor. Other views and other value types are skipped without any error.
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

public class HRTouchThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // Each branch repeats the same color check and lookup, so a new widget type needs its own
        // else-if with its own cast.
        if(view instanceof HeartRateTouchView) {
            HeartRateTouchView mBackIv = (HeartRateTouchView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 mBackIv = (HeartRateTouchView3) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView) {
            CareDayRateView mBackIv = (CareDayRateView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2) {
            CareDayRateView2 mBackIv = (CareDayRateView2) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setThumbColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
