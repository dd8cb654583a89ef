/*
 * Mutable settings holder for a crop view, typed with the cropper library's enums: every field has
 * a setter and none is validated, so null or a zero ratio is stored as given. Defaults are
 * centre-inside scaling, a rectangular shape, guidelines shown on touch, a 1:1 aspect ratio, a
 * maxZoom of 0 and every flag false. The field cropShape holds the value passed to setScaleType,
 * while cropShape2 holds the value passed to setCropShape.
 */
package com.pririzo.chooser.editor;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropOptions {
    private int maxZoom;
    private CropImageView.ScaleType cropShape = CropImageView.ScaleType.CENTER_INSIDE;
    private CropImageView.CropShape cropShape2 = CropImageView.CropShape.RECTANGLE;
    private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    private Pair<Integer, Integer> aspectRatio = new Pair(Integer.valueOf(1), Integer.valueOf(1));
    private boolean fixAspectRatio;
    private boolean showCropOverlay;
    private boolean showProgressBar;
    private boolean autoZoomEnabled;
    private boolean multiTouchEnabled;
    private boolean allowRotation;

    public final void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public final void setAspectRatio(Pair<Integer, Integer> aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final void setCropShape(CropImageView.CropShape shape) {
        this.cropShape2 = shape;
    }

    public final void setGuidelines(CropImageView.Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    public final void setScaleType(CropImageView.ScaleType scaleType) {
        // Writes cropShape, the ScaleType field, not the CropShape field.
        this.cropShape = scaleType;
    }

    public final void setFixAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    public final void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
    }

    public final void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public final void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public final void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    public final void setAllowRotation(boolean allowRotation) {
        this.allowRotation = allowRotation;
    }
}
