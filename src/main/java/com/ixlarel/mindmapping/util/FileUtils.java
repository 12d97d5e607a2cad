/*
 * Turns a URI from a picker or share into a file path the app can open with java.io.File. It
 * returns the path directly when it can, then tries the provider's data column, and otherwise
 * copies the content into the cache folder.
 */
package com.ixlarel.mindmapping.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A file URI gives its path. A content URI gives the file the provider names in its data
     * column; a provider that names none is copied into the cache folder under its display name,
     * and that copy's path is returned. Returns null when the content cannot be read.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is treated like a file URI, and its path is returned as it is.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try {
            // Query failures are caught below and only logged, so the copy fallback still runs.
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // The data column is used only when it names a file that can be read;
                        // otherwise the code falls through to the copy.
                        if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                            return cursor.getString(data);
                        }
                        int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (display >= 0) {
                            name = cursor.getString(display);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) {
            name = new File(uri.getPath()).getName();
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // new File(name).getName() strips any folders from the name, so the copy sits directly
            // in the cache folder. An existing file with that name is overwritten.
            File file = new File(context.getCacheDir(), new File(name).getName());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error gives null, the same result as content that cannot be
            // opened.
            return null;
        }
    }
}
