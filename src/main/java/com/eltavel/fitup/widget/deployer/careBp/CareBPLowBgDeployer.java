/*
 * Resolves a skinned color resource and applies it as the low background color of a day, week or
 * month blood pressure view. Each branch checks that the attribute's value type is "color" before
 * the resource manager is called, so other value types are ignored and the view keeps its current
 * color.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareBPLowBgDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Only the first view type that matches is changed. Other view types, and null because
        // instanceof is false for it, produce no change.
        if(view instanceof CareDayBpView){
            CareDayBpView careDayBpView = (CareDayBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayBpView.setLowBgColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekBpView){
            CareWeekBpView careWeekBgDeployer = (CareWeekBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careWeekBgDeployer.setLowBgColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthBpView){
            CareMonthBpView careMonthBpView = (CareMonthBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careMonthBpView.setLowBgColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
