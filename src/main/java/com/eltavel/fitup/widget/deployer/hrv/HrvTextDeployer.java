/*
 * Applies a skin color to the text of the HRV, temperature, heart-rate and SpO2 chart views, among
 * them the Left, Touch, Preview, Land, Week, Month and Care classes. deploy tries the view against
 * a chain of instanceof tests in order. The first match casts the view, and if the attribute's
 * value type name is "color" it resolves attr.attrValueRefId through the resource manager and
 * calls that class's setTextColor with the int. Nothing is returned or reported, so an unlisted
 * view or a non-color attribute leaves the text color as it was.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareDayHrvLeftView;
import com.eltavel.fitup.widget.CareDayHrvTouchView;
import com.eltavel.fitup.widget.CareHrvIndexWeekView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.CareIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.HrvLandView;
import com.eltavel.fitup.widget.HrvLeftView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvTouchView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if(view instanceof HrvView){
            HrvView viewWithTextColorAttr = (HrvView)view;
            // Comparing from the literal means a missing value type name counts as a mismatch, not
            // a NullPointerException.
            if("color".equals(attr.attrValueTypeName)){
                // Android colors are packed ARGB ints. A returned 0xFF222222 is an opaque dark
                // grey and 0x80FFFFFF a half-transparent white, and either is passed straight to
                // the setter.
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvLeftView){
            HrvLeftView viewWithTextColorAttr = (HrvLeftView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof TempLeftView){
            // Temperature views share this deployer with the HRV views, and each supported class
            // gets the identical check-resolve-set steps.
            TempLeftView viewWithTextColorAttr = (TempLeftView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvTouchView){
            HrvTouchView viewWithTextColorAttr = (HrvTouchView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof TempTouchView){
            TempTouchView viewWithTextColorAttr = (TempTouchView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof TempPreviewView){
            // Of the four deployers in this package, only this one lists TempPreviewView, so text
            // is the only color this package sets on it.
            TempPreviewView viewWithTextColorAttr = (TempPreviewView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof TempWeekView){
            TempWeekView viewWithTextColorAttr = (TempWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof TempMonthView){
            TempMonthView viewWithTextColorAttr = (TempMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvIndexWeekView){
            // The index views are also handled by HrvNormalDeployer and HrvPointDeployer, and each
            // deployer sets a different property. Skinning all three colors of one index view
            // therefore takes three deploy calls.
            HrvIndexWeekView viewWithTextColorAttr = (HrvIndexWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvIndexMonthView){
            HrvIndexMonthView viewWithTextColorAttr = (HrvIndexMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvWeekView){
            HrvWeekView viewWithTextColorAttr = (HrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvMonthView){
            HrvMonthView viewWithTextColorAttr = (HrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof RateWeekView2){
            // Heart-rate and SpO2 charts sit in the same chain as the HRV ones. Order matters only
            // if one of these classes extends another listed type, because then the earlier
            // instanceof wins.
            RateWeekView2 viewWithTextColorAttr = (RateWeekView2)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof Spo2WeekView){
            Spo2WeekView viewWithTextColorAttr = (Spo2WeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof Spo2WeekView){
            Spo2WeekView viewWithTextColorAttr = (Spo2WeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof RateMonthView2){
            RateMonthView2 viewWithTextColorAttr = (RateMonthView2)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof Spo2MonthView){
            Spo2MonthView viewWithTextColorAttr = (Spo2MonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof CareDayHrvLeftView){
            // CareDayHrvLeftView and CareDayHrvTouchView have no branch in the point deployer.
            // Within this package the Left view gets only this text color, and the Touch view also
            // gets a thumb background from HrvThumbBgDeployer.
            CareDayHrvLeftView viewWithTextColorAttr = (CareDayHrvLeftView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof CareDayHrvTouchView){
            CareDayHrvTouchView viewWithTextColorAttr = (CareDayHrvTouchView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof CareHrvIndexWeekView){
            CareHrvIndexWeekView viewWithTextColorAttr = (CareHrvIndexWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof CareIndexMonthView){
            CareIndexMonthView viewWithTextColorAttr = (CareIndexMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof CareAvgHrvWeekView){
            CareAvgHrvWeekView viewWithTextColorAttr = (CareAvgHrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof CareAvgHrvMonthView){
            CareAvgHrvMonthView viewWithTextColorAttr = (CareAvgHrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }  else if(view instanceof CareHrvWeekView){
            // CareHrvWeekView and CareHrvMonthView are matched after the Care index and average
            // views. HrvPointDeployer's chain does not list them, so this deployer and the thumb
            // deployer are the only ones in the package that color them.
            CareHrvWeekView viewWithTextColorAttr = (CareHrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        } else if(view instanceof CareHrvMonthView){
            CareHrvMonthView viewWithTextColorAttr = (CareHrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }else if(view instanceof HrvLandView){
            // HrvLandView is the final test. A view still unmatched here gets no call, so a new
            // text-colored chart class must be added to the chain or its text stays unskinned.
            HrvLandView viewWithTextColorAttr = (HrvLandView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setTextColor(color);
            }
        }

    }
}
