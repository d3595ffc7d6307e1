/*
 * Sets an EcgPreview's text colour from the skin when the attribute is color-typed; all other
 * views, including the other ECG views, are skipped.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgPreview;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class EcgTextColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        if (view instanceof EcgPreview) {
            EcgPreview mEcgPreview=(EcgPreview)view;
            // A null or non-color type name leaves the preview's current text colour in place.
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgPreview.setTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

    }

}
