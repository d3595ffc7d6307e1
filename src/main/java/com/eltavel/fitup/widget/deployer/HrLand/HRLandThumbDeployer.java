/*
 * Passes a skinned color to setThumbColor on either landscape heart-rate touch view. deploy
 * matches the view type, keeps only "color" attributes, looks up the referenced id through mgr and
 * calls the setter. Nothing happens for other views or value types.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateLandTouchView;
import com.eltavel.fitup.widget.HeartRateLandTouchView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandThumbDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr)
    {
        // HeartRateLandTouchView is checked first, and the else-if ends the search at the first
        // match.
        if(view instanceof HeartRateLandTouchView)
        {
            HeartRateLandTouchView heartRateLandTouchView = (HeartRateLandTouchView)view;
            // mgr is consulted only for "color" attributes; a null type name is skipped because
            // the literal is the receiver.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setThumbColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateLandTouchView3)
        {
            HeartRateLandTouchView3 heartRateLandTouchView = (HeartRateLandTouchView3)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setThumbColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
