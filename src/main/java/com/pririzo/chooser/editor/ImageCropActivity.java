/*
 * Runs a full-screen crop screen. It reads an image path and orientation from the launching
 * intent, places a CropFragment set up with a crop shape, and routes the toolbar buttons to that
 * fragment. Next, rotate and the two flips call the current fragment directly. Each of the three
 * shape buttons builds a replacement fragment and swaps the shape icons so that only the chosen
 * one shows its selected drawable. Views are found through a small id cache, and static helpers
 * give the anonymous listeners access to the private fragment field and the shape method.
 */
package com.pririzo.chooser.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pririzo.auto.background.eraser.changer.editor.R;

import java.util.HashMap;

public final class ImageCropActivity extends androidx.appcompat.app.AppCompatActivity {
    private CropFragment cropFragment;

    /**
     * Caches views by id in a map created on first use, so each view is searched once and then
     * reused. A lookup that finds nothing stores null, which the next call treats as a miss and
     * searches again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature requests must come before setContentView, which is why these two calls
        // come first.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.activity_image_crop);

        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // getExtras() is used directly, so the activity must be started with an extras bundle; a
        // missing "path" key yields null.
        String path = extras.getString("path");
        this.imagePath = path;
        intent = this.getIntent();
        extras = intent.getExtras();
        // getInt returns 0 for a missing key, so the field's default of 90 is always replaced
        // here; it becomes 0 when no orientation was sent.
        int imageOrientation = extras.getInt("orientation");
        this.orientation = imageOrientation;

        // These starting icons mark the rectangle as selected, matching the RECT fragment created
        // just below.
        ImageView shapeButton = (ImageView) this.findCachedView(R.id.cropCustom);
        shapeButton.setImageResource(R.drawable.crop_custom);

        shapeButton = (ImageView) this.findCachedView(R.id.cropCircle);
        shapeButton.setImageResource(R.drawable.crop_circular);

        shapeButton = (ImageView) this.findCachedView(R.id.cropRectangle);
        shapeButton.setImageResource(R.drawable.zrop_rectangle_selector);
        // The fragment needs imagePath and orientation, so it is created only after both fields
        // have been read.
        this.applyCropShape(CropMode.RECT);
        this.setupClickListeners();
    }

    /**
     * Each call builds a new CropFragment whose arguments hold the shape's enum name under
     * DEMO_PRESET plus the path and orientation. replace() swaps it into R.id.container, so only
     * one crop fragment is shown. cropFragment is updated before commit, and commit() runs the
     * transaction later on the main thread, so the field may point to a fragment that is not yet
     * attached.
     */
    private final void applyCropShape(CropMode shape) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        this.cropFragment = new CropFragment();
        Bundle arguments = new Bundle();
        arguments.putString("DEMO_PRESET", shape.name());
        String path = this.imagePath;
        arguments.putString("path", path);
        int imageOrientation = this.orientation;
        arguments.putInt("orientation", imageOrientation);
        CropFragment fragment = this.cropFragment;

        fragment.setArguments(arguments);
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = this.cropFragment;

        transaction.replace(R.id.container, fragment).commit();
    }

    private final void setupClickListeners() {
        ((TextView) this.findCachedView(R.id.next)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Each toolbar action goes to the fragment from the most recent applyCropShape
                // call, so changing the shape sends later rotates and flips to the new fragment.
                if (ImageCropActivity.getCropFragment(ImageCropActivity.this) != null) {
                    CropFragment fragment = ImageCropActivity.getCropFragment(ImageCropActivity.this);
                    fragment.onNext();
                }

            }
        });
        ((ImageView) this.findCachedView(R.id.rotateImage)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (ImageCropActivity.getCropFragment(ImageCropActivity.this) != null) {
                    CropFragment fragment = ImageCropActivity.getCropFragment(ImageCropActivity.this);
                    fragment.rotate();
                }

            }
        });
        ((ImageView) this.findCachedView(R.id.flipVertical)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (ImageCropActivity.getCropFragment(ImageCropActivity.this) != null) {
                    CropFragment fragment = ImageCropActivity.getCropFragment(ImageCropActivity.this);
                    fragment.flipVertical();
                }

            }
        });
        ((ImageView) this.findCachedView(R.id.flipHorizontal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (ImageCropActivity.getCropFragment(ImageCropActivity.this) != null) {
                    CropFragment fragment = ImageCropActivity.getCropFragment(ImageCropActivity.this);
                    fragment.flipHorizontal();
                }

            }
        });
        ((ImageView) this.findCachedView(R.id.cropCustom)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The shape is applied first and the icons updated after; the three shape
                // listeners differ only in the mode and in which icon gets its selector drawable.
                ImageCropActivity.setCropShape(ImageCropActivity.this, CropMode.CUSTOMIZED_OVERLAY);
                ImageView shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropCustom);
                shapeButton.setImageResource(R.drawable.crop_custom_selector);
                shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropCircle);
                shapeButton.setImageResource(R.drawable.crop_circular);
                shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropRectangle);
                shapeButton.setImageResource(R.drawable.zrop_rectangle);
            }
        });
        ((ImageView) this.findCachedView(R.id.cropCircle)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ImageCropActivity.setCropShape(ImageCropActivity.this, CropMode.CIRCULAR);
                ImageView shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropCustom);
                shapeButton.setImageResource(R.drawable.crop_custom);
                shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropCircle);
                shapeButton.setImageResource(R.drawable.crop_circular_selector);
                shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropRectangle);
                shapeButton.setImageResource(R.drawable.zrop_rectangle);
            }
        });
        ((ImageView) this.findCachedView(R.id.cropRectangle)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ImageCropActivity.setCropShape(ImageCropActivity.this, CropMode.RECT);
                ImageView shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropCustom);
                shapeButton.setImageResource(R.drawable.crop_custom);
                shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropCircle);
                shapeButton.setImageResource(R.drawable.crop_circular);
                shapeButton = (ImageView) ImageCropActivity.this.findCachedView(R.id.cropRectangle);
                shapeButton.setImageResource(R.drawable.zrop_rectangle_selector);
            }
        });
    }

    private HashMap viewCache;
    private String imagePath = "";
    /**
     * Both defaults are overwritten in onCreate before applyCropShape reads them.
     */
    private int orientation = 90;

    /**
     * Static accessor for the click listeners; it returns the field as it is, which is null until
     * the first applyCropShape call.
     */
    public static final CropFragment getCropFragment(ImageCropActivity activity) {
        CropFragment fragment = activity.cropFragment;
        return fragment;
    }

    public static final void setCropShape(ImageCropActivity activity, CropMode shape) {
        activity.applyCropShape(shape);
    }
}
