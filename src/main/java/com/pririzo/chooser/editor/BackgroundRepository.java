package com.pririzo.chooser.editor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.pririzo.auto.background.eraser.changer.editor.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the device's photos and the backgrounds: bundled asset names, paths of downloaded files
 * and web addresses not yet downloaded.
 */
public final class BackgroundRepository {
    /**
     * The lists are static and outlive activities; the shown code changes them only on the UI
     * thread.
     */
    public static final ArrayList<String> galleryImages = new ArrayList<>();
    public static final ArrayList<String> backgrounds = new ArrayList<>();

    /**
     * Adds the media store's image file paths, newest first; no cursor means no images.
     */
    public static void loadGalleryImages(Activity activity) {
        // The DATA column holds each file's path, and rows come newest added first.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            galleryImages.add(cursor.getString(0));
        }
        cursor.close();
    }

    /**
     * The app's folder on external storage, where crops are written.
     */
    public static File storageFolder(Context context) {
        // The folder is named after the app_name string, at the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    public static void prepareStorage(Context context) {
        // The result of mkdirs is ignored, so an existing folder is fine.
        storageFolder(context).mkdirs();
    }

    /**
     * Where a web background is kept once downloaded: the app's files, under its last path segment.
     */
    public static File downloadedFile(Context context, String url) {
        // Two addresses ending in the same name share one file.
        return new File(new File(context.getFilesDir(), "backgrounds"), Uri.parse(url).getLastPathSegment());
    }

    /**
     * Fills the backgrounds with the bundled ones and those downloaded earlier, unless it holds some.
     */
    public static void attach(Activity activity) {
        // Running again keeps an already filled list, so restarts add nothing twice.
        if (!backgrounds.isEmpty()) {
            return;
        }
        try {
            // Asset names come first, in the order the asset manager lists them.
            backgrounds.addAll(Arrays.asList(activity.getAssets().list("backgrounds")));
        } catch (IOException e) {
            Log.e("BackgroundRepository", "No bundled backgrounds", e);
        }
        // listFiles gives null until the first download has made the folder.
        File[] downloaded = new File(activity.getFilesDir(), "backgrounds").listFiles();
        if (downloaded != null) {
            for (File file : downloaded) {
                backgrounds.add(file.getPath());
            }
        }
    }

    /**
     * Reads the list of web backgrounds off the UI thread, then adds on it each address that is
     * neither listed nor downloaded; a failed read adds nothing.
     */
    public static void loadOnlineBackgrounds(final Activity activity) {
        final String url = activity.getString(R.string.backgrounds_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray addresses;
                try {
                    ByteArrayOutputStream json = new ByteArrayOutputStream();
                    copy(new URL(url).openStream(), json);
                    // The whole body is read before parsing; it is expected to be a JSON array of
                    // addresses.
                    addresses = new JSONArray(json.toString("UTF-8"));
                } catch (IOException | JSONException e) {
                    Log.e("BackgroundRepository", "Online backgrounds not read", e);
                    return;
                }
                // The list is changed on the UI thread, where the strip reads it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < addresses.length(); i++) {
                            String address = addresses.optString(i);
                            // An address whose file exists was listed by attach under its path, so
                            // it is not listed again.
                            if (!backgrounds.contains(address) && !downloadedFile(activity, address).exists()) {
                                backgrounds.add(address);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads a web background into the app's files; call it off the UI thread.
     */
    public static File download(Context context, String url) throws IOException {
        File file = downloadedFile(context, url);
        // Makes the backgrounds folder on the first download.
        file.getParentFile().mkdirs();
        try {
            copy(new URL(url).openStream(), new FileOutputStream(file));
        } catch (IOException e) {
            // A partial file would be listed by attach and would block its address in
            // loadOnlineBackgrounds; deleting it lets the next tap try again.
            file.delete();
            throw e;
        }
        return file;
    }

    /**
     * Closes both streams even when the copy fails.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
