/*
 * Passes a skin drawable to a SportStatisticsView's setSelectBitmap, returning early for other
 * views and acting only when the attribute is typed as a drawable, fetched by its reference id.
 */
package com.eltavel.fitup.widget.deployer.sportStat;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportSelectImgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // A null view also fails instanceof and is ignored.
        if(!(view instanceof SportStatisticsView)) {
            return;
        }

        SportStatisticsView text_view = (SportStatisticsView) view;
        // Unlike the sibling color deployers this one matches "drawable", so a color-typed
        // attribute does nothing here.
        if(TextUtils.equals("drawable", attr.attrValueTypeName)){
            text_view.setSelectBitmap(res.getDrawable(attr.attrValueRefId));
        }
    }
}
