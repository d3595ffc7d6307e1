package com.eltavel.fitup.widget.deployer.picker;

import android.view.View;

import com.eltavel.fitup.widget.SlidePickerView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies a skin text color to a SlidePickerView when the attribute's value type is "color",
 * resolving the referenced id through the resource manager and passing it to setTextColor.
 */
public class PickerTextDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // Views of any other type and attributes of any other value type are ignored without
        // error.
        if(view instanceof SlidePickerView){
            SlidePickerView slidePickerView=(SlidePickerView) view;
            if ("color".equals(attr.attrValueTypeName))
                slidePickerView.setTextColor(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
