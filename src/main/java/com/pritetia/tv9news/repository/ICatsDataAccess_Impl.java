/*
 * Implements category storage over the Room database. One insertion adapter, built in the
 * constructor, writes a PostCategory into CATS and ignores rows that conflict; AddCategory wraps
 * it in a transaction. GetAllCatsByLanguageID and GetPostCategory return LiveData that re-runs its
 * query whenever CATS changes. CategoryExists answers once on the calling thread. Every read
 * filters by LANG_ID, so a category is looked up per language.
 */
package com.pritetia.tv9news.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritetia.tv9news.models.entities.PostCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ICatsDataAccess_Impl implements ICatsDataAccess {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostCategory> __insertionAdapterOfPostCategory;

  public ICatsDataAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds follow the column order ID, COUNT, DESC, NAME, LANG_ID. DESC is quoted with backticks
    // because it is also an SQL keyword.
    this.__insertionAdapterOfPostCategory = new EntityInsertionAdapter<PostCategory>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a constraint, so adding a category that is
        // already stored leaves the stored row unchanged and raises no error.
        return "INSERT OR IGNORE INTO `CATS` (`ID`,`COUNT`,`DESC`,`NAME`,`LANG_ID`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCategory value) {
        // id and count are bound directly and cannot be null, while description, name and
        // languageID are bound as NULL when absent.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.count);
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.languageID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.languageID);
        }
      }
    };
  }

  @Override
  public void AddCategory(final PostCategory Category) {
    __db.assertNotSuspendingTransaction();
    // Commits only if insert returns normally; endTransaction in the finally block rolls back
    // otherwise.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostCategory.insert(Category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<PostCategory>> GetAllCatsByLanguageID(final int LanguageID) {
    final String _sql = "SELECT * FROM CATS WHERE LANG_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, LanguageID);
    // The LiveData watches only CATS and re-runs the callable, with the same bound statement,
    // after any change to that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CATS"}, false, new Callable<List<PostCategory>>() {
      @Override
      public List<PostCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "DESC");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
          final int _cursorIndexOfLanguageID = CursorUtil.getColumnIndexOrThrow(_cursor, "LANG_ID");
          // A language with no categories gives an empty list.
          final List<PostCategory> _result = new ArrayList<PostCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostCategory _item;
            // Each item is built with the no-argument constructor, and each field is set from its
            // column, found by name rather than by position.
            _item = new PostCategory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.count = _tmpCount;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfLanguageID)) {
              _item.languageID = null;
            } else {
              _item.languageID = _cursor.getInt(_cursorIndexOfLanguageID);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept for re-runs and released only when the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<PostCategory> GetPostCategory(final int CategoryID, final int LanguageID) {
    // Only the first matching row is read. For example, category 5 in language 2 binds 5 and 2,
    // and any further matching rows are ignored.
    final String _sql = "SELECT * FROM CATS WHERE ID = ? AND LANG_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, CategoryID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, LanguageID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"CATS"}, false, new Callable<PostCategory>() {
      @Override
      public PostCategory call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "DESC");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
          final int _cursorIndexOfLanguageID = CursorUtil.getColumnIndexOrThrow(_cursor, "LANG_ID");
          final PostCategory _result;
          // With no matching row the LiveData value is null, so observers must handle a missing
          // category.
          if(_cursor.moveToFirst()) {
            _result = new PostCategory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.id = _tmpId;
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result.count = _tmpCount;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfLanguageID)) {
              _result.languageID = null;
            } else {
              _result.languageID = _cursor.getInt(_cursorIndexOfLanguageID);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean CategoryExists(final int CategoryID, final int LanguageID) {
    // EXISTS gives a single row of 1 or 0. The result is true only for a nonzero value, and a
    // cursor without a row gives false.
    final String _sql = "SELECT EXISTS (SELECT ID FROM CATS WHERE ID = ? AND LANG_ID = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, CategoryID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, LanguageID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The statement is released right after this one query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed for these columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
