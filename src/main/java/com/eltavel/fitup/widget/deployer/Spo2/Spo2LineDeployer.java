/*
 * Applies a skin colour to the line colour of SpO2 chart views. It tests the view against eight
 * concrete types and calls setLineColor on the first match with the colour the manager resolves
 * for the attribute's reference id. It handles a subset of the types the empty-colour deployer
 * handles; the plain Spo2View and Spo2View2 are not among them, so those are left as they are.
 * Non-colour attributes and unlisted view types produce no change.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.CareDaySpo2View2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2LineDeployer implements ISkinResDeployer {
    /**
     * Each branch casts only after its instanceof test succeeds, so these casts cannot throw
     * ClassCastException. The first matching branch wins.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof Spo2TouchView){
            Spo2TouchView spo2TouchView = (Spo2TouchView) view;
            // Constant-first equals keeps a null type name from throwing, and only the exact,
            // case-sensitive string "color" passes.
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2TouchView2 = (Spo2TouchView2) view;
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView2.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView v = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView){
            Spo2SportView v = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView){
            Spo2RateView v = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView){
            Spo2TimeView v = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View){
            CareDaySpo2View v = (CareDaySpo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View2){
            CareDaySpo2View2 v = (CareDaySpo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setLineColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
