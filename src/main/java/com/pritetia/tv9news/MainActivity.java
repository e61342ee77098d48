/*
 * On create, sets up the main screen and app-wide services: fonts, day theme, a default language
 * preference, ad SDK consent, two notification channels and two periodic cache workers. It then
 * shows NavFragment and, on a fresh start with a "postID" extra, NewsItemFragment above it.
 * Separately, an interstitial-ad loop runs from onStart. loadIntesAd stores the latest loaded ad
 * in mInterstitial, and a Handler runnable shows it and starts the next load until onPause, onStop
 * or onDestroy removes the runnable. mainActivity holds the most recently created instance.
 */
package com.pritetia.tv9news;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.pritetia.tv9news.ui.main.NavFragment;
import com.pritetia.tv9news.ui.main.NewsItemFragment;
import com.pritetia.tv9news.workers.BulkPostCachingWorker;
import com.pritetia.tv9news.workers.MiniPostCachingWorker;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.time.Duration;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public static MainActivity mainActivity;
    /**
     * Set only by loadIntesAd's callback: the loaded ad on success, null on failure.
     */
    private InterstitialAd mInterstitial;
    private Handler intesHandler;
    private Runnable intesRunnable;

    private void loadIntesAd(){
        // Loading is asynchronous: the method returns at once, and mInterstitial changes only when
        // one of the callbacks below runs.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitial = null;
            }
        });
    }
    /**
     * Builds a fresh Handler and runnable on every call. The first run comes after 110 s, and each
     * run reposts itself 120 s later, so ads are tried at 110 s, 230 s, 350 s and so on.
     */
    private void initAdRunnables(){
        intesHandler = new Handler();
        intesRunnable = new Runnable() {
            @Override
            public void run() {
                if(mInterstitial!=null){
                    mInterstitial.show(MainActivity.this);
                }
                loadIntesAd();
                intesHandler.postDelayed(this, 120000);
            }
        };
        intesHandler.postDelayed(intesRunnable,110000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump, so the font
        // interceptor configured in onCreate takes effect.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it is in place when the layout is
        // inflated.
        setTheme(R.style.Theme_OpIndia);
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/segoeui.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // making day mode default

        setContentView(R.layout.main_activity);
        mainActivity = this;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Checking contains, rather than the value, keeps a language the user already chose from
        // being reset to "0".
        if (!preferences.contains("languageID")) {
            // set default language at first use
            preferences.edit()
                    .putString("languageID", "0")
                    .apply();
        }

        MobileAds.initialize(this,initializationStatus -> {});

        // Consent is reported to each mediation network in its own format: a JSON object here,
        // then a boolean, then an opted-in status with a version string.
        JSONObject gdpr = new JSONObject();
        try {
            gdpr.put("gdpr_consent_available",true);
            gdpr.put("gdpr","1");
        } catch (Exception e) {
            e.printStackTrace();
        }


        InMobiConsent.updateGDPRConsent(gdpr);

        IronSource.setConsent(true);

        VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");



        Intent intent = getIntent();
        // launch the NavFragment; a recreated activity keeps the fragments it restored
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, NavFragment.newInstance()).commitNow();

        // directly launch NewsItemFragment if intent extra has key named "postID"
        Bundle bundle = intent.getExtras();
        // commitNow above puts NavFragment in the container synchronously, before this fragment is
        // added over it. The whole extras bundle becomes the article's arguments, and the back
        // stack entry lets Back remove it and reveal NavFragment.
        if (savedInstanceState == null && bundle != null && bundle.containsKey("postID")) {
            NewsItemFragment itemFragment = new NewsItemFragment();
            itemFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .setReorderingAllowed(true)
                    .add(R.id.container, itemFragment)
                    .commit();
        }

        // setup notification channels stuff
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notifications must name channel id "1" or "2" to use these channels. Creating an
        // existing channel again on each launch does not reset the user's settings for it.
        NotificationChannel featuredNotifChannel = new NotificationChannel("1", "FEATURED", NotificationManager.IMPORTANCE_HIGH);
        featuredNotifChannel.setDescription("Featured news notifications");
        featuredNotifChannel.enableLights(true);
        featuredNotifChannel.setShowBadge(true);
        NotificationChannel editorsPickNotifChannel = new NotificationChannel("2", "EPICKS", NotificationManager.IMPORTANCE_HIGH);
        editorsPickNotifChannel.setDescription("Editors' Picks news notifications");
        editorsPickNotifChannel.enableLights(true);
        editorsPickNotifChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(featuredNotifChannel);
        notificationManager.createNotificationChannel(editorsPickNotifChannel);

        // setup background workers to keep the caches up to date
        final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();
        // Both workers run only with a network connection and a battery that is not low. The
        // 15-minute period is the shortest one WorkManager accepts.
        PeriodicWorkRequest postBulkCacheUpdater = new PeriodicWorkRequest.Builder(BulkPostCachingWorker.class, Duration.ofHours(1)).setInitialDelay(Duration.ofMinutes(5)).setConstraints(constraints).build();
        PeriodicWorkRequest postCacheUpdater = new PeriodicWorkRequest.Builder(MiniPostCachingWorker.class, Duration.ofMinutes(15)).setInitialDelay(Duration.ofMinutes(1)).setConstraints(constraints).build();
        // start the workers
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("POST_BULK_CACHE_UPDATE", ExistingPeriodicWorkPolicy.KEEP, postBulkCacheUpdater);
        // Unique names with KEEP mean a later launch leaves an already scheduled worker and its
        // timing untouched, instead of enqueuing another copy.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("POST_CACHE_UPDATE", ExistingPeriodicWorkPolicy.KEEP, postCacheUpdater);

        // Starts the first load early, so an ad can be ready when the runnable first fires.
        loadIntesAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Removes the pending run so no ad is shown once the activity pauses. The empty catch
            // swallows any exception, such as a NullPointerException when no handler exists.
            intesHandler.removeCallbacks(intesRunnable);
        }catch (Exception e){

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            intesHandler.removeCallbacks(intesRunnable);
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            intesHandler.removeCallbacks(intesRunnable);
        }catch (Exception e){

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Each call replaces the Handler and runnable and restarts the 110 s initial delay.
            initAdRunnables();
        }catch (Exception e){

        }
    }

}
