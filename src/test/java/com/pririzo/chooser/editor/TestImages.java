/*
 * Test helpers write coloured JPEG files with a chosen EXIF orientation tag into the cache folder.
 * They also make the media store answer image queries with a fixed list of paths. Tests use the
 * returned paths both as media-store rows and as expected values.
 */
package com.pririzo.chooser.editor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos for the tests: JPEG files, and a media store that lists them.
 */
public final class TestImages {
    /**
     * Writes a blue JPEG whose top-left quarter is red, with the given EXIF orientation tag.
     */
    public static String jpeg(String name, int width, int height, int exifOrientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // Clipping to the top-left quarter limits the second fill; with integer halves, 2000 by
        // 1000 gives a red area of 1000 by 500.
        canvas.clipRect(0, 0, width / 2, height / 2);
        canvas.drawColor(Color.RED);
        // A repeated name overwrites the file from an earlier call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // The pixels stay as drawn, and only the tag written here says how the photo should be
        // turned.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file.getPath();
    }

    /**
     * Makes the media store answer an image query with these file paths, in this order.
     */
    public static void mediaStore(final String... paths) {
        // The gallery list is static, so it is emptied before the new paths are served, keeping
        // rows from earlier calls out.
        BackgroundRepository.galleryImages.clear();
        // Registers this provider for the media-store authority in Robolectric's content resolver,
        // so queries for that authority reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Every query, whatever its URI, selection or order, gets one row per path. Each
                // row has one value, so the caller's projection must name exactly one column or
                // addRow throws.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // The remaining methods store nothing and report no change.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
    }
}
