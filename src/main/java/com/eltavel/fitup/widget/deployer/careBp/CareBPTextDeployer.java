/*
 * Resolves a skinned color resource and applies it as the text color of a day, week or month blood
 * pressure view. Every branch requires the attribute's value type to be "color" before the
 * resource manager is asked for the value, so attributes of other value types are dropped without
 * changing the view.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareBPTextDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Only the first view type that matches is updated. Any other view, including a null one,
        // falls through and nothing is changed.
        if(view instanceof CareDayBpView){
            CareDayBpView careDayBpView = (CareDayBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayBpView.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekBpView){
            CareWeekBpView careWeekBgDeployer = (CareWeekBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careWeekBgDeployer.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthBpView){
            CareMonthBpView careMonthBpView = (CareMonthBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careMonthBpView.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
