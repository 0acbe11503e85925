/*
 * Fetches a list of language names from the update-preferences endpoint and shows them as
 * unselected rows in a vertical RecyclerView, with a text button that closes the screen. onCreate
 * sets up context, session and views, then starts the one network call. Later, the Volley response
 * listener fills items and attaches a fresh PreferenceAdapter. The POST form carries the stored
 * user id and a fixed JSON object of three languages. Any failure leaves the list empty: network
 * errors are ignored and malformed JSON is only logged.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import app.adapter.PreferenceAdapter;
import app.model.ContentPreferenceItem;
import app.util.ApiConfig;
import app.util.AppPrefs;

import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContentPreferenceActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView recyclerView;
    public TextView closeText;
    public AppPrefs session;
    /**
     * Filled only by the response callback. It starts empty, so the screen shows no rows until the
     * reply arrives.
     */
    public ArrayList<ContentPreferenceItem> items;
    public PreferenceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content_preference);

        context = AddContentPreferenceActivity.this;
        session = new AppPrefs(context);
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.addRecylerviewPreference);
        closeText = findViewById(R.id.txtClose);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadContentPreferences();
    }

    /**
     * To load the content preference list
     * */
    public void loadContentPreferences() {
        // The body comes from getParams() below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_update_content_preferences.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when success is absent or not a boolean, and
                    // that lands in the catch below. A false value skips building the list.
                    Boolean status = jsonObject.getBoolean("success");
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("content_prefrance_data");
                        for (int i=0;i<jsonArray.length();i++) {
                            ContentPreferenceItem preferenceItem = new ContentPreferenceItem();
                            // Each array element becomes text through toString. A string Hindi
                            // stays Hindi, and a number 5 becomes "5".
                            preferenceItem.setLanguage(jsonArray.get(i).toString());
                            preferenceItem.setSelected(false);
                            items.add(preferenceItem);
                        }

                        adapter = new PreferenceAdapter(context, items);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("user_id", session.getUsersId());
                // The language list sent is fixed in code and does not depend on any row chosen on
                // screen.
                param.put("content_array", "{\"0\":\"English\", \"1\" : \"Hindi\", \"2\" : \"Gujarati\"}");
                return param;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest,"VIDTOK_ACTIVITY");
    }
}
