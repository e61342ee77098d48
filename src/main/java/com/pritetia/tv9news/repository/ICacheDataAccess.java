/*
 * Declares the post-cache operations: paged LiveData reads and counts per language, an existence
 * check, and adding, updating and removing CachedPost rows.
 */
package com.pritetia.tv9news.repository;

import androidx.lifecycle.LiveData;

import com.pritetia.tv9news.models.entities.CachedPost;

import java.util.List;

public interface ICacheDataAccess {

    LiveData<List<CachedPost>> GetRecentPostPage(int pageSize, int offset, int languageID);

    int GetCacheCount(int languageID);

    boolean IsCached(int id, int languageID);

    void AddToCache(CachedPost post);

    void UpdatePost(CachedPost post);

    void RemoveFromCache(CachedPost post);

}
