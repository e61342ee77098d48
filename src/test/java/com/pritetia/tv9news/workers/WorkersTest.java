/*
 * Runs the bulk and mini caching workers against a site extended with new posts. It checks how
 * many posts each run leaves in the cache, that only the two newest posts raise notifications,
 * each on an expected channel, and that tapping a notification opens its post. Workers run
 * synchronously through TestWorkerBuilder, off the main thread.
 */
package com.pritetia.tv9news.workers;

import static com.pritetia.tv9news.AppHost.offMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.google.gson.JsonArray;
import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.pritetia.tv9news.repository.CachePostRepository;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private Context context;

    @Before
    public void start() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    private ListenableWorker.Result run(Class<? extends androidx.work.Worker> worker) throws Exception {
        // doWork runs on the calling thread, and offMain keeps it off the main thread; each call
        // builds a fresh worker with its own executor.
        return offMain(() -> TestWorkerBuilder.from(context, worker, Executors.newSingleThreadExecutor()).build().doWork());
    }

    @Test
    public void workersFillTheCacheAndNotifyNewPosts() throws Exception {
        MainActivity activity = AppHost.launch();
        JsonArray posts = AppHost.read(AppHost.SITE0, "posts");
        for (int i = 61; i <= 110; i++)
            posts.add(AppHost.post(AppHost.SITE0, 1000 + i, i, "Bangla story " + i, 1, 12));
        AppHost.write(AppHost.SITE0, "posts", posts);
        CachePostRepository cache = new CachePostRepository(context);

        assertEquals(ListenableWorker.Result.success(), run(BulkPostCachingWorker.class));
        // The site holds 110 posts, but the bulk run leaves 100 in the cache.
        assertEquals(100, (int) offMain(() -> cache.GetCacheCount(0)));

        posts.add(AppHost.post(AppHost.SITE0, 1111, 111, "Bangla story 111", 9814, 12));
        posts.add(AppHost.post(AppHost.SITE0, 1112, 112, "Bangla story 112", 2, 12));
        AppHost.write(AppHost.SITE0, "posts", posts);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals(ListenableWorker.Result.success(), run(MiniPostCachingWorker.class));
        // Runs twice, so the checks below also show that a second run adds no further rows and no
        // further notifications.
        assertEquals(ListenableWorker.Result.success(), run(MiniPostCachingWorker.class));
        assertEquals(102, (int) offMain(() -> cache.GetCacheCount(0)));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Only the two newly added posts raise notifications.
        assertEquals(2, posted.size());
        // Notifications are keyed by post id.
        Notification editorsPick = shadowOf(notifications).getNotification(1111);
        // The post created with 9814 is expected on channel "2"; the one created with 2 is
        // expected on channel "1".
        assertEquals("2", editorsPick.getChannelId());
        assertEquals("1", shadowOf(notifications).getNotification(1112).getChannelId());
        assertEquals("Bangla story 111", shadowOf(editorsPick).getContentTitle().toString());

        // The notification's content intent, launched as is, must open the notified post.
        MainActivity opened = AppHost.launch(shadowOf(editorsPick.contentIntent).getSavedIntent());
        AppHost.waitUntil(() -> {
            Fragment top = opened.getSupportFragmentManager().findFragmentById(R.id.container);
            return top.getView() != null && top.getView().findViewById(R.id.news_title) != null
                    && ((TextView) top.getView().findViewById(R.id.news_title)).getText().toString().equals("Bangla story 111");
        });
    }
}
