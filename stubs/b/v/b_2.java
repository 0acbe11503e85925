// Bridge to androidx.room.EntityInsertionAdapter.
package b.v;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import b.x.a.f_2;

/**
 * EntityInsertionAdapter whose query is d() (createQuery) and whose binding is a(f_2, T) (bind);
 * a(T) inserts and returns the new row id.
 */
public abstract class b_2<T> extends EntityInsertionAdapter<T> {

    public b_2(e_2 database) {
        super(database);
    }

    public abstract String d();

    public abstract void a(f_2 statement, T value);

    @Override
    protected String createQuery() {
        return d();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T value) {
        a(new f_2(statement), value);
    }

    /** insertAndReturnId. */
    public long a(T value) {
        return insertAndReturnId(value);
    }
}
