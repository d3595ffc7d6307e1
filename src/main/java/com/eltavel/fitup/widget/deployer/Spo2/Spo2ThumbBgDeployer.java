/*
 * Applies a skin colour to the thumb background of several SpO2 chart views and to the background
 * of one horizontal progress bar. deploy tests the view against a fixed chain of types and casts
 * it to the first type it matches. If the attribute's value type is "color", it passes the colour
 * the resource manager returns for the attribute's referenced id to that view's setter. Views of
 * any other type, and attributes of any other value type, leave the view unchanged.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.CareDaySpo2View2;
import com.eltavel.fitup.widget.MyHorizontalProgressBar2;
import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2RateView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.eltavel.fitup.widget.Spo2TimeView;
import com.eltavel.fitup.widget.Spo2TouchView;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2ThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinLoader) {
        // The branches are tested in order and only the first match runs. A view that is an
        // instance of more than one listed type therefore gets only the earliest branch's setter,
        // so reordering can change behaviour.
        if (view instanceof Spo2TouchView) {
            Spo2TouchView textView = (Spo2TouchView) view;
            // The literal is on the left of equals, so a null type name gives false instead of
            // throwing, and the attribute is skipped without notice.
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2TouchView2) {
            Spo2TouchView2 textView = (Spo2TouchView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2CardiacLoadView) {
            Spo2CardiacLoadView textView = (Spo2CardiacLoadView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2SportView) {
            Spo2SportView textView = (Spo2SportView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof Spo2RateView) {
            Spo2RateView textView = (Spo2RateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView) {
            Spo2TimeView textView = (Spo2TimeView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View) {
            CareDaySpo2View textView = (CareDaySpo2View) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDaySpo2View2) {
            CareDaySpo2View2 textView = (CareDaySpo2View2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setThumbBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof MyHorizontalProgressBar2){
            MyHorizontalProgressBar2 textView = (MyHorizontalProgressBar2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                textView.setBgColor(skinLoader.getColor(attr.attrValueRefId));
            }
        }
    }
}
