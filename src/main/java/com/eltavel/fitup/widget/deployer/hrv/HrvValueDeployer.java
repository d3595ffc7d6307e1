/*
 * Applies a skin colour to the value drawing of nineteen HRV, temperature, heart-rate, SpO2 and
 * Care views when a skin attribute is deployed. deploy walks an instanceof chain and casts the
 * view on the first class that matches. If the attribute's value type name is "color", it resolves
 * the reference id through getColor and hands the colour to that view's setValueColor. Unmatched
 * views and non-colour attributes pass through with no effect, and the class keeps no state.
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
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.LorenzView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Has no fields; each call depends only on the view, attribute and resource manager passed in.
 */
public class HrvValueDeployer implements ISkinResDeployer {
    /**
     * Its class list differs from the thumb chain: the plain, touch and preview classes appear
     * only here, while the index views appear only there. A view must be listed in each deployer
     * whose attribute it should react to.
     */
    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManager) {

        // HrvView is tested first. If any later class in the chain extended it, that view would be
        // caught by this branch, and a subclass placed after it would never reach its own branch.
        if (view instanceof HrvView) {
            HrvView hrvTopView = ((HrvView) view);
            // The literal-first equals keeps a null type name from throwing; it simply skips the
            // update.
            if ("color".equals(mAttr.attrValueTypeName)) {
                // getColor runs only after the type check has passed, so a reference of another
                // resource type is never resolved as a colour.
                hrvTopView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvTouchView) {
            HrvTouchView hrvTouchView = ((HrvTouchView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvTouchView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvWeekView) {
            HrvWeekView hrvWeeView = ((HrvWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvWeeView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvMonthView) {
            HrvMonthView hrvMonthView = ((HrvMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvMonthView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof TempTouchView) {
            // The touch and preview temperature views share the setValueColor call shape with the
            // charts, but each still needs its own cast because the call is made on the concrete
            // class.
            TempTouchView tempTouchView = ((TempTouchView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                tempTouchView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof TempPreviewView) {
            TempPreviewView tempPreviewView = ((TempPreviewView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                tempPreviewView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof TempWeekView) {
            TempWeekView tempWeekView = ((TempWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                tempWeekView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));

            }
        } else if (view instanceof TempMonthView) {
            TempMonthView tempMonthView = ((TempMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                tempMonthView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof RateWeekView2) {
            RateWeekView2 rateWeekView = ((RateWeekView2) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                rateWeekView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2WeekView) {
            Spo2WeekView spo2WeekView = ((Spo2WeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                spo2WeekView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof RateMonthView2) {
            RateMonthView2 rateMonthView = ((RateMonthView2) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                rateMonthView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2MonthView) {
            Spo2MonthView spo2MonthView = ((Spo2MonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                spo2MonthView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareDayHrvTouchView) {
            // The Care branches follow the same cast, check and set pattern as the HRV ones; only
            // the class tested changes.
            CareDayHrvTouchView careDayHrvTouchView = ((CareDayHrvTouchView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careDayHrvTouchView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView avgHrvWeekView = ((CareAvgHrvWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                avgHrvWeekView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView careAvgHrvMonthView = ((CareAvgHrvMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careAvgHrvMonthView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView careHrvWeekView = ((CareHrvWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careHrvWeekView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView careHrvMonthView = ((CareHrvMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careHrvMonthView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvLandView) {
            HrvLandView hrvLandView = ((HrvLandView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvLandView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof LorenzView) {
            // This is the last branch; a view matching none of the classes falls off the end of
            // the chain, and the call returns silently.
            LorenzView lorenzView = ((LorenzView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                lorenzView.setValueColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        }
    }
}
