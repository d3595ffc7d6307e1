/*
 * Sets the text color of a SleepWeekView or CareWeekSleepView from a skin attribute: deploy
 * narrows the view type, then resolves the attribute's reference id through the resource manager
 * only when the attribute is typed as a color.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepWeekTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // A null view or unrelated view type matches neither test and nothing is changed;
        // SleepWeekView is tested before CareWeekSleepView.
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setTextColor(res.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView text_view = (CareWeekSleepView) view;
            // A non-color or null type name leaves the text color unchanged, since
            // TextUtils.equals tolerates null.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setTextColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
