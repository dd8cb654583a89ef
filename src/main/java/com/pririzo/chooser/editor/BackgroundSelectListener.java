package com.pririzo.chooser.editor;

/**
 * Implemented by the activity that hosts the background, gallery and blur fragments.
 */
public interface BackgroundSelectListener {
    /**
     * position indexes BackgroundRepository.backgrounds.
     */
    void onBackgroundSelected(int position);

    void onGalleryImageSelected(String path);

    /**
     * Blurs the background (target 0) or the image (target 1); 0 is sharp.
     */
    void setBlur(float value, int target);
}
