/*
 * Sets the deep color of a SleepWeekView or CareWeekSleepView from a skin attribute: deploy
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

public class SleepWeekDeepDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // A null view fails both instanceof tests, so nothing changes; SleepWeekView is tested
        // first, so a view matching both types takes only this branch.
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setDeepColor(res.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView text_view = (CareWeekSleepView) view;
            // TextUtils.equals returns false for a null type name, so untyped or non-color
            // attributes leave the view as it was.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setDeepColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
