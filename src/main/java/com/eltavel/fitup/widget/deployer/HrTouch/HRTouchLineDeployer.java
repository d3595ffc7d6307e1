/*
 * Applies a skin color to the line of the heart-rate touch and care day-rate chart views. deploy
 * checks the view against four widget types in turn. For the first type that matches, it resolves
 * the attribute's referenced color through the skin resource manager and passes it to that
 * widget's setLineColor. Views of any other type are left unchanged, and so are attributes whose
 * value type is not color.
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

public class HRTouchLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // The branches are tested in order and only the first match runs, so a view that fits two
        // of these types gets one call.
        if(view instanceof HeartRateTouchView) {
            HeartRateTouchView mBackIv = (HeartRateTouchView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setLineColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 mBackIv = (HeartRateTouchView3) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setLineColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView) {
            CareDayRateView mBackIv = (CareDayRateView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setLineColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2) {
            CareDayRateView2 mBackIv = (CareDayRateView2) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setLineColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
