// Bridge to androidx.sqlite.db.SupportSQLiteStatement (wrapper).
package b.x.a;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A compiled statement from Room, bound and run under the shrunk names.
 */
public class f_2 {
    public final SupportSQLiteStatement statement;

    public f_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    /** bindNull. */
    public void a(int index) {
        statement.bindNull(index);
    }

    /** bindLong. */
    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    /** bindString. */
    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    /** executeUpdateDelete. */
    public int q() {
        return statement.executeUpdateDelete();
    }
}
