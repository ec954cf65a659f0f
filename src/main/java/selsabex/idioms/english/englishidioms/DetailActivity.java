/*
 * Shows one numbered HTML page from the app's bundled assets, chosen by the "id" intent extra,
 * along with a banner ad, an interstitial ad and an analytics event. onCreate loads the page and
 * starts loading an interstitial, whose listener shows it only while the static isActivityRunning
 * flag is true; onStart sets that flag and onStop clears it. On each resume, onResume rebuilds the
 * banner if ListActivity reports a network, and sends an event labelled with the title at the same
 * position. onPause destroys that banner.
 */
package selsabex.idioms.english.englishidioms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DetailActivity extends AppCompatActivity {
    WebView wv_detail;
    private int position;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Static, so every instance of this activity shares it. It is true between onStart and onStop,
     * and the interstitial listener reads it to decide whether to show a loaded ad.
     */
    static boolean isActivityRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Zero-based index from the caller. It defaults to 0 when the extra is absent, so the
        // first page and first title are used.
        position = getIntent().getIntExtra("id", 0);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        wv_detail.getSettings().setAppCacheEnabled(false);
        wv_detail.getSettings().setJavaScriptEnabled(false);
        wv_detail.getSettings().setDisplayZoomControls(false);
        wv_detail.getSettings().setBuiltInZoomControls(false);
        // Asset folders are numbered from 1, so position 0 loads folder 1 and position 4 loads
        // folder 5.
        wv_detail.loadUrl("file:///android_asset/virus/" + (position + 1) + "/index.html");
        // Ad setup errors are caught and logged so the page still shows.
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only show the interstitial while the activity is visible
                    if (isActivityRunning) {
                        mInterstitialAd.show();
                    }
                }
            });
            requestNewInterstitial();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_adds);
        // Clearing first stops banners from stacking, because each resume adds a new one.
        ll_ad.removeAllViews();

        if (ListActivity.isNetworkAvailable(DetailActivity.this)) {
            mAdView = new AdView(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mAdView.setLayoutParams(param);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            ll_ad.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mAdView.loadAd(adRequest);
        }

        try {
            Tracker mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_TRACKING_ID");
            mTracker.setScreenName("Detail Activity");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI")
                    .setAction("resume")
                    .setLabel(getResources().getStringArray(R.array.titles)[position])
                    .build());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // Stays null until onResume has created a banner while a network was available.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onPause();
    }

    /**
     * Builds a new request on each call. The listener set in onCreate decides whether the loaded
     * ad is shown.
     */
    private void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityRunning = true;
    }


    @Override
    public void onStop() {
        super.onStop();
        isActivityRunning = false;
    }
}
