/*
 * Wraps the category data-access object from the shared cache database and passes each call
 * straight through to it. Queries return LiveData, while the insert and existence check are plain
 * calls.
 */
package com.pritetia.tv9news.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.models.entities.PostCategory;

import java.util.List;

public class DBCatsRepository {

    private final ICatsDataAccess catsDataAccess;
    private static DBCatsRepository instance;

    /**
     * Lazy singleton with no locking. The first call needs MainActivity.mainActivity to be set,
     * because its application context opens the database.
     */
    public static DBCatsRepository GetInstance() {
        if(instance == null)
            instance = new DBCatsRepository(MainActivity.mainActivity.getApplicationContext());

        return instance;
    }

    public DBCatsRepository(Context context) {
        // Uses the application context so the database never holds on to a short-lived context
        // passed in.
        catsDataAccess = DBCacheAbstract.GetCacheDB(context.getApplicationContext()).CatsDataAccessObject();
    }

    public LiveData<List<PostCategory>> GetAllCategoriesByLanguage(int languageID) {
        return catsDataAccess.GetAllCatsByLanguageID(languageID);
    }

    public LiveData<PostCategory> GetCategory(int id, int languageID) {
        return catsDataAccess.GetPostCategory(id, languageID);
    }

    public void InsertCategory(PostCategory category) {
        catsDataAccess.AddCategory(category);
    }

    /**
     * Checks the category ID together with the language ID and returns the answer directly, not as
     * LiveData.
     */
    public boolean CategoryExists(int catID, int languageID) {
        return catsDataAccess.CategoryExists(catID, languageID);
    }

}
