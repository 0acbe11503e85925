// The instance-id result the push-token stand-in (FirebaseInstanceId) answers with: it holds the
// token. firebase-iid is not on the classpath, so this stand-in has its real name.
package com.google.firebase.iid;

public class InstanceIdResult {
    final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
