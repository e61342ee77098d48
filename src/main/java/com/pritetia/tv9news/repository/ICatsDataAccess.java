/*
 * Room DAO for categories stored per language: inserts skip conflicting rows, the two lookups
 * return LiveData that updates with the table, and CategoryExists returns a plain boolean at once.
 */
package com.pritetia.tv9news.repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.pritetia.tv9news.models.entities.PostCategory;

import java.util.List;

@Dao
public interface ICatsDataAccess {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void AddCategory(PostCategory Category) ;

    @Query("SELECT * FROM CATS WHERE LANG_ID = :LanguageID")
    LiveData<List<PostCategory>> GetAllCatsByLanguageID(int LanguageID) ;

    @Query("SELECT * FROM CATS WHERE ID = :CategoryID AND LANG_ID = :LanguageID")
    LiveData<PostCategory> GetPostCategory(int CategoryID, int LanguageID) ;

    /**
     * A category stored only under another language ID reports false.
     */
    @Query("SELECT EXISTS (SELECT ID FROM CATS WHERE ID = :CategoryID AND LANG_ID = :LanguageID LIMIT 1)")
    boolean CategoryExists(int CategoryID, int LanguageID) ;

}
