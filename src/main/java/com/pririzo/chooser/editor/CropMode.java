/*
 * Enumerates six crop modes; the type declares no fields or behaviour.
 */
package com.pririzo.chooser.editor;

public enum CropMode {
    RECT,
    CIRCULAR,
    CUSTOMIZED_OVERLAY,
    MIN_MAX_OVERRIDE,
    SCALE_CENTER_INSIDE,
    CUSTOM
}
