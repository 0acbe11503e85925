// Bridge to androidx.room.RoomSQLiteQuery (wrapper).
package b.v;

import androidx.room.RoomSQLiteQuery;

/**
 * A pooled query, bound under the shrunk names and run by e_2.a(h_2).
 */
public class h_2 {
    final RoomSQLiteQuery query;

    h_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** acquire. */
    public static h_2 b(String sql, int argumentCount) {
        return new h_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    /** bindNull. */
    public void a(int index) {
        query.bindNull(index);
    }

    /** bindLong. */
    public void a(int index, long value) {
        query.bindLong(index, value);
    }

    /** bindString. */
    public void a(int index, String value) {
        query.bindString(index, value);
    }

    /** release. */
    public void b() {
        query.release();
    }
}
