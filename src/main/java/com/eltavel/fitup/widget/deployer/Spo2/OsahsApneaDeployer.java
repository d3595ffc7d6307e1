/*
 * Applies a skin colour to the apnea colour of the weekly or monthly OSAHS view. deploy tests the
 * view against each class, casts it, looks up the resource id through the resource manager for
 * colour attributes only, and then calls that view's setApneaColor.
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
public class OsahsApneaDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof CareOSAHSWeekView){
            CareOSAHSWeekView careOSAHSWeekView = (CareOSAHSWeekView) view;
            // Non-colour attributes are skipped, and a null type name is too, since equals is
            // called on the constant.
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSWeekView.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareOSAHSMonthView){
            CareOSAHSMonthView careOSAHSMonthView = (CareOSAHSMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSMonthView.setApneaColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
