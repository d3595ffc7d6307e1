// Stand-in for XSkinLoader (com.wind.me.xskinloader, not served by the registry): applies one skin
// attribute to a view.
package com.wind.me.xskinloader.skinInterface;

import android.view.View;

import com.wind.me.xskinloader.entity.SkinAttr;

public interface ISkinResDeployer {
    void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager);
}
