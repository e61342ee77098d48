/*
 * Front end over the post-cache DAO of the shared Room database. Posts are converted to CachedPost
 * rows before insert or update, and write failures are caught: AddToCache reports them as false,
 * while UpdatePostInCache ignores them. Reads are passed through by language, with page numbers
 * turned into a limit and offset.
 */
package com.pritetia.tv9news.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.entities.CachedPost;

import java.util.List;

public class CachePostRepository {
    private final ICacheDataAccess cacheDataAccess;
    private static CachePostRepository instance;

    /**
     * Lazily creates one shared instance from MainActivity.mainActivity's application context, so
     * that activity must exist before the first call.
     */
    public static CachePostRepository GetInstance() {
        if (instance == null) instance = new CachePostRepository(MainActivity.mainActivity.getApplicationContext());
        return instance;
    }

    public CachePostRepository(Context context) {
        DBCacheAbstract cacheAbstract = DBCacheAbstract.GetCacheDB(context.getApplicationContext());
        cacheDataAccess = cacheAbstract.CacheDataAccessObject();
    }

    /**
     * Pages start at 1: page 3 with pageSize 10 asks for 10 rows at offset 20, while page 0 would
     * give a negative offset.
     */
    public LiveData<List<CachedPost>> GetCachedPosts(int page, int pageSize, int languageID) {
        return cacheDataAccess.GetRecentPostPage(pageSize, (page - 1) * pageSize, languageID);
    }

    public boolean IsCached(int postID, int languageID) {
        return cacheDataAccess.IsCached(postID, languageID);
    }

    /**
     * Any exception from building the row or inserting it is turned into false.
     */
    public boolean AddToCache(Post post) {
        try {
            cacheDataAccess.AddToCache(new CachedPost(post));
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Failures are dropped silently, so callers cannot tell whether the row changed.
     */
    public void UpdatePostInCache(Post post) {
        try {
            cacheDataAccess.UpdatePost(new CachedPost(post));
        } catch (Exception ignored) {

        }
    }

    public int GetCacheCount(int languageID) {
        return cacheDataAccess.GetCacheCount(languageID);
    }
}
