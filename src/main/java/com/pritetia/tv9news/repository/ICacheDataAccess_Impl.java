/*
 * Implements cached-post data access over a Room database. Three statement adapters, built once in
 * the constructor, turn a CachedPost into bound SQL for insert, delete and update, and each write
 * method runs its adapter inside its own transaction. Reads build a new query on each call.
 * GetRecentPostPage returns LiveData that re-runs its query whenever the CACHED_POSTS table
 * changes. IsCached and GetCacheCount run one query and return their answer on the calling thread.
 * Every read filters by LANGUAGE_ID, while delete and update match rows by ID alone.
 */
package com.pritetia.tv9news.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritetia.tv9news.models.entities.CachedPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ICacheDataAccess_Impl implements ICacheDataAccess {
  /**
   * Database shared by every adapter and query here; all transactions and invalidation tracking go
   * through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedPost> __insertionAdapterOfCachedPost;

  private final EntityDeletionOrUpdateAdapter<CachedPost> __deletionAdapterOfCachedPost;

  private final EntityDeletionOrUpdateAdapter<CachedPost> __updateAdapterOfCachedPost;

  public ICacheDataAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Columns are bound in the order of the column list in createQuery, so placeholder 1 is ID and
    // 10 is MODIFIED_GMT; a change to that list must move the matching bind calls with it.
    this.__insertionAdapterOfCachedPost = new EntityInsertionAdapter<CachedPost>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw. AddToCache then
        // rolls back, because setTransactionSuccessful is never reached.
        return "INSERT OR ABORT INTO `CACHED_POSTS` (`ID`,`LANGUAGE_ID`,`TITLE`,`PURL`,`DATE_GMT`,`CAT_IDS`,`TAG_IDS`,`EXCERPT`,`CONTENT`,`MODIFIED_GMT`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPost value) {
        // Each nullable field is written as SQL NULL rather than unboxed, so a null Integer or
        // String never throws here.
        if (value.ID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.ID);
        }
        if (value.LanguageID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.LanguageID);
        }
        if (value.Title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Title);
        }
        if (value.previewURL == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.previewURL);
        }
        if (value.date_gmt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date_gmt);
        }
        if (value.categoryIDs == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.categoryIDs);
        }
        if (value.tagIDs == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tagIDs);
        }
        if (value.excerpt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.excerpt);
        }
        if (value.content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content);
        }
        if (value.modifiedGMT == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.modifiedGMT);
        }
      }
    };
    // Deletes match rows by ID alone, whatever their LANGUAGE_ID.
    this.__deletionAdapterOfCachedPost = new EntityDeletionOrUpdateAdapter<CachedPost>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CACHED_POSTS` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPost value) {
        // A null ID binds NULL, and since NULL never equals anything in SQL, the delete then
        // removes no row.
        if (value.ID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.ID);
        }
      }
    };
    // Update binds the same ten columns as the insert, then binds ID again as placeholder 11 for
    // the WHERE clause, so the row changed is the one whose ID already equals the post's ID.
    this.__updateAdapterOfCachedPost = new EntityDeletionOrUpdateAdapter<CachedPost>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CACHED_POSTS` SET `ID` = ?,`LANGUAGE_ID` = ?,`TITLE` = ?,`PURL` = ?,`DATE_GMT` = ?,`CAT_IDS` = ?,`TAG_IDS` = ?,`EXCERPT` = ?,`CONTENT` = ?,`MODIFIED_GMT` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPost value) {
        if (value.ID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.ID);
        }
        if (value.LanguageID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.LanguageID);
        }
        if (value.Title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Title);
        }
        if (value.previewURL == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.previewURL);
        }
        if (value.date_gmt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date_gmt);
        }
        if (value.categoryIDs == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.categoryIDs);
        }
        if (value.tagIDs == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tagIDs);
        }
        if (value.excerpt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.excerpt);
        }
        if (value.content == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content);
        }
        if (value.modifiedGMT == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.modifiedGMT);
        }
        // Placeholder 11 is the WHERE key and repeats the value bound at position 1.
        if (value.ID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.ID);
        }
      }
    };
  }

  @Override
  public void AddToCache(final CachedPost Post) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction: it commits only when setTransactionSuccessful is
    // reached, and endTransaction in the finally block rolls back if insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCachedPost.insert(Post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void RemoveFromCache(final CachedPost Post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is dropped here, so deleting a post that
      // is not cached goes unreported.
      __deletionAdapterOfCachedPost.handle(Post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void UpdatePost(final CachedPost Post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise, a post with no matching ID changes nothing and raises no error.
      __updateAdapterOfCachedPost.handle(Post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CachedPost>> GetRecentPostPage(final int PageSize, final int Offset,
      final int LanguageID) {
    // datetime() parses the DATE_GMT text, so posts are ordered by time rather than by string. In
    // SQLite an unparsable value gives NULL, and NULLs sort last under DESC.
    final String _sql = "SELECT * FROM CACHED_POSTS WHERE LANGUAGE_ID = ? ORDER BY datetime(DATE_GMT) DESC LIMIT ? OFFSET ?";
    // Placeholders are bound in the order they appear in the SQL: language, then limit, then
    // offset. For example, PageSize 10 and Offset 20 give the 21st to 30th newest posts for that
    // language.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, LanguageID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, PageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, Offset);
    // The LiveData observes only CACHED_POSTS, so any write through this class invalidates it and
    // the callable runs again with the same bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CACHED_POSTS"}, false, new Callable<List<CachedPost>>() {
      @Override
      public List<CachedPost> call() throws Exception {
        // Column indexes are looked up by name on each run, so the loop below does not depend on
        // the column order of SELECT *.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfLanguageID = CursorUtil.getColumnIndexOrThrow(_cursor, "LANGUAGE_ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
          final int _cursorIndexOfPreviewURL = CursorUtil.getColumnIndexOrThrow(_cursor, "PURL");
          final int _cursorIndexOfDateGmt = CursorUtil.getColumnIndexOrThrow(_cursor, "DATE_GMT");
          final int _cursorIndexOfCategoryIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "CAT_IDS");
          final int _cursorIndexOfTagIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "TAG_IDS");
          final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "EXCERPT");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT");
          final int _cursorIndexOfModifiedGMT = CursorUtil.getColumnIndexOrThrow(_cursor, "MODIFIED_GMT");
          // Capacity comes from the row count; a language with no cached posts yields an empty
          // list, not null.
          final List<CachedPost> _result = new ArrayList<CachedPost>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CachedPost _item;
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpLanguageID;
            if (_cursor.isNull(_cursorIndexOfLanguageID)) {
              _tmpLanguageID = null;
            } else {
              _tmpLanguageID = _cursor.getInt(_cursorIndexOfLanguageID);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPreviewURL;
            if (_cursor.isNull(_cursorIndexOfPreviewURL)) {
              _tmpPreviewURL = null;
            } else {
              _tmpPreviewURL = _cursor.getString(_cursorIndexOfPreviewURL);
            }
            final String _tmpDateGMT;
            if (_cursor.isNull(_cursorIndexOfDateGmt)) {
              _tmpDateGMT = null;
            } else {
              _tmpDateGMT = _cursor.getString(_cursorIndexOfDateGmt);
            }
            final String _tmpCategoryIDs;
            if (_cursor.isNull(_cursorIndexOfCategoryIDs)) {
              _tmpCategoryIDs = null;
            } else {
              _tmpCategoryIDs = _cursor.getString(_cursorIndexOfCategoryIDs);
            }
            final String _tmpTagIDs;
            if (_cursor.isNull(_cursorIndexOfTagIDs)) {
              _tmpTagIDs = null;
            } else {
              _tmpTagIDs = _cursor.getString(_cursorIndexOfTagIDs);
            }
            final String _tmpExcerpt;
            if (_cursor.isNull(_cursorIndexOfExcerpt)) {
              _tmpExcerpt = null;
            } else {
              _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpModifiedGMT;
            if (_cursor.isNull(_cursorIndexOfModifiedGMT)) {
              _tmpModifiedGMT = null;
            } else {
              _tmpModifiedGMT = _cursor.getString(_cursorIndexOfModifiedGMT);
            }
            // The constructor takes its arguments in a different order from the table columns: ID,
            // title, preview URL and date come first, then the language ID, ahead of the category
            // and tag strings.
            _item = new CachedPost(_tmpID.intValue(),_tmpTitle,_tmpPreviewURL,_tmpDateGMT,_tmpLanguageID,_tmpCategoryIDs,_tmpTagIDs,_tmpExcerpt,_tmpContent,_tmpModifiedGMT);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is reused on every re-run, so it is released only when this callable
      // is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean IsCached(final int PostID, final int LanguageID) {
    // EXISTS yields a single row of 1 or 0, and LIMIT 1 lets the inner scan stop at the first
    // match. A post cached under another language ID counts as not cached.
    final String _sql = "SELECT EXISTS(SELECT ID FROM CACHED_POSTS WHERE ID = ? AND LANGUAGE_ID = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, PostID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, LanguageID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // If the cursor has no row, the answer is false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Unlike the LiveData query, this statement is released right after its single use.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int GetCacheCount(final int LanguageID) {
    // COUNT(ID) counts only rows whose ID is not NULL. With three posts cached for language 1 and
    // one for language 2, GetCacheCount(1) returns 3.
    final String _sql = "SELECT COUNT(ID) FROM CACHED_POSTS WHERE LANGUAGE_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, LanguageID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column maps to an Integer or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
