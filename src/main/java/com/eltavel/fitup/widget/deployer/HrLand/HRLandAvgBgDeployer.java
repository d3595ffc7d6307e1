/*
 * Passes a skinned color to setAvgBgColor on either landscape heart-rate touch view. deploy
 * matches the view's type, keeps only attributes whose value type is "color", resolves
 * attrValueRefId through mgr and hands the result to that view's setter.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateLandTouchView;
import com.eltavel.fitup.widget.HeartRateLandTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandAvgBgDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr)
    {
        // The else-if chain runs at most one setter per call, and a view of any other type is left
        // untouched without error.
        if(view instanceof HeartRateLandTouchView)
        {
            HeartRateLandTouchView heartRateLandTouchView = (HeartRateLandTouchView)view;
            // The literal is the receiver of equals, so a null type name fails the test instead of
            // throwing, and non-color attributes never reach mgr.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setAvgBgColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateLandTouchView3)
        {
            HeartRateLandTouchView3 heartRateLandTouchView = (HeartRateLandTouchView3)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setAvgBgColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
