/*
 * Sets the line color of a SleepWeekView from a color-typed skin attribute, resolving the value by
 * the attribute's reference id; CareWeekSleepView and every other view are left alone.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepWeekLineDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            // TextUtils.equals returns false for a null type name, so such attributes are skipped
            // rather than failing.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setLineColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
