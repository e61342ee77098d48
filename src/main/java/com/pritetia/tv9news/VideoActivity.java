/*
 * Plays a video stream in a WebView that runs an HTML5 player page, with a title, a banner ad and
 * buttons for picture-in-picture and fullscreen. The stream source arrives in the intent extra
 * "vidID". onCreate reads the extras, inflates the binding and builds the player page. The buttons
 * only change the mode or the requested orientation. onPictureInPictureModeChanged and
 * onConfigurationChanged then resize the player and hide or show the views around it.
 */
package com.pritetia.tv9news;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.pritetia.tv9news.databinding.VideoActivityBinding;
import com.google.android.gms.ads.AdRequest;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class VideoActivity extends AppCompatActivity {
    /**
     * Generated binding for the video layout; every view this class touches is reached through it.
     */
    VideoActivityBinding binding;

    /**
     * Taken from the "vidID" and "title" extras; both stay null when there are no extras.
     */
    private String videoID,title;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/segoeui.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // making day mode default

        binding = VideoActivityBinding.inflate(getLayoutInflater());
        // Making the activity the lifecycle owner lets bindings to observable data in the layout
        // follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoID = extras.getString("vidID");
            title = extras.getString("title");
        } else {
            finish();
        }
        binding.title.setText(title+" LIVE");
        initializePlayer();
        // Each button only asks for a mode or orientation change. The layout is adjusted
        // afterwards, in the callbacks below, when the system reports the change.
        binding.pipButton.setOnClickListener((v) -> enterPIPMode());
        binding.fullscreenButton.setOnClickListener((v) -> enterFullScreenMode());
        binding.exitFullscreenButton.setOnClickListener((v) -> exitFullScreenMode());
        binding.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity(69);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Picture-in-picture hides every view except the player, and leaving it shows them again.
        // The player's own size is not changed here.
        if (isInPictureInPictureMode) {
            binding.pipButton.setVisibility(View.GONE);
            binding.title.setVisibility(View.GONE);
            binding.description.setVisibility(View.GONE);
            binding.time.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.GONE);
            binding.adView.setVisibility(View.GONE);
        } else {
            binding.pipButton.setVisibility(View.VISIBLE);
            binding.title.setVisibility(View.VISIBLE);
            binding.description.setVisibility(View.VISIBLE);
            binding.time.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Testing the requested orientation as well lets the fullscreen layout apply once
        // enterFullScreenMode asks for landscape, even if the reported configuration is not
        // landscape yet.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Fullscreen: the player fills the parent, the exit button is shown, and every other
            // view is hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            binding.playerWebView.setLayoutParams(params);
            binding.exitFullscreenButton.setVisibility(View.VISIBLE);
            binding.pipButton.setVisibility(View.GONE);
            binding.title.setVisibility(View.GONE);
            binding.description.setVisibility(View.GONE);
            binding.time.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.GONE);
            binding.adView.setVisibility(View.GONE);
        } else {
            int dps = 300;
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 300 dp to pixels, rounded to the nearest pixel. At density 2.75, 300 × 2.75
            // + 0.5 = 825.5, which truncates to 825 px.
            int pixels = (int) (dps * scale + 0.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels);
            binding.playerWebView.setLayoutParams(params);
            // Normal layout: the player is full width and 300 dp high, the exit button is hidden,
            // and everything else is shown again.
            binding.exitFullscreenButton.setVisibility(View.GONE);
            binding.pipButton.setVisibility(View.VISIBLE);
            binding.title.setVisibility(View.VISIBLE);
            binding.description.setVisibility(View.VISIBLE);
            binding.time.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.adView.setVisibility(View.VISIBLE);
        }
    }

    void enterPIPMode() {
        // Width 1130 to height 636, about 1.78, sets the shape of the picture-in-picture window.
        // This lies inside the range of ratios the system accepts.
        Rational ratio = new Rational(1130, 636);
        enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(ratio).build());
    }

    void enterFullScreenMode() {
        // The orientation stays locked until the other button requests the opposite one. The views
        // change only in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void exitFullScreenMode() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initializePlayer() {
        WebView playerWebView = binding.playerWebView;
        WebSettings webSettings = playerWebView.getSettings();
        // JavaScript must be on because the page builds and starts the player entirely in script.
        // Wide viewport with overview mode scales the page to the WebView's width.
        webSettings.setJavaScriptEnabled(true);
        playerWebView.getSettings().setUseWideViewPort(true);
        playerWebView.getSettings().setLoadWithOverviewMode(true);
        // The first script block creates the player inside player-wrapper and starts playback. The
        // second then stretches the element the player inserted there to the full viewport width
        // and height.
        String data =
                "<html>"
                        + "<head>"
                        + "<script type='text/javascript' "
                        + "src='https://cdn.jsdelivr.net/npm/clappr@latest/dist/clappr.min.js'"
                        + "></script>"
                        + "</head>"
                        + "<body>"
                        + "<div id='player-wrapper'></div>"
                        + "<script>"
                        + "var playerElement = document.getElementById('player-wrapper');"
                        + "var player = new Clappr.Player({"
                        // quoted as a JS string literal so the source cannot break out of the script
                        + "source: " + JSONObject.quote(videoID) + ","
                        + "mute: false"
                        + "});"
                        + "player.attachTo(playerElement);"
                        + "player.play();"
                        + "</script>"
                        + "<script>"
                        + "var div_plyr = document.getElementById('player-wrapper').firstChild;"
                        + "div_plyr.style.width = '100vw';"
                        + "div_plyr.style.height = '100vh';"
                        + "</script>"
                        + "</body>"
                        + "</html>";
        // The page is loaded without a base URL, so the player script is referenced by an absolute
        // address. Unlike loadData, this takes the page as it is, so '%' and '#' in the source stay.
        playerWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        // The button is enabled only after the page load has been started.
        binding.pipButton.setEnabled(true);
    }
}
