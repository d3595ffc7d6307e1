/*
 * Represents one installed app in the list of apps whose notifications can be forwarded, together
 * with its icon and its selection state. The icon is an Android Drawable, so the object is meant
 * for the UI and is not Parcelable or Serializable.
 */
package com.eltavel.fitup.device.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app offered for notification forwarding.
 */
public class OtherNotify {
    private String appName;
    private String packageName;
    private Drawable icon;
    /**
     * Starts false, so every app shows as unselected until setChecked is called.
     */
    private boolean checked;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
