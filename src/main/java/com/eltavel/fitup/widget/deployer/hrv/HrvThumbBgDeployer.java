/*
 * Applies a skin color to the thumb background of the touch, week and month chart views for HRV,
 * temperature, heart rate and SpO2, plus their Care variants and HrvLandView. deploy runs an
 * if/else-if chain on the view's concrete class. In the matching branch, a "color" value type
 * makes it resolve attr.attrValueRefId through the resource manager and call setThumbBgColor with
 * the int. Non-color attributes and views outside the chain are ignored without error.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareDayHrvTouchView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.HrvLandView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvThumbBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if(view instanceof HrvTouchView){
            HrvTouchView viewWithTextColorAttr = (HrvTouchView)view;
            // The literal-first equals treats a null type name as no match. Attributes that name a
            // drawable or another resource type are skipped rather than converted, so here a thumb
            // background can only be skinned with a color.
            if("color".equals(attr.attrValueTypeName)){
                // Nothing is cached in this class: each deploy asks the resource manager again and
                // passes its int, for example 0xFFFF8800, straight to setThumbBgColor.
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof HrvWeekView){
            HrvWeekView viewWithTextColorAttr = (HrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof HrvMonthView){
            HrvMonthView viewWithTextColorAttr = (HrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof TempTouchView){
            // TempLeftView and TempPreviewView have no branch here, so within this package they
            // get only a text color, from HrvTextDeployer.
            TempTouchView viewWithTextColorAttr = (TempTouchView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof TempWeekView){
            TempWeekView viewWithTextColorAttr = (TempWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof TempMonthView){
            TempMonthView viewWithTextColorAttr = (TempMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof RateWeekView2){
            // Heart-rate and SpO2 views have only week and month branches, the same classes the
            // point and text deployers list for them.
            RateWeekView2 viewWithTextColorAttr = (RateWeekView2)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof Spo2WeekView){
            Spo2WeekView viewWithTextColorAttr = (Spo2WeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof RateMonthView2){
            RateMonthView2 viewWithTextColorAttr = (RateMonthView2)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof Spo2MonthView){
            Spo2MonthView viewWithTextColorAttr = (Spo2MonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        } else if(view instanceof CareDayHrvTouchView){
            // CareDayHrvLeftView, handled in HrvTextDeployer, has no thumb background branch, so
            // only the Touch class of that pair is listed here.
            CareDayHrvTouchView viewWithTextColorAttr = (CareDayHrvTouchView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof CareAvgHrvWeekView){
            CareAvgHrvWeekView viewWithTextColorAttr = (CareAvgHrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof CareAvgHrvMonthView){
            CareAvgHrvMonthView viewWithTextColorAttr = (CareAvgHrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        } else if(view instanceof CareHrvMonthView){
            CareHrvMonthView viewWithTextColorAttr = (CareHrvMonthView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }else if(view instanceof CareHrvWeekView){
            // CareHrvWeekView is tested after CareHrvMonthView, the reverse of the text deployer's
            // order. The order has an effect only if one class extends the other.
            CareHrvWeekView viewWithTextColorAttr = (CareHrvWeekView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
        }
    }   else if(view instanceof HrvLandView){
            // Last test in the chain: an unmatched view falls through with no call, so any new
            // chart with a thumb needs a branch added to this chain.
            HrvLandView viewWithTextColorAttr = (HrvLandView)view;
            if("color".equals(attr.attrValueTypeName)){
                int color = resourceManager.getColor(attr.attrValueRefId);
                viewWithTextColorAttr.setThumbBgColor(color);
            }
        }
    }
}
