/*
 * Resolves a colour-typed skin attribute and passes it to setPointColor3 of a CustomCalendarView2,
 * with no branch for the other calendar view.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.view.View;

import com.eltavel.fitup.widget.CustomCalendarView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CalendarPoint3ColorDeployer implements ISkinResDeployer
{

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager)
    {
        // A null view or any other class fails this test, and the method returns having done
        // nothing.
        if(view instanceof CustomCalendarView2)
        {
            CustomCalendarView2 customCalendarView2 = (CustomCalendarView2)view;

            if("color".equals(attr.attrValueTypeName))
            {
                int color = manager.getColor(attr.attrValueRefId);
                customCalendarView2.setPointColor3(color);
            }
        }
    }
}
