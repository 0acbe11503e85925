// Bridge to androidx.room.Room.
package b.v;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public class d_2 {

    /** databaseBuilder. */
    public static <T extends RoomDatabase> e_2.a_2<T> a(Context context, Class<T> klass, String name) {
        return new e_2.a_2<>(Room.databaseBuilder(context, klass, name));
    }
}
