/*
 * Applies the second shadow colour of SpO2 chart views, pairing with the first shadow deployer. It
 * tests the same ten view types in the same order. When the attribute's value type is "color", the
 * first match receives, through setShadowColor2, the colour the manager resolves for the
 * attribute's reference id. A different view class or a non-colour attribute results in no call
 * and no change.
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
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2Shadow2Deployer implements ISkinResDeployer {
    /**
     * Because each branch ends the if-else chain, at most one setter is invoked per call, even
     * when a view satisfies several instanceof tests.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof Spo2TouchView){
            Spo2TouchView spo2TouchView = (Spo2TouchView) view;
            // A null attrValueTypeName evaluates to false here without throwing, because equals is
            // invoked on the string literal.
            if ("color".equals(attr.attrValueTypeName)){
                // The colour is fetched from the manager on every call, and nothing is stored in
                // this deployer.
                spo2TouchView.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2TouchView2 = (Spo2TouchView2) view;
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView2.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2View){
            Spo2View v = (Spo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2View2){
            Spo2View2 v = (Spo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView v = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView){
            Spo2SportView v = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView){
            Spo2RateView v = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView){
            Spo2TimeView v = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View){
            CareDaySpo2View v = (CareDaySpo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View2){
            CareDaySpo2View2 v = (CareDaySpo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor2(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
