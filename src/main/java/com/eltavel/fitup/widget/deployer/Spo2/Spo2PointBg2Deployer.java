/*
 * Sets the second point background colour on the same four SpO2 chart view types as the first
 * point background deployer. It takes the first instanceof match and passes it the colour resolved
 * from the attribute's reference id. Attributes whose type name is not "color", and views of any
 * other class, are ignored without error.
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

public class Spo2PointBg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Branch order decides which setter runs when a view is an instance of more than one
        // listed type, and only that one branch executes per call.
        if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView v = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView){
            Spo2SportView v = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView){
            Spo2RateView v = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView){
            Spo2TimeView v = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setPointBg2(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
