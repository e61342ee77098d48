/*
 * Builds the Room database behind the post cache: it creates, drops and checks the CACHED_POSTS,
 * CATS and TAGS tables, and it sets up change tracking and the data-access objects.
 * createOpenHelper wraps a RoomOpenHelper whose delegate Room calls to create the tables on first
 * open, to check the schema on later opens and to notify registered callbacks. onOpen records the
 * open database and starts invalidation tracking, which later queries rely on. The three accessor
 * methods share volatile fields and lock on this instance, so each data-access object is built at
 * most once. clearAllTables empties every table in one transaction and must run off the main
 * thread.
 */
package com.pritetia.tv9news.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DBCacheAbstract_Impl extends DBCacheAbstract {
  // Volatile so the unlocked null check in the accessor sees a fully built object; it stays null
  // until the first call.
  private volatile ICacheDataAccess _iCacheDataAccess;

  private volatile ITagsDataAccess _iTagsDataAccess;

  private volatile ICatsDataAccess _iCatsDataAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The two trailing strings are the identity hash and the legacy
    // hash, which RoomOpenHelper checks against the hash stored in room_master_table to detect a
    // schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ID alone is the primary key and LANGUAGE_ID is a plain column, so the table holds at
        // most one row per ID whatever its language.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CACHED_POSTS` (`ID` INTEGER NOT NULL, `LANGUAGE_ID` INTEGER NOT NULL, `TITLE` TEXT, `PURL` TEXT NOT NULL, `DATE_GMT` TEXT, `CAT_IDS` TEXT, `TAG_IDS` TEXT, `EXCERPT` TEXT, `CONTENT` TEXT, `MODIFIED_GMT` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CATS` (`ID` INTEGER NOT NULL, `COUNT` INTEGER NOT NULL, `DESC` TEXT, `NAME` TEXT, `LANG_ID` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TAGS` (`ID` INTEGER NOT NULL, `COUNT` INTEGER NOT NULL, `DESC` TEXT, `NAME` TEXT, `LANG_ID` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // The identity hash written here is the same string passed as the first hash to
        // RoomOpenHelper. A later open with a different stored hash is treated as a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6966413fc7253b7103d449a66ab8ae7c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped and room_master_table is kept; registered
        // callbacks then hear of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `CACHED_POSTS`");
        _db.execSQL("DROP TABLE IF EXISTS `CATS`");
        _db.execSQL("DROP TABLE IF EXISTS `TAGS`");
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the tracker and any onOpen callback work against this
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table's expected shape is built and compared with what TableInfo.read finds on
        // disk. The Column arguments are name, type, not-null and primary-key position (1 for ID,
        // 0 for the rest), with no default.
        final HashMap<String, TableInfo.Column> _columnsCACHEDPOSTS = new HashMap<String, TableInfo.Column>(10);
        _columnsCACHEDPOSTS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("LANGUAGE_ID", new TableInfo.Column("LANGUAGE_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("PURL", new TableInfo.Column("PURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("DATE_GMT", new TableInfo.Column("DATE_GMT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("CAT_IDS", new TableInfo.Column("CAT_IDS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("TAG_IDS", new TableInfo.Column("TAG_IDS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("EXCERPT", new TableInfo.Column("EXCERPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("CONTENT", new TableInfo.Column("CONTENT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCACHEDPOSTS.put("MODIFIED_GMT", new TableInfo.Column("MODIFIED_GMT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCACHEDPOSTS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCACHEDPOSTS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCACHEDPOSTS = new TableInfo("CACHED_POSTS", _columnsCACHEDPOSTS, _foreignKeysCACHEDPOSTS, _indicesCACHEDPOSTS);
        final TableInfo _existingCACHEDPOSTS = TableInfo.read(_db, "CACHED_POSTS");
        // The first table that differs ends validation with both shapes in the message, and later
        // tables go unchecked. For example, a nullable PURL on disk gives a not-null flag of false
        // against true, so equals fails.
        if (! _infoCACHEDPOSTS.equals(_existingCACHEDPOSTS)) {
          return new RoomOpenHelper.ValidationResult(false, "CACHED_POSTS(com.pritetia.tv9news.models.entities.CachedPost).\n"
                  + " Expected:\n" + _infoCACHEDPOSTS + "\n"
                  + " Found:\n" + _existingCACHEDPOSTS);
        }
        // CATS and TAGS have the same columns, but each is checked on its own, so a change to one
        // entity needs only its own block updated.
        final HashMap<String, TableInfo.Column> _columnsCATS = new HashMap<String, TableInfo.Column>(5);
        _columnsCATS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATS.put("COUNT", new TableInfo.Column("COUNT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATS.put("DESC", new TableInfo.Column("DESC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATS.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCATS.put("LANG_ID", new TableInfo.Column("LANG_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCATS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCATS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCATS = new TableInfo("CATS", _columnsCATS, _foreignKeysCATS, _indicesCATS);
        final TableInfo _existingCATS = TableInfo.read(_db, "CATS");
        if (! _infoCATS.equals(_existingCATS)) {
          return new RoomOpenHelper.ValidationResult(false, "CATS(com.pritetia.tv9news.models.entities.PostCategory).\n"
                  + " Expected:\n" + _infoCATS + "\n"
                  + " Found:\n" + _existingCATS);
        }
        final HashMap<String, TableInfo.Column> _columnsTAGS = new HashMap<String, TableInfo.Column>(5);
        _columnsTAGS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAGS.put("COUNT", new TableInfo.Column("COUNT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAGS.put("DESC", new TableInfo.Column("DESC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAGS.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAGS.put("LANG_ID", new TableInfo.Column("LANG_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAGS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAGS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAGS = new TableInfo("TAGS", _columnsTAGS, _foreignKeysTAGS, _indicesTAGS);
        final TableInfo _existingTAGS = TableInfo.read(_db, "TAGS");
        if (! _infoTAGS.equals(_existingTAGS)) {
          return new RoomOpenHelper.ValidationResult(false, "TAGS(com.pritetia.tv9news.models.entities.PostTag).\n"
                  + " Expected:\n" + _infoTAGS + "\n"
                  + " Found:\n" + _existingTAGS);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6966413fc7253b7103d449a66ab8ae7c", "a59fefb47482f30dbbe51dc6bd1a2063");
    // The database file name comes from the configuration, and the factory supplied there builds
    // the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views both maps stay empty, and the tracker watches the
    // three tables by name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CACHED_POSTS","CATS","TAGS");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All three deletes share one transaction, so observers see the tables cleared together or
      // not at all.
      _db.execSQL("DELETE FROM `CACHED_POSTS`");
      _db.execSQL("DELETE FROM `CATS`");
      _db.execSQL("DELETE FROM `TAGS`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. Without setTransactionSuccessful the transaction rolls back.
      super.endTransaction();
      // The WAL is checkpointed first so that VACUUM can shrink the file. VACUUM is skipped inside
      // an outer transaction because SQLite rejects it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each data-access interface to the converter classes it needs, so Room can match them
    // with the converters supplied to the database.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ICacheDataAccess.class, ICacheDataAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(ITagsDataAccess.class, ITagsDataAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(ICatsDataAccess.class, ICatsDataAccess_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ICacheDataAccess CacheDataAccessObject() {
    // Double-checked locking: the fast path reads the volatile field, and the locked recheck stops
    // two threads from each building an instance.
    if (_iCacheDataAccess != null) {
      return _iCacheDataAccess;
    } else {
      synchronized(this) {
        if(_iCacheDataAccess == null) {
          _iCacheDataAccess = new ICacheDataAccess_Impl(this);
        }
        return _iCacheDataAccess;
      }
    }
  }

  @Override
  public ITagsDataAccess TagsDataAccessObject() {
    if (_iTagsDataAccess != null) {
      return _iTagsDataAccess;
    } else {
      synchronized(this) {
        if(_iTagsDataAccess == null) {
          _iTagsDataAccess = new ITagsDataAccess_Impl(this);
        }
        return _iTagsDataAccess;
      }
    }
  }

  @Override
  public ICatsDataAccess CatsDataAccessObject() {
    if (_iCatsDataAccess != null) {
      return _iCatsDataAccess;
    } else {
      synchronized(this) {
        if(_iCatsDataAccess == null) {
          _iCatsDataAccess = new ICatsDataAccess_Impl(this);
        }
        return _iCatsDataAccess;
      }
    }
  }
}
