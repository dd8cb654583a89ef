/*
 * Runs the start screen: onCreate wires a privacy link, an image picker button and a more-apps
 * link, asks for storage write permission or prepares storage through BackgroundRepository,
 * attaches this activity to it and loads a banner ad. The picker button either goes through the
 * interstitial ad or opens PickerImageActivity directly, checking the permission first on both
 * paths. Every storage permission request uses code 0, and onRequestPermissionsResult opens the
 * picker whenever that request is granted, including the one made at launch. Back presses open a
 * rating dialog instead of closing, and the activity finishes from that dialog's callbacks.
 */
package com.pririzo.chooser.editor;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pririzo.auto.background.eraser.changer.editor.PickerImageActivity;
import com.pririzo.auto.background.eraser.changer.editor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class ImagePickerActivity extends AppCompatActivity {
    private AdView adView;
    InterstitialAd interstitialAd;
    private Uri imageUri = null;

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network, as getActiveNetworkInfo then returns
        // null, and also when one exists but is not connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean needsStoragePermission() {
        // 0 is PackageManager.PERMISSION_GRANTED, so true means the permission is still missing on
        // API 16 or later.
        return Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0;
    }

    @TargetApi(16)
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Request code 0 is the one onRequestPermissionsResult handles; any other code would fall
        // through to the superclass.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
    }

    private void showRateDialog() {
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_launcher);
        final String str = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The store address built above is shared by three callbacks that open it, while the other
        // three close the screen; ActivityNotFoundException is caught so a device with no handler
        // for the link does not crash.
        new com.b.a.b_2.a_2(this).a(icon).a(2).a(3.0f).a("How was your experience with us?").b(R.color.black).b("Rate Us").c("Later").c(R.color.primaryColor).d(R.color.grey_500).e(R.color.filter_color_brown).d(str).a(new com.b.a.b_2.a_2.e() {
            @Override
            public void a(com.b.a.b_2 dialogInterface, float rating, boolean thresholdCleared) {
                ImagePickerActivity.this.finish();
            }
        }).a(new com.b.a.b_2.a_2.f() {
            @Override
            public void a(com.b.a.b_2 dialogInterface, float rating, boolean thresholdCleared) {
                dialogInterface.dismiss();
                ImagePickerActivity.this.finish();
            }
        }).a(new com.b.a.b_2.a_2.d() {
            @Override
            public void a(float rating, boolean thresholdCleared) {
                try {
                    ImagePickerActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                }
            }
        }).a(new com.b.a.b_2.a_2.c() {
            @Override
            public void a(String text) {
                try {
                    ImagePickerActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                }
            }
        }).a(new com.b.a.b_2.a_2.a_3() {
            @Override
            public void a() {
                ImagePickerActivity.this.finish();
            }
        }).a(new com.b.a.b_2.a_2.b_3() {
            @Override
            public void a() {
                try {
                    ImagePickerActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                }
            }
        }).a().show();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the activity directly; it closes only through
        // the dialog's finishing callbacks.
        showRateDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_picker);
        adView = (AdView) findViewById(R.id.adView);
        ((ImageView) findViewById(R.id.privacy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://policy-site.example/"));
                ImagePickerActivity.this.startActivity(intent);
            }
        });
        // Loaded once at creation; the picker button later checks it with a() before choosing
        // which path to take.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        loadInterstitialAd();
        findViewById(R.id.image_picker_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener replaces the previous one on every press; its callback repeats
                // the permission check and launch of the direct path below.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void a() {
                        if (ImagePickerActivity.this.needsStoragePermission()) {
                            ImagePickerActivity.this.requestStoragePermission();
                            return;
                        }
                        Intent intent = new Intent(ImagePickerActivity.this, PickerImageActivity.class);
                        ImagePickerActivity.this.startActivity(intent);
                    }
                });
                // When a() is false the ad is skipped and the same permission check and launch run
                // at once.
                if (interstitialAd.a()) {
                    interstitialAd.b();
                } else if (ImagePickerActivity.this.needsStoragePermission()) {
                    ImagePickerActivity.this.requestStoragePermission();
                } else {
                    Intent intent = new Intent(ImagePickerActivity.this, PickerImageActivity.class);
                    ImagePickerActivity.this.startActivity(intent);
                }
            }
        });
        findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connected network only a short toast is shown.
                if (ImagePickerActivity.isNetworkAvailable(ImagePickerActivity.this)) {
                    ImagePickerActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } else {
                    Toast.makeText(ImagePickerActivity.this, "No Internet Available", 0).show();
                }
            }
        });
        // Runtime permission exists only from API 23; below that, or when already granted, storage
        // is prepared straight away, otherwise prepareStorage waits for the grant in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {
            BackgroundRepository.prepareStorage(getApplicationContext());
        }
        // Called whatever the permission outcome, unlike prepareStorage.
        BackgroundRepository.attach(this);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE so a failed banner takes no layout space; b() makes
                // it visible again.
                ImagePickerActivity.this.adView.setVisibility(View.GONE);
            }

            @Override
            public void b() {
                ImagePickerActivity.this.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }
        });
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Only one permission is ever requested, so a single granted result means success; an
            // empty array, as when the request is interrupted, counts as a denial and shows the
            // toast.
            if (grantResults.length == 1 && grantResults[0] == 0) {
                startActivity(new Intent(this, PickerImageActivity.class));
                BackgroundRepository.prepareStorage(getApplicationContext());
            } else {
                Toast.makeText(this, "Sheet is useless without access to external storage :/", 0).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
