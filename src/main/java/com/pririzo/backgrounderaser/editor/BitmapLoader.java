package com.pririzo.backgrounderaser.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes large images at a reduced size, rotating them when needed.
 */
public class BitmapLoader {
    /**
     * The longest side is scaled down toward this limit by power-of-two sampling only.
     */
    private static int MAX_DIMENSION = 1290;

    /**
     * This method is used to load a scaled bitmap of a large image file.
     *
     * @param context - context
     * @param file -- image file path.
     * @param orientation -- orientation of image
     * @return {@link Bitmap}
     * @throws IOException - an error can occur if the file doesn't exist, the path is invalid or
     *                     the file is not an image.
     */
    public static Bitmap decodeScaledBitmap(Context context, String file, int orientation) throws IOException {
        FileInputStream fis = null;
        int reqWidth = 0;
        int reqHeight = 0;
        int scale = 1;
        BitmapFactory.Options options;

        fis = new FileInputStream(file);
        options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(fis, null, options);
        } finally {
            fis.close();
        }
        // For 90° and 270° the width and height are swapped so the size is judged on the image as
        // it will be shown upright.
        if (orientation == 90 || orientation == 270) {
            reqWidth = options.outHeight;
            reqHeight = options.outWidth;
        } else {
            reqWidth = options.outWidth;
            reqHeight = options.outHeight;
        }

        // The stream is opened again because the bounds pass has used up the first one.
        fis = new FileInputStream(file);
        if (reqHeight > MAX_DIMENSION || reqWidth > MAX_DIMENSION) {
            // Picks the smallest power of two that brings the longest side to 1290 or less.
            // Example: 4000 px gives 1290/4000 = 0.32, log base 0.5 of that is about 1.64, rounded
            // up to 2, so the scale is 4 and the result is 1000 px.
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(MAX_DIMENSION /
                    (double) Math.max(reqHeight, reqWidth)) / Math.log(0.5)));
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap scaledBitmap;
        try {
            scaledBitmap = BitmapFactory.decodeStream(fis, null, options);
        } finally {
            fis.close();
        }
        if (scaledBitmap == null) {
            throw new IOException("Image not decoded: " + file);
        }

        // Negative orientations are left unrotated.
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
        }
        return scaledBitmap;
    }
}
