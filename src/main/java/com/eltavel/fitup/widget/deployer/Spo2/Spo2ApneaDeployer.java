/*
 * Applies a skin colour to the apnea colour of one of six SpO2 view classes. deploy walks an
 * else-if chain of instanceof tests, casts the view to the first class that matches, and, when the
 * attribute type is colour, looks up the resource id through the resource manager and calls that
 * class's setApneaColor. A view matching none of the six classes is left untouched.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.CareDaySpo2View2;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 直接通过赋值方式下发皮肤
 **/
public class Spo2ApneaDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // The chain stops at the first match, so if one of these classes extended another, the
        // branch listed earlier would take the view. New classes must be placed with that in mind.
        if (view instanceof Spo2TouchView){
            Spo2TouchView spo2TouchView = (Spo2TouchView) view;
            // Each branch repeats the colour check on its own. A null type name or a non-colour
            // type skips the setter in every branch.
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2TouchView.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2TouchView2 = (Spo2TouchView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2TouchView2.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }  else if (view instanceof Spo2View){
            Spo2View spo2TouchView = (Spo2View) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2TouchView.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2View2){
            Spo2View2 spo2TouchView2 = (Spo2View2) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2TouchView2.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDaySpo2View){
            CareDaySpo2View spo2TouchView = (CareDaySpo2View) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2TouchView.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDaySpo2View2){
            CareDaySpo2View2 spo2TouchView2 = (CareDaySpo2View2) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2TouchView2.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
