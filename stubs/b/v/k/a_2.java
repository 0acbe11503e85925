// Bridge to androidx.room.util.StringUtil.
package b.v.k;

import androidx.room.util.StringUtil;

public class a_2 {

    /** newStringBuilder. */
    public static StringBuilder a() {
        return StringUtil.newStringBuilder();
    }

    /** appendPlaceholders. */
    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
