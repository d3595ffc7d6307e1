/*
 * Resolves a skin colour attribute and applies it to the day colour of either calendar view type.
 * Any other view, and any attribute value not typed as colour, is left unchanged.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.view.View;

import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomCalendarView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CalendarDay1ColorDeployer implements ISkinResDeployer
{

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager)
    {
        // CustomCalendarView is tested first, so a view matching both types takes only this
        // branch. A null view matches neither.
        if(view instanceof CustomCalendarView)
        {
            CustomCalendarView customCalendarView = (CustomCalendarView)view;

            if("color".equals(attr.attrValueTypeName))
            {
                // The reference id is resolved through the supplied manager, not read from the
                // view's own resources.
                int color = manager.getColor(attr.attrValueRefId);
                customCalendarView.setDayColor(color);
            }
        }

        else if(view instanceof CustomCalendarView2)
        {
            CustomCalendarView2 customCalendarView2 = (CustomCalendarView2)view;

            if("color".equals(attr.attrValueTypeName))
            {
                int color = manager.getColor(attr.attrValueRefId);
                customCalendarView2.setDayColor(color);
            }
        }
    }
}
