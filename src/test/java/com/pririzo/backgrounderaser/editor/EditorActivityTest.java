/*
 * Drives EditorActivity under Robolectric with native graphics. Each test opens it on a generated
 * crop image, with one photo registered in the media store and the background list cleared. The
 * tests then click tool buttons, strip items, the colour dialog and sliders, and read back the
 * bitmaps the two views show or the colour matrix on the front view. The main looper is idled
 * after clicks so that fragment transactions and posted work finish before the assertions.
 */
package com.pririzo.backgrounderaser.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.pririzo.chooser.editor.TestImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private static final float[] IDENTITY = new ColorMatrix().getArray();
    private EditorActivity editor;
    private String photo;

    @Before
    public void openEditor() throws IOException {
        // The list is static, and attach fills it only when empty, so it must be cleared for each
        // test to see only the bundled backgrounds.
        BackgroundRepository.backgrounds.clear();
        photo = TestImages.jpeg("photo.jpg", 300, 200, 0);
        TestImages.mediaStore(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("path", TestImages.jpeg("crop.jpg", 100, 100, 0));
        // visible attaches the window so the views are laid out and the strips have child views to
        // click.
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including deferred fragment commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Moves a slider as the user's finger does. */
    private static void drag(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        // setProgress reports the change as not coming from the user, so the listener is called
        // again with fromUser true, as a drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    @Test
    public void backgroundsStripShowsEachChosenBackgroundBehindTheImage() {
        RecyclerView strip = editor.findViewById(R.id.backgroundImageView);
        // The three asset names come in the order the asset listing gives them, and the strip
        // shows one child for each.
        assertEquals(Arrays.asList("meadow.png", "sky.png", "sunset.png"), BackgroundRepository.backgrounds);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.galleryImageView).performClick();
        // One pixel is enough to tell which bundled background is shown, because each is checked
        // by its colour.
        assertEquals(0xFF66BB6A, shown(R.id.backgroundView).getPixel(0, 0));
        strip.getChildAt(1).findViewById(R.id.galleryImageView).performClick();
        assertEquals(0xFF87CEEB, shown(R.id.backgroundView).getPixel(0, 0));
    }

    @Test
    public void galleryStripShowsTheChosenPhotoBehindTheImage() {
        click(R.id.galleryButton);
        RecyclerView strip = editor.findViewById(R.id.galleryImageView);
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.galleryImageView).performClick();
        // A width of 300 shows that the photo itself became the background, not its strip
        // thumbnail.
        assertEquals(300, shown(R.id.backgroundView).getWidth());
        assertTrue(Color.red(shown(R.id.backgroundView).getPixel(10, 10)) > 200);
    }

    @Test
    public void colourDialogMakesTheBackgroundThatColour() {
        click(R.id.colourButton);
        ColorPickerFragment dialog = (ColorPickerFragment) editor.getSupportFragmentManager().findFragmentByTag("colour");
        ((ColorPicker) dialog.getDialog().findViewById(R.id.picker)).setColor(0xFF00FF00);
        dialog.getDialog().findViewById(R.id.colorselected).performClick();
        assertEquals(0xFF00FF00, shown(R.id.backgroundView).getPixel(0, 0));
        // Choosing a colour also dismisses the dialog.
        assertFalse(dialog.getDialog().isShowing());
    }

    @Test
    public void blurSlidersBlurTheirOwnLayerAndZeroIsSharp() {
        // Called directly so the background is the photo, whose edge between colours gives the
        // blur something to smear.
        editor.onGalleryImageSelected(photo);
        Bitmap background = shown(R.id.backgroundView);
        Bitmap image = shown(R.id.imageView);
        click(R.id.blurButton);
        SeekBar backgroundBlur = editor.findViewById(R.id.backgroundBlur);
        drag(backgroundBlur, 50);
        // Beside the edge of the red quarter, the blur mixes in the blue.
        assertNotEquals(background.getPixel(148, 50), shown(R.id.backgroundView).getPixel(148, 50));
        // assertSame shows the other layer keeps its own bitmap instance, so the blur target picks
        // only one view.
        assertSame(image, shown(R.id.imageView));
        drag(backgroundBlur, 0);
        // At 0, blur returns its input, so the stored original instance is shown again.
        assertSame(background, shown(R.id.backgroundView));
        drag((SeekBar) editor.findViewById(R.id.imageBlur), 50);
        assertNotSame(image, shown(R.id.imageView));
        assertSame(background, shown(R.id.backgroundView));
    }

    private float[] imageFilter() {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) editor.findViewById(R.id.imageView)).getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void adjustButtonsSelectTheirSliderAndResetBringsTheImageBack() {
        click(R.id.adjustButton);
        SeekBar slider = editor.findViewById(R.id.colorBalanceSeekbar);
        // Each row holds a button id, the drawable it should show once selected, and the slider
        // maximum it sets.
        int[][] buttons = {{R.id.brightnessBtn, R.drawable.brightness_selector, 255}, {R.id.constrastBtn, R.drawable.contrast_selector, 10},
                {R.id.saturationBtn, R.drawable.saturation_selector, 200}, {R.id.hueBtn, R.drawable.hue_selector, 510},
                {R.id.warmthBtn, R.drawable.warmth_selector, 510}};
        for (int[] button : buttons) {
            click(button[0]);
            assertEquals(button[1], shadowOf(((ImageView) editor.findViewById(button[0])).getDrawable()).getCreatedFromResId());
            assertEquals(button[2], slider.getMax());
            // Dragging to the maximum moves every control away from neutral, so the filter must
            // differ from the identity.
            drag(slider, button[2]);
            assertFalse(Arrays.equals(IDENTITY, imageFilter()));
            // Reset must bring every term back to neutral, checked against the identity within a
            // small tolerance.
            click(R.id.resetBtn);
            assertArrayEquals(IDENTITY, imageFilter(), 0.0001f);
        }
    }
}
