/*
 * Robolectric tests drive DetailActivity through its lifecycle with an "id" extra and inspect its
 * views, ads and logs. Each test builds a fresh activity. Lifecycle calls on the controller,
 * together with main-looper idling, decide when queued work and log output become visible. Ad and
 * network behaviour is checked through shadowed system services and the ad listeners the activity
 * installs.
 */
package selsabex.idioms.english.englishidioms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so every test begins with it
     * visible.
     */
    private ActivityController<DetailActivity> start(int id) {
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", id)).setup();
    }

    /**
     * Pending main-looper tasks run first so that posted log calls are recorded, then every
     * message for the tag is joined, one per line.
     */
    private String logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        String all = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all += item.msg + "\n";
        return all;
    }

    @Test
    public void loadsThePageOfTheEntry() {
        WebView page = (WebView) start(1).get().findViewById(R.id.wv_detail);
        // Entry id 1 is expected to load a local asset page with JavaScript left off.
        assertEquals("file:///android_asset/virus/2/index.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void upButtonFinishes() {
        DetailActivity activity = start(0).get();
        assertNotNull(activity.getSupportActionBar());
        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAddsOneBannerAndNoneOffline() {
        ActivityController<DetailActivity> controller = start(0);
        LinearLayout ads = (LinearLayout) controller.get().findViewById(R.id.ll_adds);
        ((AdView) ads.getChildAt(0)).setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                fail();
            }
        });
        controller.pause();
        // Lets a minute of delayed main-looper work run while paused.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        controller.resume();
        // One child after pause and resume means banners do not pile up across resumes.
        assertEquals(1, ads.getChildCount());
        assertTrue(((AdView) ads.getChildAt(0)).isLoading());
        // A null active network makes the network check return false, so the next resume leaves
        // the container empty.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyWhileStarted() {
        ActivityController<DetailActivity> controller = start(0);
        assertTrue(controller.get().mInterstitialAd.isLoading());
        controller.get().mInterstitialAd.getAdListener().onAdLoaded();
        controller.stop().get().mInterstitialAd.getAdListener().onAdLoaded();
        // Two pieces after the split means the phrase was logged exactly once across both
        // callbacks.
        assertEquals(2, logs("Ads").split("has not loaded").length);
    }

    @Test
    public void resumeSendsTheTitleAndAnIdPastTheTitlesDropsIt() {
        // Verbose GAv4 messages must be recorded so that the hit parameters can be read.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        start(1);
        assertTrue(logs("GAv4").contains("ea=resume, ec=UI, el=Piece of cake"));
        ShadowLog.clear();
        start(3);
        // Id 3 lies past the titles, so no resume event is sent.
        assertFalse(logs("GAv4").contains("ea=resume"));
    }
}
