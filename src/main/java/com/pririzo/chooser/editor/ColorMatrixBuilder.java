/*
 * Keeps one ColorMatrix per colour adjustment, each rebuilt by its setter, and combines them on
 * demand into a ColorMatrixColorFilter. createColorFilter applies them in a fixed order: warmth,
 * tint, saturation, hue, brightness, then alpha, so alpha scaling acts on already brightened
 * colours. After the constructor all six matrices are identity; brightness simply keeps the
 * identity a new ColorMatrix holds.
 */
package com.pririzo.chooser.editor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorMatrixBuilder {
    private final ColorMatrix resultMatrix = new ColorMatrix();
    private final ColorMatrix alphaMatrix = new ColorMatrix();
    private final ColorMatrix saturationMatrix = new ColorMatrix();
    private final ColorMatrix hueMatrix = new ColorMatrix();
    private final ColorMatrix warmthMatrix = new ColorMatrix();
    private final ColorMatrix tintMatrix = new ColorMatrix();
    private final ColorMatrix brightnessMatrix = new ColorMatrix();
    private int alpha = 255;
    private float saturation = 100.0f;
    private float warmth = 255.0f;
    private float tint = 255.0f;
    private float hueFactor = 1.0f;

    public ColorMatrixBuilder() {
        setAlpha(this.alpha);
        setSaturation(this.saturation);
        setWarmth(this.warmth);
        setTint(this.tint);
        setHue(0.0f);
    }

    public final ColorMatrixColorFilter createColorFilter() {
        // Reset first because postConcat multiplies into the existing contents; each postConcat
        // applies its matrix after those already added.
        this.resultMatrix.reset();
        this.resultMatrix.postConcat(this.warmthMatrix);
        this.resultMatrix.postConcat(this.tintMatrix);
        this.resultMatrix.postConcat(this.saturationMatrix);
        this.resultMatrix.postConcat(this.hueMatrix);
        this.resultMatrix.postConcat(this.brightnessMatrix);
        this.resultMatrix.postConcat(this.alphaMatrix);
        return new ColorMatrixColorFilter(this.resultMatrix);
    }

    public final void setSaturation(float f) {
        this.saturation = f;
        // Clamped to 0..200 and divided by 100, so 100 gives 1.0 (unchanged), 0 gives greyscale
        // and 200 doubles saturation.
        float amount = Math.min(Math.max(f, 0.0f), 200.0f) / 100.0f;
        this.saturationMatrix.reset();
        this.saturationMatrix.setSaturation(amount);
    }

    public final void setAlpha(int i) {
        this.alpha = i;
        float amount = ((float) Math.min(Math.max(i, 0), 255)) / 255.0f;
        this.alphaMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, amount, 0.0f});
    }

    public final void setWarmth(float f) {
        this.warmth = f;
        // Worked values: 510 gives amount 0.2, so red is scaled by 1.2 and blue by 0.8; 255 gives
        // 0 and an identity matrix; 0 gives -0.2.
        float amount = ((Math.min(Math.max(f, 0.0f), 510.0f) - 255.0f) / 255.0f) / 5.0f;
        float redScale = 1.0f + amount;
        float blueScale = 1.0f - amount;
        this.warmthMatrix.set(new float[]{redScale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, blueScale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    }

    public final void setTint(float f) {
        this.tint = f;
        float amount = ((Math.min(Math.max(f, 0.0f), 510.0f) - 255.0f) / 255.0f) / 5.0f;
        // Same amount as warmth, but red gets 1 + amount, green 1 - amount and blue 1 + 2*amount;
        // at 510 that is 1.2, 0.8 and 1.4.
        this.tintMatrix.set(new float[]{1.0f + amount, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f - amount, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, amount * 2.0f + 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    }

    // 127 is neutral; each step above or below adds to or takes from every colour channel.
    public final void setBrightness(int i) {
        // For example 200 adds 73 to red, green and blue, and 0 subtracts 127.
        float offset = i - 127.0f;
        this.brightnessMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, offset, 0.0f, 1.0f, 0.0f, 0.0f, offset, 0.0f, 0.0f, 1.0f, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    }

    // Scales the RGB channels around mid-grey.
    public final void setHue(float f) {
        f += 1.0f;
        // With the shifted scale s the offset is 127.5 times (1 - s): input 0 gives s = 1 and
        // offset 0 (identity), input 1 gives s = 2 and offset -127.5.
        float offset = 255.0f * (0.5f + (-0.5f * f));
        float[] matrix = new float[]{f, 0.0f, 0.0f, 0.0f, offset, 0.0f, f, 0.0f, 0.0f, offset, 0.0f, 0.0f, f, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        this.hueMatrix.set(matrix);
    }
}
