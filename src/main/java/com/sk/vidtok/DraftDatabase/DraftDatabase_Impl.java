/*
 * Concrete Room database holding a single table, DraftsEntity, at schema version 5.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates or drops the table, forwards
 * create and open events to registered callbacks, and checks the table shape after a migration.
 * The invalidation tracker watches DraftsEntity, clearAllTables deletes its rows in a transaction,
 * and draftDao hands out one shared DraftDaoImpl built on first use.
 */
package com.sk.vidtok.DraftDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.drafts.DraftDao;
import app.drafts.DraftDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class DraftDatabase_Impl extends DraftDatabase {
  public volatile DraftDao _draftDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here must rise whenever the table definition below changes, and
    // validateMigration must match the new shape.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Video_ID is the only NOT NULL column, and all other columns are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DraftsEntity` (`Video_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` TEXT, `modified_at` TEXT, `Video_file` TEXT, `Caption` TEXT, `Video_name` TEXT, `user_id` TEXT, `username` TEXT, `duration` TEXT, `hashtags` TEXT, `view_video` TEXT, `music_id` TEXT, `music_file` TEXT, `music_name` TEXT, `music_author` TEXT, `music_original` TEXT, `music_flag` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, storing the same identity string
        // that is passed to RoomOpenHelper below, so Room can compare it on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"56e84b3cea841709e9f22096c475f21f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DraftsEntity`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered; otherwise each one runs in
        // registration order.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is initialised and before
        // callbacks run, so both work against this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // One entry per column, 17 in all; Column takes name, type, not-null flag and primary-key
        // position, so Video_ID is not-null and key position 1, and the others are nullable with
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsDraftsEntity = new HashMap<String, TableInfo.Column>(17);
        _columnsDraftsEntity.put("Video_ID", new TableInfo.Column("Video_ID", "INTEGER", true, 1));
        _columnsDraftsEntity.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsDraftsEntity.put("modified_at", new TableInfo.Column("modified_at", "TEXT", false, 0));
        _columnsDraftsEntity.put("Video_file", new TableInfo.Column("Video_file", "TEXT", false, 0));
        _columnsDraftsEntity.put("Caption", new TableInfo.Column("Caption", "TEXT", false, 0));
        _columnsDraftsEntity.put("Video_name", new TableInfo.Column("Video_name", "TEXT", false, 0));
        _columnsDraftsEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsDraftsEntity.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsDraftsEntity.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsDraftsEntity.put("hashtags", new TableInfo.Column("hashtags", "TEXT", false, 0));
        _columnsDraftsEntity.put("view_video", new TableInfo.Column("view_video", "TEXT", false, 0));
        _columnsDraftsEntity.put("music_id", new TableInfo.Column("music_id", "TEXT", false, 0));
        _columnsDraftsEntity.put("music_file", new TableInfo.Column("music_file", "TEXT", false, 0));
        _columnsDraftsEntity.put("music_name", new TableInfo.Column("music_name", "TEXT", false, 0));
        _columnsDraftsEntity.put("music_author", new TableInfo.Column("music_author", "TEXT", false, 0));
        _columnsDraftsEntity.put("music_original", new TableInfo.Column("music_original", "TEXT", false, 0));
        _columnsDraftsEntity.put("music_flag", new TableInfo.Column("music_flag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftsEntity = new TableInfo("DraftsEntity", _columnsDraftsEntity, _foreignKeysDraftsEntity, _indicesDraftsEntity);
        final TableInfo _existingDraftsEntity = TableInfo.read(_db, "DraftsEntity");
        // Equality covers columns, foreign keys and indices, and the exception message includes
        // both the expected and the found shape to show which part differs.
        if (! _infoDraftsEntity.equals(_existingDraftsEntity)) {
          throw new IllegalStateException("Migration didn't properly handle DraftsEntity(com.sk.vidtok.DraftDatabase.DraftsEntity).\n"
                  + " Expected:\n" + _infoDraftsEntity + "\n"
                  + " Found:\n" + _existingDraftsEntity);
        }
      }
    }, "56e84b3cea841709e9f22096c475f21f", "bcb183259b2692fbfc52288544513d1a");
    // The helper opens the database file under the configured name, and the configured factory
    // decides which SQLite helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only DraftsEntity is registered, so observers are notified of changes to that table alone.
    return new InvalidationTracker(this, "DraftsEntity");
  }

  /**
   * Empties the drafts table in one transaction.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries;
    // endTransaction runs in finally, so a failing DELETE rolls back instead of leaving the
    // transaction open.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DraftsEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DraftDao draftDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDaoImpl(this);
        }
        return _draftDao;
      }
    }
  }
}
