/*
 * Passes a skinned color to setTextColor on three landscape heart-rate views: both touch views and
 * HrLandLeftView2. deploy tries each type in turn, keeps only "color" attributes, resolves the
 * referenced id through mgr and calls the matching setter. All other views and value types are
 * left alone.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateLandTouchView;
import com.eltavel.fitup.widget.HeartRateLandTouchView3;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandTextDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr)
    {
        // The else-if chain stops at the first matching type, so a view receives at most one
        // setTextColor call per deploy.
        if(view instanceof HeartRateLandTouchView)
        {
            HeartRateLandTouchView heartRateLandTouchView = (HeartRateLandTouchView)view;
            // Because "color" is the receiver, a null type name just fails the test, and other
            // value types never trigger a lookup.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setTextColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateLandTouchView3)
        {
            HeartRateLandTouchView3 heartRateLandTouchView = (HeartRateLandTouchView3)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setTextColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HrLandLeftView2)
        {
            HrLandLeftView2 heartRateLandTouchView = (HrLandLeftView2)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setTextColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
