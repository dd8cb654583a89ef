/*
 * Turns drags on two seek bars into blur requests on the host activity. onCreateView inflates the
 * layout into rootView, and onViewCreated then finds both bars inside it, so the bars exist only
 * after that second callback. Each bar sends its progress times 0.1, so a progress of 25 is sent
 * as 2.5. The background bar passes 0 as the second argument and the image bar passes 1.
 */
package com.pririzo.chooser.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pririzo.auto.background.eraser.changer.editor.R;

/**
 * Hosts must implement BackgroundSelectListener, since getActivity() is cast to it on every user drag.
 */
public class BlurFragment extends androidx.fragment.app.Fragment {
    private View rootView;
    private SeekBar backgroundBlurSeekBar;
    private SeekBar imageBlurSeekBar;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_blur, viewGroup, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.backgroundBlurSeekBar = (SeekBar) this.rootView.findViewById(R.id.backgroundBlur);
        this.imageBlurSeekBar = (SeekBar) this.rootView.findViewById(R.id.imageBlur);
        this.backgroundBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Only changes made by the user are forwarded; progress set from code arrives with
                // fromUser false and is not sent to the host.
                if (fromUser) {
                    ((BackgroundSelectListener) getActivity()).setBlur(((float) i) * 0.1f, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.imageBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Same scaling as the background bar, differing only in the second argument, 1.
                if (fromUser) {
                    ((BackgroundSelectListener) getActivity()).setBlur(((float) i) * 0.1f, 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
