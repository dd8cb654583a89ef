/*
 * Checks ColorMatrixBuilder through the ColorMatrix that each of its filters carries. Neutral
 * settings must give the identity, and brightness, the hue term used for contrast, warmth, tint
 * and saturation must each move known entries. Each value is set back to neutral before the next
 * is tried, so every check sees only its own term.
 */
package com.pririzo.backgrounderaser.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.ColorMatrix;

import com.pririzo.chooser.editor.ColorMatrixBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorMatrixBuilderTest {
    private static float[] matrix(ColorMatrixBuilder builder) {
        ColorMatrix matrix = new ColorMatrix();
        // The filter's matrix is copied out as a row-major 4×5 array: indices 0, 6 and 12 are the
        // red, green and blue gains, and index 4 is the red offset.
        builder.createColorFilter().getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void neutralValuesChangeNothingAndEachValueMovesItsOwnTerms() {
        ColorMatrixBuilder builder = new ColorMatrixBuilder();
        // 127 is neutral for brightness, and the offset is the value minus 127: 200 gives 73, and
        // 27 gives −100.
        builder.setBrightness(127);
        assertArrayEquals(new ColorMatrix().getArray(), matrix(builder), 0.0001f);

        builder.setBrightness(200);
        assertEquals(73, matrix(builder)[4], 0.0001f);
        builder.setBrightness(27);
        assertEquals(-100, matrix(builder)[4], 0.0001f);
        builder.setBrightness(127);

        // Contrast 2 (hue 1) doubles each channel around mid-grey.
        builder.setHue(1);
        assertEquals(2, matrix(builder)[0], 0.0001f);
        // Scaling by 2 around 127.5 needs an offset of 127.5 − 2×127.5 = −127.5.
        assertEquals(-127.5f, matrix(builder)[4], 0.0001f);
        builder.setHue(0);

        // 255 is neutral for warmth and tint; warmth at 510 raises red to 1.2 and lowers blue to
        // 0.8.
        builder.setWarmth(510);
        assertEquals(1.2f, matrix(builder)[0], 0.0001f);
        assertEquals(0.8f, matrix(builder)[12], 0.0001f);
        builder.setWarmth(255);

        builder.setTint(510);
        assertEquals(0.8f, matrix(builder)[6], 0.0001f);
        assertEquals(1.4f, matrix(builder)[12], 0.0001f);
        builder.setTint(255);

        // No saturation gives every channel the same grey.
        builder.setSaturation(0);
        float[] grey = matrix(builder);
        // Matching coefficients across the red and green rows mean both outputs take the same mix
        // of the inputs.
        assertEquals(grey[0], grey[5], 0.0001f);
        assertEquals(grey[1], grey[6], 0.0001f);
    }
}
