package com.ixlarel.mindmapping.viewutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.ixlarel.mindmapping.entity.EventBusSaveImageSuccess;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes map bitmaps as PNG files under /ManagerMaps/.
 */
public class ScreenShot {

    /**
     * The image to share: /ManagerMaps/[name][time].png, handed to the media scanner.
     */
    public static void savePic(Bitmap b, Context context, String name, String time) throws IOException {
        // Name and time are joined without a separator.
        String path = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps/" + name + time + ".png";
        write(b, path);
        // The scan lets galleries list the new file. No callback is wanted.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The map's thumbnail: /ManagerMaps/[mapId].png, which the map grid shows; the grid is told
     * to redraw. A failed write is only logged: the map keeps its previous thumbnail.
     */
    public static void savePic(Bitmap b, String mapId) {
        try {
            write(b, Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps/" + mapId + ".png");
            // The event is posted only after the file was written.
            EventBus.getDefault().post(new EventBusSaveImageSuccess());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void write(Bitmap b, String path) throws IOException {
        File file = new File(path);
        // If the folder cannot be created, the open below throws FileNotFoundException, which is
        // an IOException.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compress or flush throws.
            out.close();
        }
    }
}
