/*
 * Sets the main SpO2 colour on six view types: the touch, plain and care-day variants. It tests
 * the view with instanceof in order and calls setSpo2Color on the first match with the colour
 * resolved from the attribute's reference id. The cardiac-load, sport, rate and time views are not
 * among them, so this attribute has no effect on those views, nor does any attribute typed other
 * than "color".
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

public class Spo2Spo2Deployer implements ISkinResDeployer {
    /**
     * At most one branch runs per call, since later instanceof tests are skipped once one
     * succeeds. The listed order therefore decides which setter a multi-type view receives.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof Spo2TouchView){
            Spo2TouchView spo2TouchView = (Spo2TouchView) view;
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView.setSpo2Color(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TouchView2){
            Spo2TouchView2 spo2TouchView2 = (Spo2TouchView2) view;
            if ("color".equals(attr.attrValueTypeName)){
                spo2TouchView2.setSpo2Color(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2View){
            Spo2View v = (Spo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setSpo2Color(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2View2){
            Spo2View2 v = (Spo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setSpo2Color(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View){
            CareDaySpo2View v = (CareDaySpo2View) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setSpo2Color(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View2){
            CareDaySpo2View2 v = (CareDaySpo2View2) view;
            if ("color".equals(attr.attrValueTypeName)){
                v.setSpo2Color(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
