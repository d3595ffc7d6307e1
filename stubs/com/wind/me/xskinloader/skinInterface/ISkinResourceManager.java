// Stand-in for XSkinLoader (com.wind.me.xskinloader, not served by the registry): resolves an app
// resource id to the value of the current skin.
package com.wind.me.xskinloader.skinInterface;

import android.graphics.drawable.Drawable;

public interface ISkinResourceManager {
    int getColor(int resId);

    Drawable getDrawable(int resId);
}
