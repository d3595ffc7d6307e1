/*
 * Sets the apnea-normal colour on the weekly or monthly OSAHS view. deploy casts the view to
 * whichever class it matches, looks up the colour through the resource manager, and calls
 * setApneaNormalColor, but only when the attribute's type name is colour.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareOSAHSMonthView;
import com.eltavel.fitup.widget.CareOSAHSWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 直接通过赋值方式下发皮肤
 **/
public class OsahsApneaNormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof CareOSAHSWeekView){
            CareOSAHSWeekView careOSAHSWeekView = (CareOSAHSWeekView) view;
            // A drawable or any other attribute type leaves the view unchanged.
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSWeekView.setApneaNormalColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareOSAHSMonthView){
            CareOSAHSMonthView careOSAHSMonthView = (CareOSAHSMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSMonthView.setApneaNormalColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
