/*
 * Sets a skin's "empty" color on the widest set of chart views in this package: twenty types
 * across HRV, temperature, rate, Spo2, sport and care charts. deploy runs one instanceof chain and
 * casts the view to the first type that matches. When the skin attribute's value type is "color",
 * it resolves attrValueRefId through the resource manager and passes the resulting int to that
 * view's setEmptyColor. A view of any other type, or an attribute with any other value type,
 * returns without change. Because only the first matching branch runs, the order of the chain
 * matters wherever these classes inherit from one another.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareDayHrvTouchView;
import com.eltavel.fitup.widget.CareHrvIndexWeekView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.CareIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.HrvLandView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvTouchView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.SportRateView3;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvEmptyDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // A null view fails every instanceof check and falls out of the chain. mSkinAttr and
        // mSkinResourceManager are dereferenced only inside a matching branch, so they are not
        // read for views this deployer ignores.
        if (view instanceof HrvView) {
            HrvView mView = (HrvView) view;
            // Calling equals on the "color" literal keeps a null attrValueTypeName from throwing;
            // the update is skipped instead. The same guard is repeated in every branch below, so
            // no branch ever passes a non-color resource to setEmptyColor.
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof HrvTouchView) {
            HrvTouchView mView = (HrvTouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof TempTouchView) {
            TempTouchView mView = (TempTouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof TempPreviewView) {
            TempPreviewView mView = (TempPreviewView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mView = (HrvIndexWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView mView = (HrvIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvWeekView) {
            HrvWeekView mView = (HrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvMonthView) {
            HrvMonthView mView = (HrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 mView = (RateWeekView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof Spo2WeekView) {
            Spo2WeekView mView = (Spo2WeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 mView = (RateMonthView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView mView = (Spo2MonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareDayHrvTouchView) {
            CareDayHrvTouchView mView = (CareDayHrvTouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof SportRateView3) {
            SportRateView3 mView = (SportRateView3) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof CareHrvIndexWeekView) {
            CareHrvIndexWeekView mView = (CareHrvIndexWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof CareIndexMonthView) {
            CareIndexMonthView mView = (CareIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView mView = (CareAvgHrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView mView = (CareAvgHrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView mView = (CareHrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView mView = (CareHrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof HrvLandView) {
            HrvLandView mView = (HrvLandView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setEmptyColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
