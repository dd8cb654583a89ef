// Stand-in for the rate-this-app dialog library, which no registry serves: written from the calls
// the app makes. It shows an icon, a title, a rating bar and two buttons, and counts its sessions.
package com.b.a;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class b_2 extends Dialog {
    private final a_2 builder;

    private b_2(final a_2 builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(builder.context);
        icon.setImageDrawable(builder.icon);
        layout.addView(icon);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTextColor(builder.context.getColor(builder.titleColor));
        layout.addView(title);
        RatingBar ratingBar = new RatingBar(builder.context);
        ratingBar.setId(android.R.id.progress);
        ratingBar.setProgressTintList(ColorStateList.valueOf(builder.context.getColor(builder.ratingBarColor)));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating >= builder.threshold) {
                    if (builder.ratingThresholdClearedListener != null) {
                        builder.ratingThresholdClearedListener.a(rating, true);
                    }
                    if (builder.thresholdClearedListener != null) {
                        builder.thresholdClearedListener.a(b_2.this, rating, true);
                    }
                } else if (builder.thresholdFailedListener != null) {
                    builder.thresholdFailedListener.a(b_2.this, rating, false);
                }
            }
        });
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(button(android.R.id.button1, builder.positiveText, builder.positiveColor));
        layout.addView(button(android.R.id.button2, builder.negativeText, builder.negativeColor));
        setContentView(layout);
    }

    private Button button(final int id, String text, int color) {
        Button button = new Button(builder.context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(builder.context.getColor(color));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (id == android.R.id.button1 && builder.positiveListener != null) {
                    builder.positiveListener.a();
                } else if (id == android.R.id.button2 && builder.negativeListener != null) {
                    builder.negativeListener.a();
                }
            }
        });
        return button;
    }

    /** Shows the dialog on every session-th call, the calls counted in shared preferences. */
    @Override
    public void show() {
        SharedPreferences preferences = builder.context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
        int count = preferences.getInt("sessions", 0) + 1;
        preferences.edit().putInt("sessions", count).apply();
        if (count % builder.session == 0) {
            super.show();
        }
    }

    public static class a_2 {
        private final Context context;
        private Drawable icon;
        private int session = 1;
        private float threshold = 1;
        private String title;
        private int titleColor;
        private String positiveText;
        private String negativeText;
        private int positiveColor;
        private int negativeColor;
        private int ratingBarColor;
        private e thresholdClearedListener;
        private f thresholdFailedListener;
        private d ratingThresholdClearedListener;
        private a_3 negativeListener;
        private b_3 positiveListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public a_2 a(int session) {
            this.session = session;
            return this;
        }

        public a_2 a(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        public a_2 b(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public a_2 b(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a_2 c(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public a_2 c(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public a_2 d(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public a_2 e(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        /** The app's own listeners open the store link, so the dialog does not keep it. */
        public a_2 d(String storeLink) {
            return this;
        }

        public a_2 a(e listener) {
            this.thresholdClearedListener = listener;
            return this;
        }

        public a_2 a(f listener) {
            this.thresholdFailedListener = listener;
            return this;
        }

        public a_2 a(d listener) {
            this.ratingThresholdClearedListener = listener;
            return this;
        }

        /** The dialog has no feedback form, so this listener is never called. */
        public a_2 a(c listener) {
            return this;
        }

        public a_2 a(a_3 listener) {
            this.negativeListener = listener;
            return this;
        }

        public a_2 a(b_3 listener) {
            this.positiveListener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }

        /** Negative button clicked. */
        public interface a_3 {
            void a();
        }

        /** Positive button clicked. */
        public interface b_3 {
            void a();
        }

        /** Feedback text sent. */
        public interface c {
            void a(String text);
        }

        /** Rating reached the threshold. */
        public interface d {
            void a(float rating, boolean thresholdCleared);
        }

        /** Rating reached the threshold, with the dialog. */
        public interface e {
            void a(b_2 dialog, float rating, boolean thresholdCleared);
        }

        /** Rating fell below the threshold, with the dialog. */
        public interface f {
            void a(b_2 dialog, float rating, boolean thresholdCleared);
        }
    }
}
