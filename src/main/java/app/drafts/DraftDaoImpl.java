/*
 * Implements the draft DAO against the DraftsEntity table through Room's runtime APIs. The
 * constructor builds one insertion adapter and three reusable shared statements tied to the given
 * database. Each write method acquires its statement, binds the parameters, runs it inside a
 * transaction and releases it. deleteByIds instead compiles a fresh statement, because its
 * placeholder count depends on the list size. The two observe methods return LiveData whose
 * queries run on the database's query executor and run again when the table changes, building each
 * Draft through its setters. Dates cross into the table as strings via DateUtil, and null strings
 * are bound as SQL NULL.
 */
package app.drafts;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Each column name appears in the INSERT column list, in the bind index chain and in the cursor
 * lookups by name, so a renamed or added column must be changed in all three places.
 */
public final class DraftDaoImpl implements DraftDao {
    /**
     * The database that every statement, transaction and invalidation observer in this class is
     * tied to.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

    /**
     * A SharedSQLiteStatement hands out a cached compiled statement through acquire and takes it
     * back through release. Each write method releases in its finally block, so the statement is
     * returned even when execution throws.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateDraft;

    public final SharedSQLiteStatement __preparedStmtOfUpdateCaption;

    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public DraftDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a draft whose id was never set is
                // inserted with a NULL key, while a nonzero id is inserted as given. OR ABORT
                // makes a constraint conflict throw and abort the statement instead of replacing
                // the existing row.
                return "INSERT OR ABORT INTO `DraftsEntity`(`Video_ID`,`created_at`,`modified_at`,`Video_file`,`Caption`,`Video_name`,`user_id`,`username`,`duration`,`hashtags`,`view_video`,`music_id`,`music_file`,`music_name`,`music_author`,`music_original`,`music_flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Draft value) {
                // Bind indices must follow the column list above: 1 is Video_ID, 2 and 3 are the
                // two dates, and 4 to 17 are the strings from Video_file through music_flag.
                stmt.bindLong(1, value.getId());
                final String _tmp;
                // The date goes through DateUtil as text. A null result from the converter is
                // bound with bindNull instead of being passed to bindString.
                _tmp = DateUtil.formatDate(value.getCreatedAt());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = DateUtil.formatDate(value.getModifiedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // Every string column repeats this null check, so a null field is stored as SQL
                // NULL and never reaches bindString.
                if (value.getVideoFile() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVideoFile());
                }
                if (value.getCaption() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCaption());
                }
                if (value.getVideoName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideoName());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserId());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUsername());
                }
                if (value.getDuration() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDuration());
                }
                if (value.getHashtags() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getHashtags());
                }
                if (value.getViewVideo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getViewVideo());
                }
                if (value.getMusicId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMusicId());
                }
                if (value.getMusicFile() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getMusicFile());
                }
                if (value.getMusicName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMusicName());
                }
                if (value.getMusicAuthor() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMusicAuthor());
                }
                if (value.getMusicOriginal() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMusicOriginal());
                }
                if (value.getMusicFlag() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMusicFlag());
                }
            }
        };
        this.__preparedStmtOfUpdateDraft = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter order: the thirteen video and music strings take 1 to 13, created_at
                // takes 14 and the Video_ID key takes 15. Caption and modified_at are not in the
                // SET list, so this update leaves them unchanged.
                return "UPDATE DraftsEntity SET Video_file =?,Video_name=?,user_id=?,username=?,duration=?,hashtags=?,view_video=?,music_id=?,music_file=?,music_name=?,music_author=?,music_original=?,music_flag=?,created_at=? WHERE Video_ID =?";
            }
        };
        this.__preparedStmtOfUpdateCaption = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only the Caption column of the row with the given Video_ID. An id with
                // no matching row changes nothing, and nothing reports it.
                return "UPDATE DraftsEntity SET Caption = ? WHERE Video_ID =?";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row with the given Video_ID. An id with no matching row deletes
                // nothing.
                return "DELETE FROM DraftsEntity WHERE Video_ID =?";
            }
        };
    }

    @Override
    public LiveData<Draft> observeDraft(final int videoId) {
        // The query is acquired and bound once per returned LiveData and released in finalize, so
        // every recompute reuses the same bound statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DraftsEntity WHERE Video_ID =?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, videoId);
        // ComputableLiveData runs compute on the database's query executor, off the calling
        // thread, and publishes the result through the LiveData it returns.
        return new ComputableLiveData<Draft>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public Draft compute() {
                // The table observer is created once, on the first computation. Any later change
                // to DraftsEntity triggers a recompute through invalidate().
                if (_observer == null) {
                    // Recompute whenever the drafts table changes.
                    _observer = new InvalidationTracker.Observer("DraftsEntity") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // The tracker holds the observer only weakly. The _observer field keeps it
                    // reachable for as long as this ComputableLiveData lives, and without the
                    // field it could be collected and stop triggering recomputes.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The query runs again on every compute, so each emission reflects the table as it
                // stands at that moment.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, but a missing column makes getColumnIndexOrThrow throw
                    // IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Video_ID");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
                    final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
                    final int _cursorIndexOfVideoFile = _cursor.getColumnIndexOrThrow("Video_file");
                    final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("Caption");
                    final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("Video_name");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfHashtags = _cursor.getColumnIndexOrThrow("hashtags");
                    final int _cursorIndexOfViewVideo = _cursor.getColumnIndexOrThrow("view_video");
                    final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
                    final int _cursorIndexOfMusicFile = _cursor.getColumnIndexOrThrow("music_file");
                    final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("music_name");
                    final int _cursorIndexOfMusicAuthor = _cursor.getColumnIndexOrThrow("music_author");
                    final int _cursorIndexOfMusicOriginal = _cursor.getColumnIndexOrThrow("music_original");
                    final int _cursorIndexOfMusicFlag = _cursor.getColumnIndexOrThrow("music_flag");
                    final Draft _result;
                    // Only the first row is read. When no row matches, the LiveData emits null;
                    // for example, after deleteById removes the observed draft, observers receive
                    // null.
                    if (_cursor.moveToFirst()) {
                        _result = new Draft();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final Date _tmpCreatedAt;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                        // Converts the stored text back to a Date with DateUtil, the reverse of
                        // the formatDate call used when writing.
                        _tmpCreatedAt = DateUtil.parseDate(_tmp);
                        _result.setCreatedAt(_tmpCreatedAt);
                        final Date _tmpModifiedAt;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = DateUtil.parseDate(_tmp_1);
                        _result.setModifiedAt(_tmpModifiedAt);
                        final String _tmpVideoFile;
                        _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
                        _result.setVideoFile(_tmpVideoFile);
                        final String _tmpCaption;
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                        _result.setCaption(_tmpCaption);
                        final String _tmpVideoName;
                        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
                        _result.setVideoName(_tmpVideoName);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _result.setUserId(_tmpUserId);
                        final String _tmpUsername;
                        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        _result.setUsername(_tmpUsername);
                        final String _tmpDuration;
                        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        _result.setDuration(_tmpDuration);
                        final String _tmpHashtags;
                        _tmpHashtags = _cursor.getString(_cursorIndexOfHashtags);
                        _result.setHashtags(_tmpHashtags);
                        final String _tmpViewVideo;
                        _tmpViewVideo = _cursor.getString(_cursorIndexOfViewVideo);
                        _result.setViewVideo(_tmpViewVideo);
                        final String _tmpMusicId;
                        _tmpMusicId = _cursor.getString(_cursorIndexOfMusicId);
                        _result.setMusicId(_tmpMusicId);
                        final String _tmpMusicFile;
                        _tmpMusicFile = _cursor.getString(_cursorIndexOfMusicFile);
                        _result.setMusicFile(_tmpMusicFile);
                        final String _tmpMusicName;
                        _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
                        _result.setMusicName(_tmpMusicName);
                        final String _tmpMusicAuthor;
                        _tmpMusicAuthor = _cursor.getString(_cursorIndexOfMusicAuthor);
                        _result.setMusicAuthor(_tmpMusicAuthor);
                        final String _tmpMusicOriginal;
                        _tmpMusicOriginal = _cursor.getString(_cursorIndexOfMusicOriginal);
                        _result.setMusicOriginal(_tmpMusicOriginal);
                        final String _tmpMusicFlag;
                        _tmpMusicFlag = _cursor.getString(_cursorIndexOfMusicFlag);
                        _result.setMusicFlag(_tmpMusicFlag);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a failing column lookup or date parse still releases
                    // the cursor.
                    _cursor.close();
                }
            }
        }.getLiveData();
    }

    @Override
    public Long insert(final Draft draft) {
        // Insert and commit are wrapped in try/finally, so endTransaction runs whether or not the
        // insert throws.
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the new row's id. If the insert aborts on a conflict it
            // throws, setTransactionSuccessful is skipped, and endTransaction then rolls the
            // transaction back.
            long _result = __insertionAdapterOfDraft.insertAndReturnId(draft);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateDraft(final String videoFile, final String videoName, final String userId, final String username,
                            final String duration, final String hashtags, final String viewVideo, final String musicId,
                            final String musicFile, final String musicName, final String musicAuthor,
                            final String musicOriginal, final String musicFlag, final Date createdAt, final int id) {
        // The statement is acquired before the transaction starts and released after it ends. Both
        // closing steps sit in the finally block, so a bind or execute failure still returns the
        // statement to the shared cache.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraft.acquire();
        __db.beginTransaction();
        try {
            // Binds follow the SQL's parameter order. All thirteen values are strings, so swapping
            // two binds would write values into the wrong columns without raising any error.
            if (videoFile == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, videoFile);
            }
            if (videoName == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, videoName);
            }
            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }
            if (username == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, username);
            }
            if (duration == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindString(5, duration);
            }
            if (hashtags == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, hashtags);
            }
            if (viewVideo == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindString(7, viewVideo);
            }
            if (musicId == null) {
                _stmt.bindNull(8);
            } else {
                _stmt.bindString(8, musicId);
            }
            if (musicFile == null) {
                _stmt.bindNull(9);
            } else {
                _stmt.bindString(9, musicFile);
            }
            if (musicName == null) {
                _stmt.bindNull(10);
            } else {
                _stmt.bindString(10, musicName);
            }
            if (musicAuthor == null) {
                _stmt.bindNull(11);
            } else {
                _stmt.bindString(11, musicAuthor);
            }
            if (musicOriginal == null) {
                _stmt.bindNull(12);
            } else {
                _stmt.bindString(12, musicOriginal);
            }
            if (musicFlag == null) {
                _stmt.bindNull(13);
            } else {
                _stmt.bindString(13, musicFlag);
            }
            final String _tmp;
            // createdAt goes through the same DateUtil conversion as the insert, so rows written
            // by either path are read back the same way.
            _tmp = DateUtil.formatDate(createdAt);
            if (_tmp == null) {
                _stmt.bindNull(14);
            } else {
                _stmt.bindString(14, _tmp);
            }
            // The key is bound last, at 15, to match the WHERE clause. An id with no matching row
            // updates nothing.
            _stmt.bindLong(15, id);
            // The count of affected rows is discarded, so callers cannot tell whether any row
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDraft.release(_stmt);
        }
    }

    @Override
    public void updateCaption(final String caption, final int videoId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCaption.acquire();
        __db.beginTransaction();
        try {
            if (caption == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, caption);
            }
            // The id goes to parameter 2, after the caption, matching the order of the
            // placeholders in the SQL.
            _stmt.bindLong(2, videoId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateCaption.release(_stmt);
        }
    }

    @Override
    public void deleteById(final int videoId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            // The only parameter is the key, so nothing here can be null.
            _stmt.bindLong(1, videoId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Draft>> observeDrafts(final String userId) {
        // Rows are filtered by owner and sorted by created_at, newest first. The sort compares the
        // stored strings produced by DateUtil, not Date values.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DraftsEntity WHERE user_id=? ORDER BY created_at desc", 1);
        int _argIndex = 1;
        // A null userId binds NULL, and user_id=NULL is never true in SQL, so such a call always
        // yields an empty list.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        return new ComputableLiveData<List<Draft>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<Draft> compute() {
                if (_observer == null) {
                    // Recompute whenever the drafts table changes.
                    _observer = new InvalidationTracker.Observer("DraftsEntity") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Video_ID");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
                    final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
                    final int _cursorIndexOfVideoFile = _cursor.getColumnIndexOrThrow("Video_file");
                    final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("Caption");
                    final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("Video_name");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfHashtags = _cursor.getColumnIndexOrThrow("hashtags");
                    final int _cursorIndexOfViewVideo = _cursor.getColumnIndexOrThrow("view_video");
                    final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
                    final int _cursorIndexOfMusicFile = _cursor.getColumnIndexOrThrow("music_file");
                    final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("music_name");
                    final int _cursorIndexOfMusicAuthor = _cursor.getColumnIndexOrThrow("music_author");
                    final int _cursorIndexOfMusicOriginal = _cursor.getColumnIndexOrThrow("music_original");
                    final int _cursorIndexOfMusicFlag = _cursor.getColumnIndexOrThrow("music_flag");
                    // The list is presized to the row count. An empty result gives an empty list,
                    // never null.
                    final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row
                    // exactly once in query order.
                    while (_cursor.moveToNext()) {
                        final Draft _item;
                        _item = new Draft();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Date _tmpCreatedAt;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = DateUtil.parseDate(_tmp);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final Date _tmpModifiedAt;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = DateUtil.parseDate(_tmp_1);
                        _item.setModifiedAt(_tmpModifiedAt);
                        final String _tmpVideoFile;
                        _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
                        _item.setVideoFile(_tmpVideoFile);
                        final String _tmpCaption;
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                        _item.setCaption(_tmpCaption);
                        final String _tmpVideoName;
                        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
                        _item.setVideoName(_tmpVideoName);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        final String _tmpUsername;
                        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        _item.setUsername(_tmpUsername);
                        final String _tmpDuration;
                        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpHashtags;
                        _tmpHashtags = _cursor.getString(_cursorIndexOfHashtags);
                        _item.setHashtags(_tmpHashtags);
                        final String _tmpViewVideo;
                        _tmpViewVideo = _cursor.getString(_cursorIndexOfViewVideo);
                        _item.setViewVideo(_tmpViewVideo);
                        final String _tmpMusicId;
                        _tmpMusicId = _cursor.getString(_cursorIndexOfMusicId);
                        _item.setMusicId(_tmpMusicId);
                        final String _tmpMusicFile;
                        _tmpMusicFile = _cursor.getString(_cursorIndexOfMusicFile);
                        _item.setMusicFile(_tmpMusicFile);
                        final String _tmpMusicName;
                        _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
                        _item.setMusicName(_tmpMusicName);
                        final String _tmpMusicAuthor;
                        _tmpMusicAuthor = _cursor.getString(_cursorIndexOfMusicAuthor);
                        _item.setMusicAuthor(_tmpMusicAuthor);
                        final String _tmpMusicOriginal;
                        _tmpMusicOriginal = _cursor.getString(_cursorIndexOfMusicOriginal);
                        _item.setMusicOriginal(_tmpMusicOriginal);
                        final String _tmpMusicFlag;
                        _tmpMusicFlag = _cursor.getString(_cursorIndexOfMusicFlag);
                        _item.setMusicFlag(_tmpMusicFlag);
                        // Each row yields a new Draft, so no two list items share an instance.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }.getLiveData();
    }

    @Override
    public void deleteByIds(final List<Integer> videoId) {
        // The IN list is built on each call because its placeholder count equals the list size;
        // for example, three ids produce IN(?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM DraftsEntity WHERE Video_ID IN(");
        // The list itself must not be null, since size() is called on it directly. An empty list
        // produces IN(), which SQLite treats as matching no rows.
        final int _inputSize = videoId.size();
        // One placeholder per id.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and bound before the transaction, which wraps only its
        // execution.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : videoId) {
            // A null element binds NULL, which matches no row. A duplicate id is harmless, because
            // each row can be deleted only once.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Running inside a transaction makes the whole IN delete commit or roll back as one
            // unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
