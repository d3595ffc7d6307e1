/*
 * Sets the first point background colour on four SpO2 chart view types, chosen by instanceof in
 * order, using the colour the manager resolves for the attribute's reference id. Touch, plain and
 * care-day SpO2 views are not handled, so the attribute is ignored on them, as it is for any
 * non-colour attribute.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2PointBg1Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // The manager is consulted only after both the type check and the "color" check pass, so
        // unmatched views cost no resource lookup.
        if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView v = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView){
            Spo2SportView v = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView){
            Spo2RateView v = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView){
            Spo2TimeView v = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg1(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
