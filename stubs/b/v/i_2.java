// Bridge to androidx.room.SharedSQLiteStatement.
package b.v;

import androidx.room.SharedSQLiteStatement;

import b.x.a.f_2;

/**
 * SharedSQLiteStatement whose query is d() (createQuery); a() acquires the statement and a(f_2)
 * releases it.
 */
public abstract class i_2 extends SharedSQLiteStatement {

    public i_2(e_2 database) {
        super(database);
    }

    public abstract String d();

    @Override
    protected String createQuery() {
        return d();
    }

    public f_2 a() {
        return new f_2(acquire());
    }

    public void a(f_2 statement) {
        release(statement.statement);
    }
}
