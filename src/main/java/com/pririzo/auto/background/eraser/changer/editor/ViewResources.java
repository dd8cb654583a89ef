package com.pririzo.auto.background.eraser.changer.editor;

/**
 * The view ids that ImageCropActivity reads, equal to the generated R ids.
 */
public final class ViewResources {
    public static final class id {
        public static final int cropCustom = R.id.cropCustom;
        public static final int cropCircle = R.id.cropCircle;
        public static final int cropRectangle = R.id.cropRectangle;
        public static final int next = R.id.next;
        public static final int rotateImage = R.id.rotateImage;
        public static final int flipVertical = R.id.flipVertical;
        public static final int flipHorizontal = R.id.flipHorizontal;
    }
}
