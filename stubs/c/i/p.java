// Stand-in for the Facebook sign-in service: c.i.p is com.facebook.GraphRequest, and p.g_2 its
// GraphJSONObjectCallback. The "me" request answers, on the main thread, with the signed-in
// account: of id, first_name, last_name (the name's first word and the rest) and email (when
// known), the fields the "fields" parameter lists, or all of them.
package c.i;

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
public class p {
    private final a_2 token;
    private final p.g_2 callback;
    private Bundle parameters;

    p(a_2 token, p.g_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    /**
     * newMeRequest(AccessToken, GraphJSONObjectCallback).
     */
    public static p a(a_2 token, p.g_2 callback) {
        return new p(token, callback);
    }

    /**
     * setParameters(Bundle).
     */
    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * executeAsync(): the callback runs later on the main thread.
     */
    public void c() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(me(), new s());
            }
        });
    }

    private JSONObject me() {
        int space = token.name.indexOf(' ');
        String[] names = {"id", "first_name", "last_name", "email"};
        String[] values = {token.id, space < 0 ? token.name : token.name.substring(0, space),
                space < 0 ? "" : token.name.substring(space + 1), token.email};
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

    /**
     * GraphJSONObjectCallback: onCompleted(JSONObject, GraphResponse).
     */
    public interface g_2 {
        void a(JSONObject object, s response);
    }
}
