/*
 * Lets the user pick one of five colour adjustments with icon buttons and drive it with a single
 * shared seek bar, pushing each change to the host activity through ColorBalanceListener. Choosing
 * an adjustment resizes the bar to that adjustment's range, restores its last value and marks its
 * icon as selected. The last value of each adjustment lives in a static field, so it is shared by
 * all instances and survives the fragment being recreated in the same process. Drags write into
 * that field and notify the host, while the reset button writes a fixed neutral value back,
 * notifies the host and moves the bar.
 */
package com.pririzo.chooser.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pririzo.auto.background.eraser.changer.editor.R;

public class ColorBalanceFragment extends androidx.fragment.app.Fragment {
    /**
     * Last value per adjustment, also used as the bar position when that adjustment is selected;
     * the initial values equal the ones reset writes back (brightness 127 of 255, contrast 1 of
     * 10, saturation 100 of 200, hue and warmth 255 of 510).
     */
    private static int defaultBrightness = 127;
    private static int defaultContrast = 1;
    private static int defaultHue = 255;
    private static int defaultSaturation = 100;
    private static int defaultWarmth = 255;
    private ImageView brightnessButton;
    private SeekBar colorBalanceSeekbar;
    private ImageView contrastButton;
    private ImageView hueButton;
    /**
     * Per instance, so a new fragment starts on brightness even if another adjustment was active
     * before, while the static values carry over.
     */
    private ColorBalanceAdjustment selectedAdjustment = ColorBalanceAdjustment.BRIGHTNESS;
    private ImageView resetButton;
    private View rootView;
    private ImageView saturationButton;
    private ImageView warmthButton;

    /**
     * The same switch over these constants appears in the reset handler, setAdjustmentValue and
     * updateIcons, so a new constant needs a case in each.
     */
    enum ColorBalanceAdjustment {
        BRIGHTNESS,
        CONTRAST,
        SATURATION,
        HUE,
        WARMTH
    }

