/*
 * Robolectric tests follow a photo from the picker grid to the crop screen and on to the editor,
 * and separately check BitmapLoader's scaled decoding. Photos come from TestImages, which writes
 * JPEGs with a red top-left quarter and an EXIF orientation tag and makes the media store list
 * them, so the picker shows exactly those files. Each crop screen is built from the intent the
 * picker actually sent. The colour of chosen pixels then shows how the photo was turned, flipped
 * or cut.
 */
package com.pririzo.chooser.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririzo.auto.background.eraser.changer.editor.PickerImageActivity;
import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.backgrounderaser.editor.BitmapLoader;
import com.pririzo.backgrounderaser.editor.EditorActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * Native graphics give bitmaps real pixels, which the pixel, size and PNG checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerAndCropTest {

    /**
     * Opens the picker as the home screen does and returns its grid.
     */
    private RecyclerView openPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerImageActivity.class);
        // visible() attaches the window so the grid is laid out and its tiles get sizes; the
        // picker's content view is expected to hold the grid as its only child.
        PickerImageActivity picker = Robolectric.buildActivity(PickerImageActivity.class, intent).setup().visible().get();
        return (RecyclerView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Taps the photo's tile in the picker and opens the crop screen with the intent that it sends.
     */
    private ImageCropActivity openCrop(String photo) {
        // Registered first, so the picker opened next finds the photo.
        TestImages.mediaStore(photo);
        RecyclerView grid = openPicker();
        grid.getChildAt(0).performClick();
        // The picker started the crop screen from its own activity, which is the grid's context.
        Intent intent = shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().visible().get();
        // Lets the crop screen finish work it posted to the main thread before the test looks at
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private static CropImageView cropView(ImageCropActivity crop) {
        // Idling first runs any work still posted after a button click, so the view is read in its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return crop.findViewById(R.id.cropImageView);
    }

    private static Bitmap shown(CropImageView view) {
        // Reads the shown bitmap from the crop view's first child, which the test takes to be its
        // image view, so turns and flips can be checked without cropping.
        return ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static int icon(ImageCropActivity crop, int id) {
        // Robolectric records the resource a drawable was loaded from, which tells the selected
        // icon apart from the plain one.
        return shadowOf(((ImageView) crop.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickerShowsSquareTilesAndOpensTheCropOnATurnedPhoto() throws IOException {
        // Both photos are 200 by 100; only the second carries the quarter-turn tag.
        String upright = TestImages.jpeg("upright.jpg", 200, 100, ExifInterface.ORIENTATION_NORMAL);
        String turned = TestImages.jpeg("turned.jpg", 200, 100, ExifInterface.ORIENTATION_ROTATE_90);
        TestImages.mediaStore(upright, turned);
        RecyclerView grid = openPicker();
        // One tile for each media-store row.
        assertEquals(2, grid.getChildCount());
        View tile = grid.getChildAt(0);
        assertTrue(tile.getWidth() > 0);
        // Tiles are square whatever the photo's shape.
        assertEquals(tile.getWidth(), tile.getHeight());
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
        // The picker passes the path and the EXIF turn converted to degrees, 90 for the
        // quarter-turn tag.
        assertEquals(turned, intent.getStringExtra("path"));
        assertEquals(90, intent.getIntExtra("orientation", -1));
    }

    @Test
    public void cropScreenLoadsTheTurnedPhotoAndSwitchesShapes() throws IOException {
        // A 2000 by 1000 photo turned a quarter becomes 1000 by 2000, and the first crop comes
        // back at half of that, 500 by 1000.
        ImageCropActivity crop = openCrop(TestImages.jpeg("photo.jpg", 2000, 1000, ExifInterface.ORIENTATION_ROTATE_90));
        Bitmap cropped = cropView(crop).getCroppedImage();
        assertEquals(500, cropped.getWidth());
        assertEquals(1000, cropped.getHeight());
        // Turned clockwise, the red top-left quarter of the photo stands at the top right.
        assertTrue(red(cropped.getPixel(400, 100)));

        // Choosing the circle gives an oval, square crop of 500 by 500, and only that button's
        // icon switches to its selector drawable.
        crop.findViewById(R.id.cropCircle).performClick();
        CropImageView view = cropView(crop);
        assertEquals(CropImageView.CropShape.OVAL, view.getCropShape());
        assertEquals(500, view.getCroppedImage().getWidth());
        assertEquals(500, view.getCroppedImage().getHeight());
        assertEquals(R.drawable.crop_custom, icon(crop, R.id.cropCustom));
        assertEquals(R.drawable.crop_circular_selector, icon(crop, R.id.cropCircle));
        assertEquals(R.drawable.zrop_rectangle, icon(crop, R.id.cropRectangle));

        // The red quarter, at the top right, moves to the bottom right, the top right, the top left.
        crop.findViewById(R.id.rotateImage).performClick();
        // After the turn the shown bitmap is 1000 wide, so x 990 probes its right edge and x 10
        // its left, while y 490 probes its bottom and y 10 its top.
        assertEquals(1000, shown(view).getWidth());
        assertTrue(red(shown(view).getPixel(990, 490)));
        crop.findViewById(R.id.flipVertical).performClick();
        assertTrue(red(shown(view).getPixel(990, 10)));
        crop.findViewById(R.id.flipHorizontal).performClick();
        assertTrue(red(shown(view).getPixel(10, 10)));
        assertFalse(red(shown(view).getPixel(990, 10)));

        // The rectangle shape crops 1000 high again; its icon shows the selector drawable while
        // the circle's goes plain.
        crop.findViewById(R.id.cropRectangle).performClick();
        view = cropView(crop);
        assertEquals(CropImageView.CropShape.RECTANGLE, view.getCropShape());
        assertEquals(1000, view.getCroppedImage().getHeight());
        assertEquals(R.drawable.zrop_rectangle_selector, icon(crop, R.id.cropRectangle));
        assertEquals(R.drawable.crop_circular, icon(crop, R.id.cropCircle));

        // The custom choice also crops a rectangle, 500 by 1000 here, and moves the selector icon
        // to itself.
        crop.findViewById(R.id.cropCustom).performClick();
        view = cropView(crop);
        assertEquals(CropImageView.CropShape.RECTANGLE, view.getCropShape());
        assertEquals(500, view.getCroppedImage().getWidth());
        assertEquals(1000, view.getCroppedImage().getHeight());
        assertEquals(R.drawable.crop_custom_selector, icon(crop, R.id.cropCustom));
        assertEquals(R.drawable.zrop_rectangle, icon(crop, R.id.cropRectangle));
    }

    private static boolean red(int pixel) {
        // Thresholds rather than exact colours, since JPEG compression shifts the drawn red and
        // blue slightly.
        return Color.red(pixel) > 128 && Color.blue(pixel) < 128;
    }

    @Test
    public void nextWritesTheCircleAsAPngAndOpensTheEditor() throws IOException {
        // Creates the storage folder first, so the PNG written on next has a folder to go to.
        BackgroundRepository.prepareStorage(RuntimeEnvironment.getApplication());
        ImageCropActivity crop = openCrop(TestImages.jpeg("photo.jpg", 2000, 1000, ExifInterface.ORIENTATION_ROTATE_90));
        crop.findViewById(R.id.cropCircle).performClick();
        // Idles so the circle shape is in place before next is pressed.
        cropView(crop);
        crop.findViewById(R.id.next).performClick();
        Intent intent = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("path");
        // PNG keeps the alpha channel, which the transparent corners need, and the file lands in
        // the storage folder.
        assertTrue(path.endsWith(".png"));
        assertEquals(BackgroundRepository.storageFolder(crop), new File(path).getParentFile());
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(500, png.getWidth());
        assertEquals(500, png.getHeight());
        // Pixel (5, 5) lies outside the 500-pixel circle and must be fully transparent, while the
        // centre (250, 250) is fully opaque.
        assertEquals(0, Color.alpha(png.getPixel(5, 5)));
        assertEquals(255, Color.alpha(png.getPixel(250, 250)));
    }

    @Test
    public void unreadablePathIsToldAndClosesTheCropScreen() {
        // Built directly, without the picker, so the path can point at no file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra("path", "/no/such/photo.jpg").putExtra("orientation", 0);
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This image can't be read", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void bitmapLoaderSamplesByPowersOfTwoAndTurns() throws IOException {
        // 1000 by 400 comes back at full size, and the 270-degree turn swaps the sides to 400 by
        // 1000.
        Bitmap small = BitmapLoader.decodeScaledBitmap(RuntimeEnvironment.getApplication(), TestImages.jpeg("small.jpg", 1000, 400, 0), 270);
        assertEquals(400, small.getWidth());
        assertEquals(1000, small.getHeight());
        // 2600 px needs a halving and a bit more to fit 1290, so the sample size rounds up to 4.
        Bitmap wide = BitmapLoader.decodeScaledBitmap(RuntimeEnvironment.getApplication(), TestImages.jpeg("wide.jpg", 2600, 100, 0), 180);
        // A half turn keeps the sides, so 650 by 25 is 2600 by 100 divided by the sample size 4.
        assertEquals(650, wide.getWidth());
        assertEquals(25, wide.getHeight());
    }
}
