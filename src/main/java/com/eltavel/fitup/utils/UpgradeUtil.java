/*
 * Queues a download through the system DownloadManager into one fixed file on external storage. It
 * returns the ID that enqueue assigns, or 0 when the download service is unavailable.
 */
package com.eltavel.fitup.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class UpgradeUtil {

    public static long startDownload(Context context, String url, String title, String describe){
        DownloadManager manager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null){
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // Only Wi-Fi is allowed, so on mobile data the request waits rather than starting.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

            // The notification stays visible while the download runs and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            String path =  Environment.getExternalStorageDirectory().getPath()+ "/WoFit/upgrade/";

            File file = new File(path);
            if (!file.exists()){
                // mkdirs also creates the "WoFit" parent if it is missing. The result is ignored.
                file.mkdirs();
            }
            String apkName = "WoFit.apk";
            String filePath = path+apkName;
            File apkFile = new File(filePath);
            // Any earlier file at this fixed name is deleted first. The result of the delete is
            // not checked.
            if (apkFile.exists()){
                apkFile.delete();
            }
            request.setDestinationUri(Uri.fromFile(apkFile));

            request.setTitle(title);
            request.setDescription(describe);

            request.setMimeType("application/vnd.android.package-archive");


            return manager.enqueue(request);
        }
        return 0;
    }
}
