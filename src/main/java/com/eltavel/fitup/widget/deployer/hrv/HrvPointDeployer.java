/*
 * Sets the point color of the HRV, HRV index, temperature, heart-rate and SpO2 week and month
 * chart views, including their Care variants, from a skin attribute. deploy walks an if/else-if
 * chain on the view's concrete class. In the matching branch it acts only for a "color" value
 * type: it resolves attr.attrValueRefId with the resource manager's getColor and hands the int to
 * setPointColor. Views outside the chain and non-color attributes cause no change and no error.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareHrvIndexWeekView;
import com.eltavel.fitup.widget.CareIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvPointDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if(view instanceof HrvIndexWeekView){
            HrvIndexWeekView viewWithTextColorAttr = (HrvIndexWeekView)view;
            // The string literal is the receiver, so a null attrValueTypeName compares false and
            // the branch does nothing instead of throwing. A drawable or any other type name is
            // skipped the same way.
            if("color".equals(attr.attrValueTypeName)){
                // The reference id is resolved on every deploy and nothing is cached here. The int
                // is passed on unchanged, so a returned 0xFF00AA00 reaches setPointColor as
                // 0xFF00AA00.
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof HrvIndexMonthView){
            HrvIndexMonthView viewWithTextColorAttr = (HrvIndexMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof HrvWeekView){
            HrvWeekView viewWithTextColorAttr = (HrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof HrvMonthView){
            HrvMonthView viewWithTextColorAttr = (HrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof TempWeekView){
            // Temperature charts use the same check-resolve-set steps and setter name as the HRV
            // charts, so supporting a new chart type means copying one block with its own cast.
            TempWeekView viewWithTextColorAttr = (TempWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof TempMonthView){
            TempMonthView viewWithTextColorAttr = (TempMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof RateWeekView2){
            RateWeekView2 viewWithTextColorAttr = (RateWeekView2)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof Spo2WeekView){
            Spo2WeekView viewWithTextColorAttr = (Spo2WeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof RateMonthView2){
            RateMonthView2 viewWithTextColorAttr = (RateMonthView2)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof Spo2MonthView){
            Spo2MonthView viewWithTextColorAttr = (Spo2MonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof CareHrvIndexWeekView){
            // The Care variants are tested after the plain views, so a view that is an instance of
            // both a plain and a Care type would be handled by the plain branch above.
            CareHrvIndexWeekView viewWithTextColorAttr = (CareHrvIndexWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof CareIndexMonthView){
            CareIndexMonthView viewWithTextColorAttr = (CareIndexMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof CareAvgHrvWeekView){
            CareAvgHrvWeekView viewWithTextColorAttr = (CareAvgHrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }else if(view instanceof CareAvgHrvMonthView){
            // Last branch: a view that reaches the end of the chain unmatched is ignored, so a
            // chart class not added here keeps whatever point color it already had.
            CareAvgHrvMonthView viewWithTextColorAttr = (CareAvgHrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setPointColor(color);
            }
        }


    }
}
