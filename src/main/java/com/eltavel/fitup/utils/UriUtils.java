/*
 * Turns a Uri into a file-system path string, or null when no path is found. getRealPathFromUri
 * picks a lookup by SDK level. On level 19 and above, document URIs are looked up by ID in the
 * external images table, and any other URI goes to getFilePath. getFilePath reads file paths
 * directly and queries the DATA column for content URIs.
 */
package com.eltavel.fitup.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class UriUtils {

    public static String getFilePath(Context context, Uri uri) {
        // Returns the path part for URIs with no scheme or the file scheme, and the DATA column
        // for content URIs. Any other scheme, an empty query result or a missing column gives
        // null.
        if (uri == null) return null;

        String filePath = null;
        String uriScheme = uri.getScheme();
        if (uriScheme == null)
            filePath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // The checks run from the oldest SDK level to the newest, so each device runs exactly one
        // of the three lookups.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return getRealPathFromUri_BelowApi11(context, contentUri);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return getRealPathFromUri_Api11To18(context, contentUri);

        return getRealPathFromUri_AboveApi19(context, contentUri);

    }

    /**
     * Only document URIs are resolved here, and their ID is looked up in the external images table
     * alone. Any other kind of URI is handed to getFilePath.
     */
    @SuppressLint("NewApi")

    private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (!DocumentsContract.isDocumentUri(context, uri))
            return getFilePath(context, uri);
        String wholeID = DocumentsContract.getDocumentId(uri);
        // This expects a document ID such as "type:number" and looks up the part after the colon.
        // An ID without a colon gives a null path.
        String[] idParts = wholeID.split(":");
        if (idParts.length < 2)
            return null;
        String id = idParts[1];

        String[] column = {MediaStore.Images.Media.DATA};

        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, sel, new String[]{id}, null);
        int columnIndex = cursor.getColumnIndex(column[0]);

        // filePath stays null when no row matches the ID.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }

        cursor.close();
        return filePath;

    }

    private static String getRealPathFromUri_Api11To18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
        // loadInBackground runs the query on the calling thread and returns the cursor directly.
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    private static String getRealPathFromUri_BelowApi11(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        // Same lookup as the level 11 to 18 path, but it queries through ContentResolver rather
        // than a CursorLoader.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }
}
