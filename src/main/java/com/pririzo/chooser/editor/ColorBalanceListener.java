package com.pririzo.chooser.editor;

/**
 * Implemented by the activity that hosts ColorBalanceFragment; each value is the slider's.
 */
public interface ColorBalanceListener {
    void setBrightness(int value);

    /**
     * The slider runs 0..10, and the editor treats 1 as neutral.
     */
    void setContrast(int value);

    void setSaturation(int value);

    void setHue(int value);

    void setWarmth(int value);
}
