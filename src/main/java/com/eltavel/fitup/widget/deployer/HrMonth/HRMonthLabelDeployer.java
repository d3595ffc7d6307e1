/*
 * Passes a skinned color to setLabelColor on RateMonthView only. deploy returns early for any
 * other view and ignores attributes not typed "color".
 */
package com.eltavel.fitup.widget.deployer.HrMonth;

import android.view.View;

import com.eltavel.fitup.widget.RateMonthView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRMonthLabelDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager mgr) {
        // CareMonthRateView has no branch here, so the label color attribute has no effect on it.
        if(!(view instanceof RateMonthView))
        {
            return;
        }

        RateMonthView hrRateView = (RateMonthView)view;
        // The literal-first equals keeps a null type name from throwing.
        if ("color".equals(skinAttr.attrValueTypeName))
        {
            hrRateView.setLabelColor(mgr.getColor(skinAttr.attrValueRefId));
        }
    }
}
