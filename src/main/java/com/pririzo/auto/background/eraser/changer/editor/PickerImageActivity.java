/*
 * Gets the device's photo paths and shows them in a three-column grid, and a tap on a tile starts
 * ImageCropActivity on that photo. The paths come from the media store only when the shared list
 * is empty. The adapter keeps no copy of the list: it reads BackgroundRepository.galleryImages on
 * every count and bind, so the grid shows that static list as it stands. A tile's EXIF rotation is
 * read only when the tile is tapped, so scrolling the grid opens no files.
 */
package com.pririzo.auto.background.eraser.changer.editor;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.pririzo.chooser.editor.ImageCropActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shows the device's photos as a grid of square tiles; a tap opens the crop screen on that photo.
 */
public class PickerImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an empty list triggers a load, because loadGalleryImages appends; opening the
        // picker a second time reuses the paths already gathered instead of adding them twice.
        if (BackgroundRepository.galleryImages.isEmpty()) {
            BackgroundRepository.loadGalleryImages(this);
        }
        RecyclerView grid = new RecyclerView(this);
        // Three tiles per row.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PickerAdapter());
        setContentView(grid);
    }

    /**
     * The EXIF orientation of an image file in degrees: 0, 90, 180 or 270.
     */
    static int orientationOf(String path) {
        try {
            // Any value other than the three rotations maps to 0, including a missing tag (read as
            // normal) and the mirrored orientations; for example, ORIENTATION_ROTATE_90 gives 90,
            // which is sent to the crop screen.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF can't be read counts as unrotated, so the tap still opens the crop
            // screen.
            return 0;
        }
    }

    class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return BackgroundRepository.galleryImages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; on
            // bind the root is cast to ImageView, so picker_image_item's root must be an
            // ImageView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(PickerImageActivity.this).inflate(R.layout.picker_image_item, viewGroup, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = BackgroundRepository.galleryImages.get(position);
            Glide.with(PickerImageActivity.this).load(Uri.fromFile(new File(path))).into((ImageView) holder.itemView);
            // A new listener on each bind captures this position's path, so a recycled tile opens
            // the photo it now shows and not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PickerImageActivity.this, ImageCropActivity.class);
                    intent.putExtra("path", path);
                    // The orientation is worked out only at tap time, so binding tiles never opens
                    // the files for EXIF.
                    intent.putExtra("orientation", orientationOf(path));
                    startActivity(intent);
                }
            });
        }
    }
}
