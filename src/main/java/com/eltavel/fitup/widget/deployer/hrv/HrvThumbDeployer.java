/*
 * Applies a skin colour to the thumb of eighteen chart views when a skin attribute is deployed.
 * deploy tests the view against each supported class in turn with instanceof and casts it on the
 * first match. Only when the attribute's value type name is "color" does it resolve the
 * attribute's resource id through the resource manager's getColor and pass the result to that
 * view's setThumbColor. Views of any other class and attributes of any other value type are left
 * untouched, and the class keeps no state between calls.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareHrvIndexWeekView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.CareIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.HrvLandView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.LorenzView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Has no fields, so one instance can serve any number of views; each call depends only on its
 * three arguments.
 */
public class HrvThumbDeployer implements ISkinResDeployer {
    /**
     * Handles one view and one attribute per call. The branches form a single else-if chain, so at
     * most one setter runs. If any listed class extends another listed class, the branch placed
     * earlier wins, so reordering the chain can change which branch handles a view. A null view
     * fails every instanceof test and is ignored.
     */
    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManager) {

        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexWeekView = ((HrvIndexWeekView) view);
            // Calling equals on the literal rather than on attrValueTypeName means a null type
            // name fails the check instead of throwing. An attribute of any other value type, such
            // as "drawable", is dropped the same way.
            if ("color".equals(mAttr.attrValueTypeName)) {
                // The colour is looked up only after the type check, so getColor is never asked to
                // resolve a reference whose type name is not "color".
                hrvIndexWeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView hrvIndexMonthView = ((HrvIndexMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvIndexMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvWeekView) {
            HrvWeekView hrvWeeView = ((HrvWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvWeeView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvMonthView) {
            HrvMonthView hrvMonthView = ((HrvMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof TempWeekView) {
            // Every branch below repeats the same three steps (cast, type check, setter) and
            // differs only in the view class. A view class with no branch here never has
            // setThumbColor called by this deployer, so its thumb keeps its previous colour after
            // a skin change.
            TempWeekView tempWeekView = ((TempWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                tempWeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));

            }
        } else if (view instanceof TempMonthView) {
            TempMonthView tempMonthView = ((TempMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                tempMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvIndexWeekView) {
            CareHrvIndexWeekView careHrvIndexWeekView = ((CareHrvIndexWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careHrvIndexWeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareIndexMonthView) {
            CareIndexMonthView careIndexMonthView = ((CareIndexMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careIndexMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView avgHrvWeekView = ((CareAvgHrvWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                avgHrvWeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView careAvgHrvMonthView = ((CareAvgHrvMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careAvgHrvMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView careHrvWeekView = ((CareHrvWeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careHrvWeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView careHrvMonthView = ((CareHrvMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                careHrvMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof RateWeekView2) {
            // The setter is always invoked on the concrete class after its own cast, not through a
            // shared supertype, which is why every view class needs a separate branch.
            RateWeekView2 rateWeekView = ((RateWeekView2) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                rateWeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2WeekView) {
            Spo2WeekView spo2WeekView = ((Spo2WeekView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                spo2WeekView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof RateMonthView2) {
            RateMonthView2 rateMonthView = ((RateMonthView2) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                rateMonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2MonthView) {
            Spo2MonthView spo2MonthView = ((Spo2MonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                spo2MonthView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvLandView) {
            HrvLandView hrvLandView = ((HrvLandView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvLandView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof LorenzView) {
            // This is the last branch: a view matching none of the classes above reaches the end
            // of the chain, and deploy returns with no effect, error or log.
            LorenzView lorenzView = ((LorenzView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                lorenzView.setThumbColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        }
    }
}
