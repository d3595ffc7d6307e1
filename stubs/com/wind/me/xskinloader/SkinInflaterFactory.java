// Stand-in for XSkinLoader (com.wind.me.xskinloader, not served by the registry): a LayoutInflater
// factory that creates the views (through AppCompat when the activity is an AppCompatActivity) and
// records their skinnable attributes (those with a deployer in SkinResDeployerFactory) for the
// SkinManager.
package com.wind.me.xskinloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;

public class SkinInflaterFactory implements LayoutInflater.Factory2 {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private final Activity activity;

    private SkinInflaterFactory(Activity activity) {
        this.activity = activity;
    }

    /** Installs the factory on the activity's inflater; call before super.onCreate. */
    public static void setFactory(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new SkinInflaterFactory(activity));
        }
        SkinManager.get().init(activity);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        if (activity instanceof AppCompatActivity) {
            view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        if (view == null && !"fragment".equals(name)) {
            view = create(name, context, attrs);
        }
        if (view != null) {
            collect(view, context, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View create(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (name.indexOf('.') >= 0) {
            try {
                return inflater.createView(context, name, null, attrs);
            } catch (ClassNotFoundException | RuntimeException e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException | RuntimeException ignored) {
                // try the next package
            }
        }
        return null;
    }

    private void collect(View view, Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            ISkinResDeployer deployer = SkinResDeployerFactory.of(attrs.getAttributeName(i));
            String value = attrs.getAttributeValue(i);
            if (deployer == null || value == null || !value.startsWith("@")) {
                continue;
            }
            try {
                int id = Integer.parseInt(value.substring(1));
                if (id == 0) {
                    continue;
                }
                SkinAttr attr = new SkinAttr(attrs.getAttributeName(i), id,
                        res.getResourceEntryName(id), res.getResourceTypeName(id));
                SkinManager.get().record(view, attr, deployer, false);
            } catch (NumberFormatException | Resources.NotFoundException ignored) {
                // not a resource reference this skin can follow
            }
        }
    }
}
