/*
 * Lists the user's saved content languages, fetched by a POST to the get-preferences endpoint with
 * the stored user id, as unselected rows in a vertical RecyclerView. onCreate wires the close icon
 * to finish and the add-language text to open AddContentPreferenceActivity, then starts the one
 * request. The Volley callback later fills items and attaches a new PreferenceAdapter. The list
 * loads only from onCreate, so returning from the add screen does not refresh it. Network errors
 * are ignored and bad JSON is only logged; either way the list stays empty.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class ContentPreferenceActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView recyclerView;
    /**
     * Owned by this activity and handed to the adapter. Only the response callback appends to it.
     */
    public ArrayList<ContentPreferenceItem> items;
    public PreferenceAdapter adapter;
    public ImageView closeImage;
    public AppPrefs session;
    public TextView addLanguageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_preference);
        context = ContentPreferenceActivity.this;

        session = new AppPrefs(context);
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerViewVideoLanguage);
        addLanguageText = findViewById(R.id.txtAddLanguage);
        closeImage = findViewById(R.id.imgClose);

        addLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the add screen on top of this one without finishing it, so pressing back
                // returns here.
                startActivity(new Intent(ContentPreferenceActivity.this, AddContentPreferenceActivity.class));
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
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
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_get_content_preferences.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean status = jsonObject.getBoolean("success");
                    // A false success flag leaves the RecyclerView without an adapter, so nothing
                    // is shown.
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("content_prefrance_data");
                        for (int i=0;i<jsonArray.length();i++) {
                            ContentPreferenceItem preferenceItem = new ContentPreferenceItem();
                            preferenceItem.setLanguage(jsonArray.get(i).toString());
                            preferenceItem.setSelected(false);
                            items.add(preferenceItem);
                        }

                        // The adapter and layout manager are created only after every row is
                        // added, so the adapter sees the full list at once.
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
                // Volley encodes the map returned by getParams as the POST form body; its only
                // field here is the user id from AppPrefs.
                param.put("user_id", session.getUsersId());
                return param;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest,"VIDTOK_ACTIVITY");
    }
}
