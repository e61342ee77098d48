package com.pritetia.tv9news.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pritetia.tv9news.repository.CachePostRepository;
import com.pritetia.tv9news.repository.PostRepository;

/**
 * Hourly: fetches and caches the saved language's first four pages of 25 posts, as the news list
 * does on its first load.
 */
public class BulkPostCachingWorker extends Worker {
    public BulkPostCachingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        int languageID = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("languageID", "0"));
        PostRepository postRepository = new PostRepository(new CachePostRepository(context));
        for (int page = 1; page < 5; page++)
            postRepository.GetPosts(page, 25, languageID, true);
        return Result.success();
    }
}
