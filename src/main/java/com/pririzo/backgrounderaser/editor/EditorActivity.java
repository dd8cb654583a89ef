/*
 * Decodes the photo named by the "path" extra into the front view and swaps tool fragments into
 * one area to pick what shows behind it. Every background source goes through showBackground: a
 * strip entry, a gallery photo or a picked colour. showBackground stores the unblurred bitmap, so
 * blur callbacks start from the stored background and image fields and not from what the views
 * show. Colour balance keeps all its values in one ColorMatrixBuilder and rebuilds the front
 * view's filter from them after each change. Web backgrounds download on a worker thread, and
 * their list entry becomes the file path back on the UI thread.
 */
package com.pririzo.backgrounderaser.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.pririzo.chooser.editor.BackgroundSelectListener;
import com.pririzo.chooser.editor.BlurFragment;
import com.pririzo.chooser.editor.ColorBalanceFragment;
import com.pririzo.chooser.editor.ColorBalanceListener;
import com.pririzo.chooser.editor.ColorMatrixBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image of the "path" extra over a background, with one tool area for the background,
 * gallery, blur and colour balance fragments and the colour picker dialog.
 */
public class EditorActivity extends AppCompatActivity implements BackgroundSelectListener, ColorBalanceListener, ColorPickerFragment.ColorSelectListener {
    private ImageView backgroundView;
    private ImageView imageView;
    /**
     * The unblurred background and image, which every blur starts from.
     */
    private Bitmap background;
    /**
     * The front image as decoded, never replaced by a blurred copy, so each blur value starts
     * again from sharp.
     */
    private Bitmap image;
    /**
     * Holds all five colour-balance values together: each setter changes one value, then
     * applyColorFilter builds the filter from all of them.
     */
    private final ColorMatrixBuilder colorMatrixBuilder = new ColorMatrixBuilder();
    /**
     * Makes onStart ask for the online listing only once for this activity, however often it
     * starts.
     */
    private boolean onlineBackgroundsStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        backgroundView = findViewById(R.id.backgroundView);
        imageView = findViewById(R.id.imageView);
        // decodeFile returns null for a missing or unreadable path; the view then shows nothing,
        // and blur hands the null back unchanged.
        image = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        imageView.setImageBitmap(image);
        // Runs before any tool fragment is shown, so the background list is already filled when
        // the strip reads it.
        BackgroundRepository.attach(this);
        View.OnClickListener toolListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.colourButton) {
                    new ColorPickerFragment().show(getSupportFragmentManager(), "colour");
                } else {
                    // Of the five registered buttons, only adjustButton reaches the last choice,
                    // so it gets the colour-balance fragment.
                    showTool(id == R.id.backgroundsButton ? new BackgroundContainerFragment()
                            : id == R.id.galleryButton ? new GalleryFragment()
                            : id == R.id.blurButton ? new BlurFragment() : new ColorBalanceFragment());
                }
            }
        };
        // All five buttons share one listener, which tells them apart by view id.
        for (int id : new int[]{R.id.backgroundsButton, R.id.galleryButton, R.id.colourButton, R.id.blurButton, R.id.adjustButton}) {
            findViewById(id).setOnClickListener(toolListener);
        }
        // The commit is deferred, so the fragment is attached only when the manager runs its
        // pending transactions, not at this line.
        showTool(new BackgroundContainerFragment());
    }

    /**
     * The background strip's view exists from the first start on: it then begins to wait for a
     * network to list the online backgrounds.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The instance can still be null here; the flag then stays false, and a later start tries
        // again.
        if (!onlineBackgroundsStarted && BackgroundContainerFragment.getInstance() != null) {
            onlineBackgroundsStarted = true;
            BackgroundContainerFragment.getInstance().loadWhenOnline(getString(R.string.backgrounds_url));
        }
    }

    private void showTool(Fragment fragment) {
        // replace removes whichever tool is in toolArea, and nothing goes on the back stack, so
        // Back does not return to an earlier tool.
        getSupportFragmentManager().beginTransaction().replace(R.id.toolArea, fragment).commit();
    }

    private void showBackground(Bitmap bitmap) {
        // Stored before any blur, so setBlur blurs the newly chosen background and never one
        // already blurred.
        background = bitmap;
        backgroundView.setImageBitmap(bitmap);
    }

    /**
     * A web entry is downloaded off the UI thread, then stands in the list as its file.
     */
    @Override
    public void onBackgroundSelected(final int position) {
        // The prefix decides how an entry is read: "http" means a web address, "/" an absolute
        // file path, and anything else an asset name; for example, "sky.png" is opened as
        // backgrounds/sky.png.
        final String entry = BackgroundRepository.backgrounds.get(position);
        if (entry.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The network and file work stay on this worker thread; only the list
                        // change and the view updates go back to the UI thread.
                        final File file = BackgroundRepository.download(EditorActivity.this, entry);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Putting the file path in place of the address means a later tap
                                // on this entry takes the "/" branch and reads the file without
                                // downloading it again.
                                BackgroundRepository.backgrounds.set(position, file.getPath());
                                showBackground(BitmapFactory.decodeFile(file.getPath()));
                                if (BackgroundContainerFragment.getInstance() != null) {
                                    // The strip may be gone if another tool replaced it during the
                                    // download; otherwise it is redrawn so this entry shows as
                                    // downloaded.
                                    BackgroundContainerFragment.getInstance().refreshBackgrounds();
                                }
                            }
                        });
                    } catch (IOException e) {
                        // A failed download leaves the address in the list and the background
                        // unchanged; the user is shown nothing.
                        Log.e("EditorActivity", "Background not downloaded", e);
                    }
                }
            }).start();
        } else if (entry.startsWith("/")) {
            showBackground(BitmapFactory.decodeFile(entry));
        } else {
            // try-with-resources closes the asset stream whether or not decoding succeeds.
            try (InputStream in = getAssets().open("backgrounds/" + entry)) {
                showBackground(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.e("EditorActivity", "Bundled background not read", e);
            }
        }
    }

    @Override
    public void onGalleryImageSelected(String path) {
        try {
            // Passes 0 where CropFragment passes the photo's EXIF orientation.
            showBackground(BitmapLoader.decodeScaledBitmap(this, path, 0));
        } catch (IOException e) {
            Log.e("EditorActivity", "Photo not read", e);
        }
    }

    @Override
    public void onColorSelected(int color) {
        // A 1×1 bitmap of the colour becomes the stored background, so a later blur also gives
        // 1×1, because max(1, …) keeps each side at least 1.
        showBackground(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void setBlur(float value, int target) {
        // Target 0 is the background; any other value is the front image.
        if (target == 0) {
            backgroundView.setImageBitmap(blur(background, value));
        } else {
            imageView.setImageBitmap(blur(image, value));
        }
    }

    /**
     * Blurs by scaling down and back up with filtering: 0 is sharp, a larger value blurs more.
     */
    static Bitmap blur(Bitmap bitmap, float value) {
        // Null, zero or a negative value hands back the same instance, so dragging back to 0 shows
        // the exact original bitmap.
        if (bitmap == null || value <= 0) {
            return bitmap;
        }
        // Example: a 300×200 bitmap at value 50 shrinks to round(300/51)=6 by round(200/51)=4,
        // then is stretched back to 300×200 with filtering; max(1, …) stops a small bitmap from
        // reaching zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() / (1 + value)));
        int height = Math.max(1, Math.round(bitmap.getHeight() / (1 + value)));
        return Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), bitmap.getWidth(), bitmap.getHeight(), true);
    }

    @Override
    public void setBrightness(int value) {
        colorMatrixBuilder.setBrightness(value);
        applyColorFilter();
    }

    /**
     * Contrast runs 0..10 with 1 neutral; the builder's hue scales around mid-grey with 0 neutral.
     */
    @Override
    public void setContrast(int value) {
        // Example: slider 0 gives −1, slider 1 gives 0 (neutral) and slider 10 gives 9.
        colorMatrixBuilder.setHue(value - 1);
        applyColorFilter();
    }

    @Override
    public void setSaturation(int value) {
        colorMatrixBuilder.setSaturation(value);
        applyColorFilter();
    }

    @Override
    public void setHue(int value) {
        // The slider called hue drives the builder's tint term, not its hue term.
        colorMatrixBuilder.setTint(value);
        applyColorFilter();
    }

    @Override
    public void setWarmth(int value) {
        colorMatrixBuilder.setWarmth(value);
        applyColorFilter();
    }

    private void applyColorFilter() {
        // Only the front image gets the filter; the background view is never colour-adjusted.
        imageView.setColorFilter(colorMatrixBuilder.createColorFilter());
    }
}
