/*
 * Checks MainActivity's start-up under Robolectric against freshly generated sites. One launch
 * checks the fragment shown first, the two notification channels, the stored default language and
 * that each unique periodic work was enqueued once. The other launches with a postID extra, waits
 * for the post to open, then recreates the activity to see that the post is restored rather than
 * opened again.
 */
package com.pritetia.tv9news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.pritetia.tv9news.ui.main.NavFragment;
import com.pritetia.tv9news.ui.main.NewsItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void start() throws Exception {
        // Each test gets new sites in a new temporary folder, so changes one test makes to them do
        // not reach the next.
        AppHost.start();
    }

    @Test
    public void startSetsUpNavigationChannelsLanguageAndWorkers() throws Exception {
        MainActivity activity = AppHost.launch();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof NavFragment);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals("FEATURED", notifications.getNotificationChannel("1").getName());
        assertEquals("EPICKS", notifications.getNotificationChannel("2").getName());
        // The language is kept as the string "0", which is the form the workers parse with
        // Integer.parseInt.
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(activity).getString("languageID", null));
        WorkManager workManager = WorkManager.getInstance(activity);
        // get() blocks on the future. One entry per name shows each unique work was enqueued once,
        // not duplicated.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("POST_BULK_CACHE_UPDATE").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("POST_CACHE_UPDATE").get().size());
    }

    @Test
    public void postIdExtraOpensThePostOnceAlsoAfterARecreation() {
        // 1005 is one of language 0's post ids, 1001 to 1060.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("postID", 1005).putExtra("languageID", 0)).setup();
        MainActivity activity = controller.get();
        // The post fragment appears only after the main looper has run, so the test polls for it.
        AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsItemFragment);
        NewsItemFragment item = (NewsItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(item.getArguments());
        assertEquals(1005, item.getArguments().getInt("postID"));

        // recreate tears the activity down and rebuilds it from its saved state, with the same
        // intent and its postID extra.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsItemFragment);
        // If the extra were handled again after recreation, a second post fragment and a second
        // back-stack entry would raise these counts.
        assertEquals(2, recreated.getSupportFragmentManager().getFragments().size());
        assertEquals(1, recreated.getSupportFragmentManager().getBackStackEntryCount());
    }
}
