package com.ixlarel.mindmapping.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCommonUtil {

    /**
     * Decodes imageFile at the smallest power-of-two reduction that keeps it at least
     * reqWidth x reqHeight, turns it upright by its EXIF orientation and then by rotation degrees,
     * and writes it to destinationPath (folders created) in the given format and quality.
     */
    public static void compressImage(File imageFile, int reqWidth, int reqHeight, Bitmap.CompressFormat format,
                                     int quality, String destinationPath, float rotation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int inSampleSize = 1;
        // For example, 4000x3000 with 1000x1000 required: 2 gives 2000x1500, 4 would give
        // 1000x750, which is too short, so inSampleSize stays 2.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }

        Matrix matrix = new Matrix();
        // The default 0 and the flipped orientations match no case and leave the image as decoded.
        switch (new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        // The extra rotation comes after the EXIF one; positive degrees turn clockwise on screen.
        matrix.postRotate(rotation);
        // This can return the same bitmap when the matrix changes nothing, hence the check before
        // recycling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        File destination = new File(destinationPath);
        // destinationPath needs a parent folder; a bare file name has none.
        destination.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(destination);
        try {
            rotated.compress(format, quality, out);
        } finally {
            out.close();
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }
}
