/*
 * Pushes a skin colour into the thumb background of the weekly or monthly OSAHS view. deploy tests
 * the view class, requires a colour attribute, looks up the resource id with getColor, and hands
 * the value to setThumbBgColor.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareOSAHSMonthView;
import com.eltavel.fitup.widget.CareOSAHSWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class OsahsThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager){

        if (view instanceof CareOSAHSWeekView){
            CareOSAHSWeekView careOSAHSWeekView = (CareOSAHSWeekView) view;
            // Other attribute types, or a null type name, leave the view unchanged.
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSWeekView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareOSAHSMonthView){
            CareOSAHSMonthView careOSAHSMonthView = (CareOSAHSMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSMonthView.setThumbBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
