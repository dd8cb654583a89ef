// Stand-in for the ad network's banner view: ad services are not rebuilt, so it never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports a failed load (3, no fill), posted so that a listener set after this call hears it. */
    public void loadAd(AdRequest adRequest) {
        // Unlike the real view, every load here fails.
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
