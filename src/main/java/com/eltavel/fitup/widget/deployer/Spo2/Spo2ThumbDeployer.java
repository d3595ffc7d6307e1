/*
 * Sets the thumb colour on eight SpO2 view types. deploy walks the same type chain, in the same
 * order, as the thumb-background deployer, without its progress-bar branch. For a "color"-typed
 * attribute it hands the colour the resource manager returns for the attribute's referenced id to
 * setThumbColor. Other view types and non-colour attributes are ignored.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.CareDaySpo2View2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2ThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinLoader) {
        // Only the first matching branch runs. A view of an unlisted type falls through every test
        // and is left as it was.
        if (view instanceof Spo2TouchView) {
            Spo2TouchView textView = (Spo2TouchView) view;
            // With the literal first, a null type name skips the update instead of throwing. Any
            // value type other than exactly "color" is dropped without notice.
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2) {
            Spo2TouchView2 textView = (Spo2TouchView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2CardiacLoadView) {
            Spo2CardiacLoadView textView = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2SportView) {
            Spo2SportView textView = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2RateView) {
            Spo2RateView textView = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView) {
            Spo2TimeView textView = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View) {
            CareDaySpo2View textView = (CareDaySpo2View) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View2) {
            CareDaySpo2View2 textView = (CareDaySpo2View2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }
    }
}
