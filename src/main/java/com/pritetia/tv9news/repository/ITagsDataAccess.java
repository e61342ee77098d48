/*
 * Room DAO for tags stored per language: inserts ignore conflicting rows, lookups by language, or
 * by tag and language, return LiveData, and TagExists returns a boolean at once.
 */
package com.pritetia.tv9news.repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.pritetia.tv9news.models.entities.PostTag;

import java.util.List;

@Dao
public interface ITagsDataAccess {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void AddTag(PostTag Tag) ;

    @Query("SELECT * FROM TAGS WHERE LANG_ID = :LanguageID")
    LiveData<List<PostTag>> GetAllTagsByLanguage(int LanguageID) ;

    @Query("SELECT * FROM TAGS WHERE ID = :TagID AND LANG_ID = :LanguageID")
    LiveData<PostTag> GetTag(int TagID, int LanguageID) ;

    /**
     * A tag stored only under another language ID reports false.
     */
    @Query("SELECT EXISTS (SELECT ID FROM TAGS WHERE ID = :TagID AND LANG_ID = :LanguageID LIMIT 1)")
    boolean TagExists(int TagID, int LanguageID) ;

}
