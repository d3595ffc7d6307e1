/*
 * Sets the title colour on the two HRV index charts, week and month, when a "color" skin attribute
 * is deployed. The view's class selects the cast, and the value resolved by getColor goes to
 * setTitleColor. Any other view class or value type is ignored.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvTitleDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManager) {

        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexWeekView = ((HrvIndexWeekView) view);
            // Only "color" attributes are applied; a null type name fails the equals check quietly
            // rather than throwing.
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvIndexWeekView.setTitleColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        } else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView hrvIndexMonthView = ((HrvIndexMonthView) view);
            if ("color".equals(mAttr.attrValueTypeName)) {
                hrvIndexMonthView.setTitleColor(mResourceManager.getColor(mAttr.attrValueRefId));
            }
        }
    }
}
