/*
 * Polls the first ten posts of the saved language and announces each one the cache did not already
 * hold. A post is notified only after IsCached says no and AddToCache succeeds, so a later run
 * skips it. The post id serves as both the notification id and the PendingIntent request code, so
 * each post gets its own notification and its own tap intent.
 */
package com.pritetia.tv9news.workers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.enums.CategoryENUM;
import com.pritetia.tv9news.repository.CachePostRepository;
import com.pritetia.tv9news.repository.PostRepository;

import java.util.Arrays;

/**
 * Every 15 minutes: caches the saved language's newest posts that are not cached yet and posts a
 * notification for each, on channel "2" for editors' picks and on channel "1" otherwise. Tapping
 * it opens MainActivity with the postID and languageID extras.
 */
public class MiniPostCachingWorker extends Worker {
    public MiniPostCachingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // The preference is stored as a string, with "0" when unset. A non-numeric value makes
        // parseInt throw and fails the run.
        int languageID = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("languageID", "0"));
        CachePostRepository cachePostRepository = new CachePostRepository(context);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // The enum's text is parsed to an Integer so it can be compared with the ids in the post's
        // categories.
        Integer editorsPick = Integer.valueOf(CategoryENUM.EDITORS_PICK.toString());
        for (Post post : new PostRepository(cachePostRepository).GetPosts(1, 10, languageID, false)) {
            // The check short-circuits, so AddToCache runs only for uncached posts. A false return
            // from it skips the notification for that post.
            if (cachePostRepository.IsCached(post.getId(), languageID) || !cachePostRepository.AddToCache(post))
                continue;
            Intent intent = new Intent(context, MainActivity.class)
                    .putExtra("postID", post.getId())
                    .putExtra("languageID", languageID);
            // Using the post id as the request code keeps the intents of two posts apart.
            // FLAG_UPDATE_CURRENT refreshes the extras when the same id comes again, and
            // FLAG_IMMUTABLE is the mutability flag newer Android versions require.
            PendingIntent contentIntent = PendingIntent.getActivity(context, post.getId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // For example, a post whose categories include the editors' pick id goes to channel
            // "2"; one with only category 1 goes to "1".
            String channel = Arrays.asList(post.categories).contains(editorsPick) ? "2" : "1";
            // Notifying under the post id replaces any earlier notification for the same post. The
            // title is passed through Html.fromHtml because the rendered title is HTML.
            notificationManager.notify(post.getId(), new NotificationCompat.Builder(context, channel)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(Html.fromHtml(post.title.rendered))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build());
        }
        // Success is returned even when the fetch gave an empty list or every post was skipped.
        return Result.success();
    }
}
