/*
 * Passes a skinned color to setAvgColor on three landscape heart-rate views: the two touch views
 * and HrLandLeftView2. deploy tests the view type branch by branch, accepts only "color"
 * attributes, resolves the referenced id through mgr and calls the matching view's setter. Any
 * other view type or value type is ignored.
 */
package com.eltavel.fitup.widget.deployer.HrLand;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateLandTouchView;
import com.eltavel.fitup.widget.HeartRateLandTouchView3;
import com.eltavel.fitup.widget.HrLandLeftView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRLandAvgDeployer implements ISkinResDeployer
{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr)
    {
        // Only the first instanceof that matches runs, so each deploy call makes at most one
        // setAvgColor call.
        if(view instanceof HeartRateLandTouchView)
        {
            HeartRateLandTouchView heartRateLandTouchView = (HeartRateLandTouchView)view;
            // A null or non-"color" type name, such as a drawable reference, skips the lookup
            // because "color" is the receiver of equals.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setAvgColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HeartRateLandTouchView3)
        {
            HeartRateLandTouchView3 heartRateLandTouchView = (HeartRateLandTouchView3)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setAvgColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof HrLandLeftView2)
        {
            HrLandLeftView2 heartRateLandTouchView = (HrLandLeftView2)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                heartRateLandTouchView.setAvgColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
