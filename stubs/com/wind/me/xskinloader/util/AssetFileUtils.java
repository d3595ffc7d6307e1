// Stand-in for XSkinLoader (com.wind.me.xskinloader, not served by the registry): copies a file
// out of the app's assets (used for skin APKs).
package com.wind.me.xskinloader.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileUtils {

    /** Copies assets/{assetName} to {destDir}/{destName}; returns false when it cannot. */
    public static boolean copyAssetFile(Context context, String assetName, String destDir, String destName) {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File out = new File(dir, destName);
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("AssetFileUtils", "copy " + assetName + " failed: " + e);
            out.delete();
            return false;
        }
    }
}
