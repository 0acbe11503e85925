// Stand-in for the device's push-token service (Firebase instance id, which needs the device's
// Play services): getInstanceId() answers with the token the system property vidtok.fcm.token
// names; when the property is not set it fails as the served library does on a host without Play
// services.
package com.google.firebase.iid;

import c.l.a.d.k.h_2;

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
    public h_2<InstanceIdResult> getInstanceId() {
        String token = System.getProperty("vidtok.fcm.token", "");
        if (token.isEmpty()) {
            return new h_2<>(Tasks.<InstanceIdResult>forException(new IOException("MISSING_INSTANCEID_SERVICE")));
        }
        return new h_2<>(Tasks.forResult(new InstanceIdResult(token)));
    }
}
