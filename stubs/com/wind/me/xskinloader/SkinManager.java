// Stand-in for XSkinLoader (com.wind.me.xskinloader, customised fork; not served by the registry):
// sets colour/drawable resources on views and windows, taking each value by resource name from a
// loaded skin APK when one is loaded, else from the app's own resources. Every view and window set
// here (or inflated with a skinnable attribute) is remembered, so loading a skin or going back to
// the default re-applies the values.
package com.wind.me.xskinloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinManager {
    private static final String TAG = "SkinManager";
    private static final SkinManager INSTANCE = new SkinManager();

    private Context appContext;
    private Resources skinResources;
    private String skinPackage;

    /** view -> (attribute name -> what to apply); weak keys so views can be collected. */
    private final Map<View, Map<String, Binding>> views = new WeakHashMap<>();
    /** window -> {status bar colour res, navigation bar colour res} (0 = not set). */
    private final Map<Window, int[]> windows = new WeakHashMap<>();

    private final ISkinResourceManager resourceManager = new ISkinResourceManager() {
        @Override
        public int getColor(int resId) {
            return getColorStateList(resId).getDefaultColor();
        }

        @Override
        public Drawable getDrawable(int resId) {
            int skinId = skinId(resId);
            if (skinId != 0) {
                try {
                    return skinResources.getDrawable(skinId, null);
                } catch (Resources.NotFoundException ignored) {
                    // fall back to the app's own drawable
                }
            }
            return appContext.getResources().getDrawable(resId, appContext.getTheme());
        }
    };

    private static final class Binding {
        final SkinAttr attr;
        final ISkinResDeployer deployer;

        Binding(SkinAttr attr, ISkinResDeployer deployer) {
            this.attr = attr;
            this.deployer = deployer;
        }
    }

    public static SkinManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads the skin APK at skinPath and re-applies every recorded view and window. */
    public void loadNewSkin(String skinPath) {
        if (appContext == null || skinPath == null || !new File(skinPath).isFile()) {
            Log.w(TAG, "no skin at " + skinPath);
            return;
        }
        try {
            // Resources of an APK path are cached by path, and the app writes every skin to the same file
            // (skin1.skin): load each skin from a copy of its own, so a new skin is really read.
            skinPath = freshCopy(skinPath);
            PackageManager pm = appContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(skinPath, 0);
            if (info == null || info.applicationInfo == null) {
                Log.w(TAG, "not a skin package: " + skinPath);
                return;
            }
            ApplicationInfo ai = info.applicationInfo;
            ai.sourceDir = skinPath;
            ai.publicSourceDir = skinPath;
            skinResources = pm.getResourcesForApplication(ai);
            skinPackage = info.packageName;
        } catch (Exception e) {
            Log.w(TAG, "loading skin " + skinPath + " failed: " + e);
            skinResources = null;
            skinPackage = null;
        }
        applyAll();
    }

    private File loadedCopy;

    private String freshCopy(String skinPath) throws java.io.IOException {
        File src = new File(skinPath);
        File copy = new File(src.getParentFile(), src.getName() + "." + System.nanoTime() + ".apk");
        java.nio.file.Files.copy(src.toPath(), copy.toPath());
        if (loadedCopy != null) {
            loadedCopy.delete();
        }
        loadedCopy = copy;
        return copy.getAbsolutePath();
    }

    /** Drops the loaded skin and re-applies the app's own resources. */
    public void restoreToDefaultSkin() {
        skinResources = null;
        skinPackage = null;
        applyAll();
    }

    public void setImageDrawable(ImageView view, int resId) {
        bind(view, "src", resId, SkinResDeployerFactory.of("src"));
    }

    public void setTextViewColor(TextView view, int resId) {
        bind(view, "textColor", resId, SkinResDeployerFactory.of("textColor"));
    }

    public void setViewBackground(View view, int resId) {
        bind(view, "background", resId, SkinResDeployerFactory.of("background"));
    }

    /** Sets the selected colour of a sport statistics view (a view with setSelectColor(int)). */
    public void setSportStatisticsSelectColor(View view, int resId) {
        bind(view, "sportSelectColor", resId, (v, attr, res) -> callColorSetter(v, "setSelectColor", res.getColor(attr.attrValueRefId)));
    }

    /** Sets the normal colour of a sport statistics view (a view with setNormalColor(int)). */
    public void setSportStatisticsNormalColor(View view, int resId) {
        bind(view, "sportNormalColor", resId, (v, attr, res) -> callColorSetter(v, "setNormalColor", res.getColor(attr.attrValueRefId)));
    }

    public void setWindowStatusBarColor(Window window, int resId) {
        setWindowColor(window, 0, resId);
    }

    public void setWindowNavigationBarColor(Window window, int resId) {
        setWindowColor(window, 1, resId);
    }

    private void setWindowColor(Window window, int which, int resId) {
        if (window == null || resId == 0) {
            return;
        }
        ensureContext(window.getContext());
        int[] colors = windows.get(window);
        if (colors == null) {
            colors = new int[2];
            windows.put(window, colors);
        }
        colors[which] = resId;
        applyWindow(window, colors);
    }

    private void applyWindow(Window window, int[] colors) {
        if (colors[0] != 0) {
            window.setStatusBarColor(resourceManager.getColor(colors[0]));
        }
        if (colors[1] != 0) {
            window.setNavigationBarColor(resourceManager.getColor(colors[1]));
        }
    }

    private static void callColorSetter(View view, String setter, int color) {
        try {
            Method m = view.getClass().getMethod(setter, int.class);
            m.invoke(view, color);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, view.getClass().getName() + " has no " + setter + "(int)");
        }
    }

    private void bind(View view, String attrName, int resId, ISkinResDeployer deployer) {
        if (view == null || resId == 0) {
            return;
        }
        ensureContext(view.getContext());
        Resources res = appContext.getResources();
        try {
            SkinAttr attr = new SkinAttr(attrName, resId, res.getResourceEntryName(resId), res.getResourceTypeName(resId));
            record(view, attr, deployer, true);
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no resource 0x" + Integer.toHexString(resId) + " for " + attrName);
        }
    }

    /** Remembers attr for view; applies it now when apply is set or a skin is loaded. */
    void record(View view, SkinAttr attr, ISkinResDeployer deployer, boolean apply) {
        ensureContext(view.getContext());
        Map<String, Binding> attrs = views.get(view);
        if (attrs == null) {
            attrs = new LinkedHashMap<>();
            views.put(view, attrs);
        }
        Binding binding = new Binding(attr, deployer);
        attrs.put(attr.attrName, binding);
        if (apply || skinResources != null) {
            deploy(view, binding);
        }
    }

    private void deploy(View view, Binding binding) {
        try {
            binding.deployer.deploy(view, binding.attr, resourceManager);
        } catch (RuntimeException e) {
            Log.w(TAG, "skin attr " + binding.attr.attrName + " on " + view + " failed: " + e);
        }
    }

    private void applyAll() {
        for (Map.Entry<View, Map<String, Binding>> e : new ArrayList<>(views.entrySet())) {
            View view = e.getKey();
            if (view == null) {
                continue;
            }
            List<Binding> bindings = new ArrayList<>(e.getValue().values());
            for (Binding b : bindings) {
                deploy(view, b);
            }
        }
        for (Map.Entry<Window, int[]> e : new ArrayList<>(windows.entrySet())) {
            if (e.getKey() != null) {
                applyWindow(e.getKey(), e.getValue());
            }
        }
    }

    private void ensureContext(Context context) {
        if (appContext == null && context != null) {
            init(context);
        }
    }

    /** The id of the same-named resource in the loaded skin, or 0. */
    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        try {
            Resources res = appContext.getResources();
            return skinResources.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId), skinPackage);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    ColorStateList getColorStateList(int resId) {
        int skinId = skinId(resId);
        if (skinId != 0) {
            try {
                return skinResources.getColorStateList(skinId, null);
            } catch (Resources.NotFoundException ignored) {
                // fall back to the app's own colour
            }
        }
        return appContext.getResources().getColorStateList(resId, appContext.getTheme());
    }
}
