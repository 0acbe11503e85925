// Stand-in for the device's push-token service (Firebase instance id, which needs the device's
// Play services): getInstanceId() answers with the token the system property vidtok.fcm.token
// names; when the property is not set it fails as the served library does on a host without Play
// services.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * A completed task with the token, or failed.
     */
    public Task<InstanceIdResult> getInstanceId() {
        String token = System.getProperty("vidtok.fcm.token", "");
        if (token.isEmpty()) {
            return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
