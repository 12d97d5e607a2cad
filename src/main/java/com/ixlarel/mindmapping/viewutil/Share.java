package com.ixlarel.mindmapping.viewutil;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands files to other apps: the share sheet for map images and .mindnet files, the image viewer,
 * and the help page.
 */
public class Share {

    // the FileProvider of the manifest
    private static final String authority = "com.ixlaRel.mindMap.mindmanager.fileProvider";
    // The tree names no help address: this page on the host of the app's policy page is assumed.
    private static final String HELP_URL = "https://www.appmaker.example/moreapps/help/";

    // the map image, to any app that takes a PNG
    public static void Share(Context context, String path) {
        send(context, path, "image/png");
    }

    // the exported .mindnet archive
    public static void ShareMindNet(Context context, String path) {
        send(context, path, "application/octet-stream");
    }

    public static void lookImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, new File(path)), "image/*");
        // The grant lets the viewer read the content URI, and NEW_TASK allows a context that is
        // not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void help(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The media store's content URI of an image file: the row it already has, or a new row for
     * it.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // This matches by the DATA column, so the path must equal the stored absolute path
        // exactly.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            // Only the first matching row is used. A null cursor falls through to the insert.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no row for the file, one is inserted and its URI is returned.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void send(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, new File(path)));
        // Without this grant, the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The share sheet is titled with the file's name.
        Intent chooser = Intent.createChooser(intent, new File(path).getName());
        // NEW_TASK lets this start from a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the manifest's provider, and the file must lie under one of
            // its paths, or this throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }
}
