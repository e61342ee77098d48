/*
 * Checks the videos tab and its player under Robolectric. The first test selects the tab and taps
 * the six channel tiles, collecting the intent each one starts. It then builds a VideoActivity
 * from one intent and drives it through fullscreen, rotation back to portrait and
 * picture-in-picture, checking visibility and sizes at each step. The second test binds
 * VideosRecyclerAdapter to a playlist parsed with Gson and checks row titles and the reported tap
 * position.
 */
package com.pritetia.tv9news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.pritetia.tv9news.models.YTPlaylistResponse;
import com.pritetia.tv9news.ui.main.VideosRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @Test
    public void tilesPlayTheirChannelsLiveFullScreenAndInPictureInPicture() {
        MainActivity activity = AppHost.launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.nav_videos);
        // TV6 is the last tile, so its presence means the tab's layout is in place.
        AppHost.waitUntil(() -> activity.findViewById(R.id.TV6) != null);
        List<Intent> started = new ArrayList<>();
        for (int tile : new int[]{R.id.TV1, R.id.TV2, R.id.TV3, R.id.TV4, R.id.TV5, R.id.TV6}) {
            activity.findViewById(tile).performClick();
            // Takes the next recorded intent started for a result, so each click is paired in
            // order with the intent it started. A tile that started nothing gives null and fails
            // here.
            started.add(shadowOf(activity).getNextStartedActivityForResult().intent);
        }
        Set<String> streams = new HashSet<>();
        Set<String> titles = new HashSet<>();
        for (Intent intent : started) {
            assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("vidID").endsWith("/live/playlist.m3u8"));
            streams.add(intent.getStringExtra("vidID"));
            titles.add(intent.getStringExtra("title"));
        }
        // Six distinct streams and six distinct titles show that no two tiles share a channel.
        assertEquals(6, streams.size());
        assertEquals(6, titles.size());

        // An address with a percent-escape and a fragment reaches the player as it is.
        Intent third = new Intent(started.get(2)).putExtra("vidID", started.get(2).getStringExtra("vidID") + "?token=a%2Bb#live");
        // setup runs the activity through create, start and resume, so the player page is already
        // loaded when the checks run.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, third).setup();
        VideoActivity video = controller.get();
        assertEquals(third.getStringExtra("title") + " LIVE", ((TextView) video.findViewById(R.id.title)).getText().toString());
        // The check looks for the address as JSONObject.quote renders it, quotes included. So the
        // loaded page must hold it as one string literal, with the %2B and the #live left as they
        // are.
        assertTrue(shadowOf(video.binding.playerWebView).getLastLoadDataWithBaseURL().data.contains(JSONObject.quote(third.getStringExtra("vidID"))));

        video.findViewById(R.id.fullscreenButton).performClick();
        // The button only requests landscape. The layout changes below happen only once rotate
        // delivers the new configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        rotate(controller, "+land");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.binding.playerWebView.getLayoutParams().height);
        assertEquals(View.VISIBLE, video.binding.exitFullscreenButton.getVisibility());
        assertEquals(View.GONE, video.binding.bottomBar.getVisibility());

        video.binding.exitFullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        rotate(controller, "+port");
        // The portrait height is 300 dp in pixels, rounded: 300 at density 1, 600 at density 2.
        assertEquals(Math.round(300 * video.getResources().getDisplayMetrics().density), video.binding.playerWebView.getLayoutParams().height);
        assertEquals(View.GONE, video.binding.exitFullscreenButton.getVisibility());

        video.binding.pipButton.performClick();
        // The test then calls the mode-change callback itself to drive the layout into and out of
        // picture-in-picture.
        assertTrue(video.isInPictureInPictureMode());
        video.onPictureInPictureModeChanged(true);
        assertEquals(View.VISIBLE, video.binding.playerWebView.getVisibility());
        assertEquals(View.GONE, video.binding.title.getVisibility());
        assertEquals(View.GONE, video.binding.adView.getVisibility());
        // Leaving picture-in-picture brings back the title and the scroll view that entering it
        // hid.
        video.onPictureInPictureModeChanged(false);
        assertEquals(View.VISIBLE, video.binding.title.getVisibility());
        assertEquals(View.VISIBLE, video.binding.scrollView.getVisibility());
    }

    /** Turns the screen as the system does: the activity handles the change itself. */
    private static void rotate(ActivityController<VideoActivity> controller, String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
    }

    @Test
    public void playlistAdapterListsTitlesAndReportsTheTappedOne() {
        // Each item carries only a title and a standard thumbnail URL, which is all this test
        // needs the adapter to read.
        YTPlaylistResponse playlist = new Gson().fromJson("{\"items\":["
                + "{\"snippet\":{\"title\":\"Morning bulletin\",\"thumbnails\":{\"standard\":{\"url\":\"https://site6.newsportal.example/img.png\"}}}},"
                + "{\"snippet\":{\"title\":\"Evening bulletin\",\"thumbnails\":{\"standard\":{\"url\":\"https://site6.newsportal.example/img.png\"}}}}]}",
                YTPlaylistResponse.class);
        List<Integer> tapped = new ArrayList<>();
        MainActivity activity = AppHost.launch();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // tapped::add is the click listener, so each reported position is appended to the list.
        list.setAdapter(new VideosRecyclerAdapter(playlist, tapped::add));
        ((ViewGroup) activity.findViewById(R.id.container)).addView(list);
        // The list lays out its rows only after being attached and the looper has run, hence the
        // wait for two children.
        AppHost.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Evening bulletin", ((TextView) list.getChildAt(1).findViewById(R.id.titleText)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping the second row reports 1, so positions are zero-based.
        assertEquals(List.of(1), tapped);
    }
}
