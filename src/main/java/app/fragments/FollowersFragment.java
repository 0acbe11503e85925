/*
 * Shows the followers of the user whose id is stored in preferences, fetched from the activity
 * endpoint, with a search bar that filters the loaded list. onCreateView finds the views, creates
 * the empty users list and attaches the text listener; onResume then fetches the list each time
 * the screen returns, provided a network is available. A successful response with entries replaces
 * users and installs a new FollowerAdapter, while an empty or unsuccessful one shows the shared
 * no-data layout. Search works only once an adapter exists, so typing before the first load only
 * reveals the no-data layout.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import app.adapter.FollowerAdapter;
import app.model.VideoItem2;
import app.util.AppPrefs;
import app.util.ApiConfig;
import app.util.NetworkUtils;
import app.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersFragment extends Fragment implements OnItemClickListener {
    /**
     * Static, so it is shared across instances and points at the layout from the most recently
     * built view.
     */
    public static ConstraintLayout noDataLayout;
    Context context;
    AppPrefs prefs;
    /**
     * Created empty in onCreateView and cleared only when a response with entries arrives.
     */
    ArrayList<VideoItem2> users;
    /**
     * Null until the first successful load; the search listener checks it to choose between
     * filtering and showing the no-data layout.
     */
    FollowerAdapter adapter;
    private RecyclerView followersList;

    private MaterialSearchBar searchBar;

    @Override
    public void onResume() {
        super.onResume();
        // onResume() reloads the list each time it runs, but only when a network is available; otherwise
        // it just shows a toast.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadFollowers();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_followers, container, false);

        context = getActivity();
        prefs = new AppPrefs(context);

        followersList = rootView.findViewById(R.id.recy_followers);
        searchBar = rootView.findViewById(R.id.edt_search);
        noDataLayout = rootView.findViewById(R.id.CnNoData);

        users = new ArrayList<>();

        //Search
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // Each keystroke filters the adapter by the whole current text, so typing "ab" filters
            // on "ab", not just on "b".
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (adapter != null) {
                    noDataLayout.setVisibility(View.GONE);
                    adapter.getFilter().filter(text.toString());
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return rootView;
    }

    /**
     * Posts the stored user id and reads follower_user. Because onResume calls it, each return to
     * the screen rebuilds the list from fresh data whenever the response has entries.
     */
    public void loadFollowers() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.BASE_URL + "vidtok_activity.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("follower_user");
                                // An empty array leaves the previous users and adapter in place
                                // and shows the no-data layout.
                                if (jsonArray.length() > 0) {
                                    // Clearing happens only after the array is known to be
                                    // non-empty, so old rows remain until a response with entries
                                    // arrives.
                                    users.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        VideoItem2 user = new VideoItem2();
                                        // Each key read with getString or getInt is required: one
                                        // missing key throws JSONException, stopping the loop
                                        // before a new adapter is made.
                                        user.username = object.getString("username");
                                        user.name = object.getString("name");
                                        user.userId = object.getString("user_id");
                                        user.followingUserId = object.getString("following_user_id");
                                        user.avatarUrl = object.optString("avatar_url");
                                        user.userId = object.getString("user_id");
                                        user.following = object.getString("following");
                                        user.totalVideo = object.getString("total_video");
                                        user.heart = object.getString("heart");
                                        user.followingFlag = object.getString("following_flag");
                                        // follower is read as an int; org.json also accepts a
                                        // numeric string here, so "12" becomes 12.
                                        user.follower = object.getInt("follower");
                                        object.getString("like_video_flag");
                                        user.commentVideoFlag = object.getString("comment_video_flag");
                                        user.accountsMode = object.getString("accounts_mode");
                                        user.bio = object.getString("bio");
                                        user.viewProfileCounter = object.getString("view_profile_counter");
                                        user.avatarUrl = object.getString("avatar_url");
                                        users.add(user);


                                    }

                                    // A new adapter is built on each successful load, and this
                                    // fragment is set as its listener.
                                    adapter = new FollowerAdapter(context, users);

                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                                    followersList.setLayoutManager(linearLayoutManager);
                                    followersList.setAdapter(adapter);
                                    adapter.setListener(FollowersFragment.this);

                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A false success flag is treated the same as an empty list.
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Request errors are ignored, leaving whatever list was shown before.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                // getParams reads the id from preferences when the request is sent, so it uses
                // whatever value is stored at that moment.
                params.put("user_id", prefs.getUsersId());
                return params;
            }
        };

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_ACTIVITY");
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
