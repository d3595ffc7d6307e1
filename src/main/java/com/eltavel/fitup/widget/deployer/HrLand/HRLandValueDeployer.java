/*
 * Passes a skinned color to setValueColor, and only on HeartRateLandTouchView3. deploy skips every
 * other view type and every attribute not typed "color".
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateLandTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandValueDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr)
    {
        // Unlike the other landscape deployers, this one has no HeartRateLandTouchView branch, so
        // that view ignores this attribute.
        if(view instanceof HeartRateLandTouchView3)
        {
            HeartRateLandTouchView3 heartRateLandTouchView = (HeartRateLandTouchView3)view;
            // A null type name fails this literal-first check without throwing.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setValueColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
