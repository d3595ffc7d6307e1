/*
 * Pushes the skin's moderate colour into the weekly or monthly OSAHS view. deploy picks the branch
 * by the view class, requires a colour attribute, looks up the resource id through the resource
 * manager, and calls that view's setModerateColor.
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
public class OsahsModerateDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof CareOSAHSWeekView){
            CareOSAHSWeekView careOSAHSWeekView = (CareOSAHSWeekView) view;
            // A null or non-colour type name leaves the view unchanged, since equals runs on the
            // constant.
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSWeekView.setModerateColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareOSAHSMonthView){
            CareOSAHSMonthView careOSAHSMonthView = (CareOSAHSMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                careOSAHSMonthView.setModerateColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
