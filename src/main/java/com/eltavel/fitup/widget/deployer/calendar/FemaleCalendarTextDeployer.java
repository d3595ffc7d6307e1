/*
 * Applies a skin color to a FemaleCalendarView's text color, but only when the skin attribute's
 * value type is "color"; any other view or value type is ignored.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.view.View;

import com.eltavel.fitup.widget.FemaleCalendarView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class FemaleCalendarTextDeployer  implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // A null view also returns here, because instanceof is false for null.
        if(!(view instanceof FemaleCalendarView))return;
        FemaleCalendarView femaleCalendarView = (FemaleCalendarView) view;
        if ("color".equals(skinAttr.attrValueTypeName)) {
            femaleCalendarView.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