    /**
     * Requires all six buttons and the seek bar to be looked up already, because every listener
     * and the final updateIcons call dereference them.
     */
    private void setupClickListeners() {

        this.brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setMax must come before setProgress: SeekBar clamps progress to the current max,
                // so after contrast (max 10) a brightness value of 127 would otherwise land at 10.
                ColorBalanceFragment.this.colorBalanceSeekbar.setMax(255);
                ColorBalanceFragment.this.colorBalanceSeekbar.setProgress(defaultBrightness);
                ColorBalanceFragment.this.selectedAdjustment = ColorBalanceAdjustment.BRIGHTNESS;
                ColorBalanceFragment.this.updateIcons();
            }
        });
        this.contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorBalanceFragment.this.colorBalanceSeekbar.setMax(10);
                ColorBalanceFragment.this.colorBalanceSeekbar.setProgress(defaultContrast);
                ColorBalanceFragment.this.selectedAdjustment = ColorBalanceAdjustment.CONTRAST;
                ColorBalanceFragment.this.updateIcons();
            }
        });
        this.saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorBalanceFragment.this.colorBalanceSeekbar.setMax(200);
                ColorBalanceFragment.this.colorBalanceSeekbar.setProgress(defaultSaturation);
                ColorBalanceFragment.this.selectedAdjustment = ColorBalanceAdjustment.SATURATION;
                ColorBalanceFragment.this.updateIcons();
            }
        });
        this.hueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorBalanceFragment.this.colorBalanceSeekbar.setMax(510);
                ColorBalanceFragment.this.colorBalanceSeekbar.setProgress(defaultHue);
                ColorBalanceFragment.this.selectedAdjustment = ColorBalanceAdjustment.HUE;
                ColorBalanceFragment.this.updateIcons();
            }
        });
        this.warmthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorBalanceFragment.this.colorBalanceSeekbar.setMax(510);
                ColorBalanceFragment.this.colorBalanceSeekbar.setProgress(defaultWarmth);
                ColorBalanceFragment.this.selectedAdjustment = ColorBalanceAdjustment.WARMTH;
                ColorBalanceFragment.this.updateIcons();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeekBar seekBar;
                int i;
                // Resets only the selected adjustment. The host is told explicitly because the
                // later setProgress comes from code, reaches the bar listener with fromUser false
                // and is therefore not forwarded again.
                switch (ColorBalanceFragment.this.selectedAdjustment) {
                    case BRIGHTNESS:
                        ColorBalanceFragment.defaultBrightness = 127;
                        ((ColorBalanceListener) ColorBalanceFragment.this.getActivity()).setBrightness(defaultBrightness);
                        seekBar = ColorBalanceFragment.this.colorBalanceSeekbar;
                        i = defaultBrightness;
                        break;
                    case CONTRAST:
                        // Contrast resets to 1, the lowest non-zero step of its 0 to 10 range, not
                        // to its middle.
                        ColorBalanceFragment.defaultContrast = 1;
                        ((ColorBalanceListener) ColorBalanceFragment.this.getActivity()).setContrast(defaultContrast);
                        seekBar = ColorBalanceFragment.this.colorBalanceSeekbar;
                        i = defaultContrast;
                        break;
                    case SATURATION:
                        ColorBalanceFragment.defaultSaturation = 100;
                        ((ColorBalanceListener) ColorBalanceFragment.this.getActivity()).setSaturation(defaultSaturation);
                        seekBar = ColorBalanceFragment.this.colorBalanceSeekbar;
                        i = defaultSaturation;
                        break;
                    case HUE:
                        ColorBalanceFragment.defaultHue = 255;
                        ((ColorBalanceListener) ColorBalanceFragment.this.getActivity()).setHue(defaultHue);
                        seekBar = ColorBalanceFragment.this.colorBalanceSeekbar;
                        i = defaultHue;
                        break;
                    case WARMTH:
                        ColorBalanceFragment.defaultWarmth = 255;
                        ((ColorBalanceListener) ColorBalanceFragment.this.getActivity()).setWarmth(defaultWarmth);
                        seekBar = ColorBalanceFragment.this.colorBalanceSeekbar;
                        i = defaultWarmth;
                        break;
                    default:
                        return;
                }
                // One setProgress serves all five cases; the range was already set when the
                // adjustment was selected.
                seekBar.setProgress(i);
            }
        });
        this.colorBalanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Ignores programmatic moves from the buttons and reset, so selecting an
                // adjustment does not resend its stored value.
                if (fromUser) {
                    ColorBalanceFragment.this.setAdjustmentValue(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateIcons();
    }

    /**
     * Sends the raw bar position without scaling, so the host receives values in the selected
     * adjustment's range; a hue drag to 300 stores 300 in defaultHue and calls setHue(300). The
     * stored value is what the adjustment's button restores later.
     */
    private void setAdjustmentValue(int i) {
        switch (selectedAdjustment) {
            case BRIGHTNESS:
                defaultBrightness = i;
                ((ColorBalanceListener) getActivity()).setBrightness(i);
                return;
            case CONTRAST:
                defaultContrast = i;
                ((ColorBalanceListener) getActivity()).setContrast(i);
                return;
            case SATURATION:
                defaultSaturation = i;
                ((ColorBalanceListener) getActivity()).setSaturation(i);
                return;
            case HUE:
                defaultHue = i;
                ((ColorBalanceListener) getActivity()).setHue(i);
                return;
            case WARMTH:
                defaultWarmth = i;
                ((ColorBalanceListener) getActivity()).setWarmth(i);
                return;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Keeps the inflated view in rootView because onViewCreated looks up its children there
        // rather than in the view it is passed.
        this.rootView = layoutInflater.inflate(R.layout.fragment_color_balance, viewGroup, false);
        return this.rootView;
    }

    /**
     * Gives exactly one button, the one for selectedAdjustment, its selector drawable and sets the
     * other four to their plain drawables, so it has to run after each change of selection.
     */
    public void updateIcons() {
        switch (this.selectedAdjustment) {
            case BRIGHTNESS:
                this.brightnessButton.setImageResource(R.drawable.brightness_selector);
                this.contrastButton.setImageResource(R.drawable.contrast);
                this.saturationButton.setImageResource(R.drawable.saturation);
                this.hueButton.setImageResource(R.drawable.hue);
                this.warmthButton.setImageResource(R.drawable.warmth);
                return;
            case CONTRAST:
                this.brightnessButton.setImageResource(R.drawable.brightness);
                this.contrastButton.setImageResource(R.drawable.contrast_selector);
                this.saturationButton.setImageResource(R.drawable.saturation);
                this.hueButton.setImageResource(R.drawable.hue);
                this.warmthButton.setImageResource(R.drawable.warmth);
                return;
            case SATURATION:
                this.brightnessButton.setImageResource(R.drawable.brightness);
                this.contrastButton.setImageResource(R.drawable.contrast);
                this.saturationButton.setImageResource(R.drawable.saturation_selector);
                this.hueButton.setImageResource(R.drawable.hue);
                this.warmthButton.setImageResource(R.drawable.warmth);
                return;
            case HUE:
                this.brightnessButton.setImageResource(R.drawable.brightness);
                this.contrastButton.setImageResource(R.drawable.contrast);
                this.saturationButton.setImageResource(R.drawable.saturation);
                this.hueButton.setImageResource(R.drawable.hue_selector);
                this.warmthButton.setImageResource(R.drawable.warmth);
                return;
            case WARMTH:
                this.brightnessButton.setImageResource(R.drawable.brightness);
                this.contrastButton.setImageResource(R.drawable.contrast);
                this.saturationButton.setImageResource(R.drawable.saturation);
                this.hueButton.setImageResource(R.drawable.hue);
                this.warmthButton.setImageResource(R.drawable.warmth_selector);
                return;
            default:
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // All views must be found before setupClickListeners runs, since it attaches listeners to
        // them and calls updateIcons.
        this.resetButton = (ImageView) this.rootView.findViewById(R.id.resetBtn);
        this.brightnessButton = (ImageView) this.rootView.findViewById(R.id.brightnessBtn);
        this.contrastButton = (ImageView) this.rootView.findViewById(R.id.constrastBtn);
        this.saturationButton = (ImageView) this.rootView.findViewById(R.id.saturationBtn);
        this.hueButton = (ImageView) this.rootView.findViewById(R.id.hueBtn);
        this.warmthButton = (ImageView) this.rootView.findViewById(R.id.warmthBtn);
        this.colorBalanceSeekbar = (SeekBar) this.rootView.findViewById(R.id.colorBalanceSeekbar);
        setupClickListeners();
        // Brightness is the initial selection, so the bar opens with its 0 to 255 range and stored
        // value; max is set before progress to avoid clamping.
        this.colorBalanceSeekbar.setMax(255);
        this.colorBalanceSeekbar.setProgress(defaultBrightness);
    }
}
