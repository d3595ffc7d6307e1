/*
 * Applies the first shadow colour of SpO2 chart views. The view is tested against ten concrete
 * types in a fixed order; on the first match, if the attribute's value type is "color", the colour
 * the manager resolves for attrValueRefId is passed to setShadowColor1. Views outside the list and
 * non-colour attributes leave everything unchanged. The type list and order match the empty-colour
 * deployer, and a separate deployer handles the second shadow colour through setShadowColor2.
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

/**
* Description: 阴影
*/
public class Spo2Shadow1Deployer implements ISkinResDeployer {
    /**
     * No fields are read or written, so repeated calls for different views do not affect one
     * another through this object.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof Spo2TouchView){
            Spo2TouchView spo2TouchView = (Spo2TouchView) view;
            // Putting the literal first means a null type name yields false rather than a
            // NullPointerException. The match is exact and case-sensitive, so "Color" would be
            // skipped.
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2TouchView2 = (Spo2TouchView2) view;
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView2.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2View){
            Spo2View v = (Spo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2View2){
            Spo2View2 v = (Spo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView v = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView){
            Spo2SportView v = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView){
            Spo2RateView v = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView){
            Spo2TimeView v = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View){
            CareDaySpo2View v = (CareDaySpo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View2){
            CareDaySpo2View2 v = (CareDaySpo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setShadowColor1(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
