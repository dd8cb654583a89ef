/*
 * Shows a dialog with a color wheel linked to saturation and opacity bars. When the select button
 * is pressed, it passes the last chosen color to the hosting activity, which must implement
 * ColorSelectListener, and then closes the dialog.
 */
package com.pririzo.backgrounderaser.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pririzo.auto.background.eraser.changer.editor.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;

public class ColorPickerFragment extends androidx.fragment.app.DialogFragment {
    ColorPicker colorPicker;
    SaturationBar saturationBar;
    OpacityBar opacityBar;
    ImageButton selectButton;
    /**
     * These fields are static, so the last picked values are shared by every instance and outlive
     * the dialog; each new view resets them from the widgets.
     */
    static int selectedColor, selectedOpacity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.color_fragment, container);
        getDialog().setTitle("Select Background Color");
        colorPicker = v.findViewById(R.id.picker);
        opacityBar = v.findViewById(R.id.opacitybar);
        saturationBar = v.findViewById(R.id.saturationbar);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSaturationBar(saturationBar);
        // Seeded from the widgets, so pressing select without touching anything still sends the
        // picker's current color and not a value left over from an earlier dialog.
        selectedColor = colorPicker.getColor();
        selectedOpacity = opacityBar.getOpacity();
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                selectedColor = color;
            }
        });

        opacityBar.setOnOpacityChangedListener(new OpacityBar.OnOpacityChangedListener() {
            @Override
            public void onOpacityChanged(int opacity) {
                selectedOpacity = opacity;
            }
        });

        selectButton = v.findViewById(R.id.colorselected);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ColorSelectListener) ColorPickerFragment.this.getActivity()).onColorSelected(selectedColor);
                // Dismissed only after the listener call; a host that does not implement
                // ColorSelectListener throws ClassCastException before this line is reached.
                ColorPickerFragment.this.getDialog().dismiss();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public interface ColorSelectListener{
        void onColorSelected(int color);
    }
}
