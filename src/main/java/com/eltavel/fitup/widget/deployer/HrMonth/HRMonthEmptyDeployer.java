/*
 * Passes a skinned color to setEmptyColor on RateMonthView or CareMonthRateView. deploy matches
 * the view type, accepts only "color" attributes, looks up the referenced id through mgr and
 * forwards it. Any other view or value type leaves the view untouched.
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr) {
        // The two branches are exclusive, so each call sets the color at most once, and unmatched
        // views fall through silently.
        if(view instanceof RateMonthView)
        {
            RateMonthView hrRateView = (RateMonthView)view;
            // Attributes of any other value type never reach mgr; a null type name fails this test
            // quietly.
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                hrRateView.setEmptyColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthRateView)
        {
            CareMonthRateView hrRateView = (CareMonthRateView)view;
            if ("color".equals(skinAttr.attrValueTypeName))
            {
                hrRateView.setEmptyColor(mgr.getColor(skinAttr.attrValueRefId));
            }
        }

    }
}
