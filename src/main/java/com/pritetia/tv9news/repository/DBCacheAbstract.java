/*
 * Room database at schema version 2 holding cached posts, tags and categories, with a language
 * type converter registered for all of them. It is opened once per process under a lock on the
 * class and then shared; the application context is used so the instance does not keep hold of the
 * context passed in. The three abstract accessors return the DAOs for posts, tags and categories.
 */
package com.pritetia.tv9news.repository;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.pritetia.tv9news.models.entities.CachedPost;
import com.pritetia.tv9news.models.entities.PostCategory;
import com.pritetia.tv9news.models.entities.PostTag;

@Database(entities = {CachedPost.class, PostTag.class, PostCategory.class}, version = 2)
@TypeConverters(LanguageTypeConverter.class)
public abstract class DBCacheAbstract extends RoomDatabase {
    private static DBCacheAbstract DBInstance;

    public abstract ICacheDataAccess CacheDataAccessObject();

    public abstract ITagsDataAccess TagsDataAccessObject();

    public abstract ICatsDataAccess CatsDataAccessObject();

    static DBCacheAbstract GetCacheDB(final Context context) {
        synchronized (DBCacheAbstract.class) {
            if (DBInstance == null) {
                DBInstance = Room.databaseBuilder(context.getApplicationContext(), DBCacheAbstract.class, "OPICache").build();
            }
        }
        return DBInstance;
    }
}
