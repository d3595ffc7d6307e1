/*
 * Copies a skin color onto the normal color of the HRV index week and month views and their Care
 * variants. deploy tests the view's concrete class, and only when the attribute's value type name
 * is "color" does it resolve attr.attrValueRefId through the resource manager and pass the int to
 * that class's setNormalColor. Any other view class or value type leaves the view untouched.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareHrvIndexWeekView;
import com.eltavel.fitup.widget.CareIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvNormalDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if(view instanceof HrvIndexWeekView){
            HrvIndexWeekView viewWithTextColorAttr = (HrvIndexWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setNormalColor(color);
            }
        }else if(view instanceof HrvIndexMonthView){
            HrvIndexMonthView viewWithTextColorAttr = (HrvIndexMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setNormalColor(color);
            }
        }else if(view instanceof CareHrvIndexWeekView){
            CareHrvIndexWeekView viewWithTextColorAttr = (CareHrvIndexWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setNormalColor(color);
            }
        }else if(view instanceof CareIndexMonthView){
            CareIndexMonthView viewWithTextColorAttr = (CareIndexMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setNormalColor(color);
            }
        }

    }
}
