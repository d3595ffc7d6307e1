/*
 * Applies a skin color attribute to a FindDeviceView, and the resolved color is passed to
 * setCircleColor.
 */
package com.eltavel.fitup.widget.deployer.finddevice;

import android.view.View;

import com.eltavel.fitup.widget.FindDeviceView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class FindDeviceBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Other view types fall through and are left unchanged.
        if (view instanceof FindDeviceView) {
            FindDeviceView fv = (FindDeviceView) view;
            // Attributes that are not color-typed are ignored without resolving the reference id.
            if ("color".equals(attr.attrValueTypeName)) {
                fv.setCircleColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }

}
