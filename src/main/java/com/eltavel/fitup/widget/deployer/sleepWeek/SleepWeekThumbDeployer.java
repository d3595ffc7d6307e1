/*
 * Sets the thumb color of a SleepWeekView or CareWeekSleepView from a skin attribute, resolving
 * the attribute's reference id through the resource manager only when the attribute is typed as a
 * color.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepWeekThumbDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // Because instanceof is false for null and unrelated types, such views are ignored;
        // SleepWeekView is checked first.
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setThumbColor(res.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView text_view = (CareWeekSleepView) view;
            // A null or non-color type name makes TextUtils.equals false, so the thumb color is
            // left as it was.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setThumbColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
