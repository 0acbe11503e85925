/*
 * Shows the accounts followed by the user whose id is stored in preferences, using the same
 * activity endpoint as the followers screen but reading its following_user array. onCreateView
 * prepares the views, the empty users list and a search listener, and onResume requests the list
 * on every return. A successful response with entries rebuilds users and installs a new
 * FollowingAdapter, while an empty or unsuccessful one shows the no-data layout. Typing filters
 * through the adapter once one exists.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import app.adapter.FollowingAdapter;
import app.model.VideoItem2;
import app.util.AppPrefs;
import app.util.ApiConfig;
import app.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingFragment2 extends Fragment implements OnItemClickListener {
    /**
     * Static and separate from the followers screen's field of the same name; it points at the
     * layout from the latest view this class built.
     */
    public static ConstraintLayout noDataLayout;
    Context context;
    AppPrefs prefs;
    ArrayList<VideoItem2> users;
    /**
     * Stays null until a load succeeds with entries, which the search listener relies on.
     */
    FollowingAdapter adapter;
    private RecyclerView followingList;
    private MaterialSearchBar searchBar;

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the followers screen, this loads on every onResume() with no network check. Offline,
        // the request just fails silently.
        loadFollowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_following, container, false);

        context = getActivity();
        prefs = new AppPrefs(context);
        followingList = rootView.findViewById(R.id.recy_following);
        searchBar = rootView.findViewById(R.id.edt_search);
        noDataLayout = rootView.findViewById(R.id.CnNoData);


        users = new ArrayList<>();

        //Search
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // When an adapter exists, the no-data layout is hidden and the full current text goes
            // to the adapter's filter; before the first load, the no-data layout is shown instead.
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
     * Posts the stored user id and parses following_user into VideoItem2 rows; like the followers
     * loader, it replaces users only when the array has entries.
     */
    public void loadFollowing() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.BASE_URL + "vidtok_activity.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("following_user");
                                // An empty array keeps the previous rows and adapter but shows the
                                // no-data layout.
                                if (jsonArray.length() > 0) {
                                    users.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        VideoItem2 user = new VideoItem2();
                                        // Each key read with getString or getInt must be present;
                                        // a missing one throws and ends parsing before the adapter
                                        // is built.
                                        user.username = object.getString("username");
                                        user.name = object.getString("name");
                                        user.userId = object.getString("user_id");
                                        user.followingUserId = object.getString("following_user_id");
                                        user.avatarUrl = object.optString("avatar_url");
                                        // userId is reassigned from following_user_id, so it ends
                                        // up equal to followingUserId; for example, user_id "7"
                                        // and following_user_id "42" leave userId as "42".
                                        user.userId = object.getString("following_user_id");
                                        user.following = object.getString("following");
                                        user.totalVideo = object.getString("total_video");
                                        user.heart = object.getString("heart");
                                        user.followingFlag = object.getString("following_flag");
                                        // follower goes through getInt, which also accepts a
                                        // numeric string.
                                        user.follower = object.getInt("follower");
                                        object.getString("like_video_flag");
                                        user.commentVideoFlag = object.getString("comment_video_flag");
                                        user.accountsMode = object.getString("accounts_mode");
                                        user.bio = object.getString("bio");
                                        user.viewProfileCounter = object.getString("view_profile_counter");
                                        user.avatarUrl = object.getString("avatar_url");
                                        users.add(user);


                                    }

                                    // Each successful load creates a new adapter over users and
                                    // registers this fragment as its listener.
                                    adapter = new FollowingAdapter(context, users);

                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                                    followingList.setLayoutManager(linearLayoutManager);
                                    followingList.setAdapter(adapter);
                                    adapter.setListener(FollowingFragment2.this);

                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A false success flag is handled like an empty list.
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // The previous list and no-data state stay as they were.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                // This is the only form field sent; both activity screens post this same user_id.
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
