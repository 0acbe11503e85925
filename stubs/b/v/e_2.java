// Bridge to androidx.room.RoomDatabase (and RoomDatabase.Builder as e_2.a_2).
package b.v;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import b.x.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * RoomDatabase under its shrunk name; the generated database extends it. a(DatabaseConfiguration)
 * is createOpenHelper and c() is createInvalidationTracker.
 */
public abstract class e_2 extends RoomDatabase {

    public abstract SupportSQLiteOpenHelper a(DatabaseConfiguration configuration);

    public abstract InvalidationTracker c();

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return a(configuration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return c();
    }

    /**
     * The shrunk database class has lost its generated clearAllTables, so this one empties every
     * table of the schema, as the generated one does for its entities.
     */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata', 'room_master_table')");
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        beginTransaction();
        try {
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** getQueryExecutor. */
    public Executor h() {
        return getQueryExecutor();
    }

    /** getInvalidationTracker. */
    public c_2 f() {
        return new c_2(getInvalidationTracker());
    }

    /** query(SupportSQLiteQuery). */
    public Cursor a(h_2 statement) {
        return query(statement.query);
    }

    /** compileStatement. */
    public f_2 a(String sql) {
        return new f_2(compileStatement(sql));
    }

    /** beginTransaction. */
    public void b() {
        beginTransaction();
    }

    /** setTransactionSuccessful. */
    public void k() {
        setTransactionSuccessful();
    }

    /** endTransaction. */
    public void d() {
        endTransaction();
    }

    /**
     * RoomDatabase.Builder: b() fallbackToDestructiveMigration, a() build.
     */
    public static class a_2<T extends RoomDatabase> {
        final RoomDatabase.Builder<T> builder;

        a_2(RoomDatabase.Builder<T> builder) {
            this.builder = builder;
        }

        public a_2<T> b() {
            builder.fallbackToDestructiveMigration();
            return this;
        }

        public T a() {
            return builder.build();
        }
    }
}
