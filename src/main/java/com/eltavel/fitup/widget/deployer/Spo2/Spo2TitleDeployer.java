/*
 * Sets the title colour on four SpO2 view types. For a "color"-typed attribute it hands the colour
 * the resource manager returns for the attribute's referenced id to setTitleColor. The touch and
 * care-day views handled by the thumb deployers have no branch here, so a title-colour attribute
 * on them has no effect.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2TitleDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinLoader) {
        // The order differs from the thumb deployers. Since only the first match runs, this
        // matters only if one of these types is an instance of another.
        if (view instanceof Spo2RateView) {
            Spo2RateView textView = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setTitleColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2TimeView) {
            Spo2TimeView textView = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setTitleColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2SportView) {
            Spo2SportView textView = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setTitleColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2CardiacLoadView) {
            Spo2CardiacLoadView textView = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setTitleColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }
    }
}
