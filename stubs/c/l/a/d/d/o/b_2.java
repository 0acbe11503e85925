// Bridge to com.google.android.gms.common.api.ApiException (served play-services-basement):
// c.l.a.d.d.o.b_2, the failure of a Google sign-in task.
package c.l.a.d.d.o;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * A failed Google API call and its status (12501 when sign-in was cancelled).
 */
public class b_2 extends ApiException {
    public b_2(Status status) {
        super(status);
    }
}
