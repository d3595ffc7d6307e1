/*
 * Applies a skin colour to the second extra background colour of four SpO2 views. deploy matches
 * the view with an ordered else-if chain, casts it, and, only for colour attributes, looks up the
 * resource id through the resource manager and passes it to setBgColor2.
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

/**
 * This deployer holds no fields, so nothing carries over between deploy calls.
 */
public class Spo2Bg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // Only the first matching class is handled. Spo2SportView precedes Spo2RateView, so if one
        // extended the other, the order would decide which setter runs.
        if (view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView spo2CardiacLoadView = (Spo2CardiacLoadView) view;
            // Non-colour attributes and a null type name are ignored without error.
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2CardiacLoadView.setBgColor2(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2SportView){
            Spo2SportView spo2RateView = (Spo2SportView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2RateView.setBgColor2(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2RateView){
            Spo2RateView spo2RateView = (Spo2RateView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2RateView.setBgColor2(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2TimeView){
            Spo2TimeView spo2RateView = (Spo2TimeView) view;
            if ("color".equals(skinAttr.attrValueTypeName)){
                spo2RateView.setBgColor2(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
