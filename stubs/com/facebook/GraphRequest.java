// Stand-in for the Facebook sign-in service: com.facebook.GraphRequest and its
// GraphJSONObjectCallback. The "me" request answers, on the main thread, with the signed-in
// account: of id, first_name, last_name (the name's first word and the rest) and email (when
// known), the fields the "fields" parameter lists, or all of them.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A Graph API request for the signed-in user.
 */
public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The callback runs later on the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        int space = token.name.indexOf(' ');
        String[] names = {"id", "first_name", "last_name", "email"};
        String[] values = {token.id, space < 0 ? token.name : token.name.substring(0, space),
                space < 0 ? "" : token.name.substring(space + 1), token.email};
        // With no fields parameter every field is given here; the Graph API then gives only id and
        // name.
        List<String> fields = parameters == null || parameters.getString("fields") == null
                ? Arrays.asList(names) : Arrays.asList(parameters.getString("fields").split(","));
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < names.length; i++) {
                // An account without an email has none to give.
                if (fields.contains(names[i]) && !(i == 3 && values[i].isEmpty())) {
                    json.put(names[i], values[i]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
