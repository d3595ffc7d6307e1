/*
 * Applies a skin color to the value display of two widgets only, HeartRateTouchView3 and
 * CareDayRateView2, through their setValueColor. deploy first confirms that the attribute's value
 * type is color, then resolves the color from attrValueRefId via the resource manager. Every other
 * view or value type is ignored.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HeartRateTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchValueDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        // HeartRateTouchView and CareDayRateView have no branch here, so they receive no value
        // color.
        if(view instanceof HeartRateTouchView3) {
            HeartRateTouchView3 mBackIv = (HeartRateTouchView3) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setValueColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareDayRateView2) {
            CareDayRateView2 mBackIv = (CareDayRateView2) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setValueColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
