/*
 * Passes tag queries, inserts and existence checks straight to the tag data-access object of the
 * shared cache database, with tag lists and single tags returned as LiveData.
 */
package com.pritetia.tv9news.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.models.entities.PostTag;

import java.util.List;

public class DBTagsRepository {

    private final ITagsDataAccess tagsDataAccess;
    private static DBTagsRepository instance;

    /**
     * Built on first call from MainActivity.mainActivity's application context, which must already
     * be set; the method does no locking.
     */
    public static DBTagsRepository GetInstance() {
        if(instance == null)
            instance = new DBTagsRepository(MainActivity.mainActivity.getApplicationContext());

        return instance;
    }

    public DBTagsRepository(Context context) {
        // Uses the application context so no short-lived context is kept.
        tagsDataAccess = DBCacheAbstract.GetCacheDB(context.getApplicationContext()).TagsDataAccessObject();
    }

    public LiveData<List<PostTag>> GetAllTags(int languageID) {
        return tagsDataAccess.GetAllTagsByLanguage(languageID);
    }

    public LiveData<PostTag> GetTag(int id, int languageID) {
        return tagsDataAccess.GetTag(id, languageID);
    }

    public void InsertTag(PostTag tag) {
        tagsDataAccess.AddTag(tag);
    }

    /**
     * Returns the result directly for the given tag and language IDs.
     */
    public boolean TagExists(int tagID, int languageID) {
        return tagsDataAccess.TagExists(tagID, languageID);
    }

}
