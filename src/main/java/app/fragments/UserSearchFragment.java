/*
 * Fetches users matching the saved search text from the server each time the fragment resumes, and
 * lists them vertically. onCreateView only binds the list and the no-data layout. onResume sets up
 * context and session and then either sends the request or shows a blocking no-connection dialog.
 * A response replaces the contents of the static searchResults list and builds a fresh adapter
 * over it. Tapping a row puts that entry in SelectedVideoHolder and opens the profile screen.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.Activity.SearchUserProfileActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.UserListAdapter;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.OnItemClickListener;

public class UserSearchFragment extends Fragment implements OnItemClickListener {

    public Context context;
    public RecyclerView userList;
    public AppPrefs session;
    /**
     * Static, so one list is shared by every instance of this fragment and outlives any single
     * view; onItemClick indexes into it by adapter position.
     */
    public static ArrayList<VideoItem2> searchResults = new ArrayList<>();
    public static UserListAdapter searchAdapter;
    public ConstraintLayout noDataLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_users, viewGroup, false);
        this.userList = (RecyclerView) view.findViewById(R.id.userForSearchRecy);
        noDataLayout = (ConstraintLayout) view.findViewById(R.id.CnNoData);
        return view;
    }

    /**
     * context and session are set here rather than in onCreateView, so searchUsers and its
     * getParams rely on onResume having run first; the search is repeated on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.context = getActivity();
        this.session = new AppPrefs(this.context);
        if (NetworkUtils.isConnected(this.context)) {
            searchUsers();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; its cancel button is the only way
     * out, and that also finishes the host activity.
     */
    public void showNoInternetDialog() {
        final ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_nointernet, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    public void searchUsers() {

        // Volley delivers both listeners on the main thread, so the views can be touched directly;
        // the request is queued under the tag "VIDTOK_SEARCHING".
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_searching.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply without "userdata" throws here, so the catch leaves the old list and
                    // views as they were.
                    JSONArray userArray = new JSONObject(response).getJSONArray("userdata");
                    // Cleared before the length check, so an empty array both empties the list and
                    // shows the no-data layout.
                    searchResults.clear();
                    if (userArray.length() > 0) {
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject userJson = userArray.getJSONObject(i);
                            VideoItem2 user = new VideoItem2();
                            // getString and getInt throw on a missing key, so one incomplete entry
                            // ends the loop in the catch and skips the rest of the entries and the
                            // adapter rebuild.
                            user.username = userJson.getString("username");
                            user.name = userJson.getString("name");
                            user.userId = userJson.getString("user_id");
                            // optString gives an empty string when the key is absent, so the
                            // avatar is the one optional text field here.
                            user.avatarUrl = userJson.optString("avatar_url");
                            user.userId = userJson.getString("user_id");
                            user.following = userJson.getString("following");
                            user.totalVideo = userJson.getString("total_video");
                            user.heart = userJson.getString("heart");
                            user.followingFlag = userJson.getString("following_flag");
                            user.follower = userJson.getInt("follower");
                            userJson.getString("like_video_flag");
                            user.commentVideoFlag = userJson.getString("comment_video_flag");
                            user.accountsMode = userJson.getString("accounts_mode");
                            user.bio = userJson.getString("bio");
                            user.viewProfileCounter = userJson.optString("view_profile_counter", "0");
                            searchResults.add(user);
                        }
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // A new adapter and layout manager are made for every response instead of
                    // updating the old ones, so the click listener must be attached again each
                    // time.
                    searchAdapter = new UserListAdapter(context, searchResults);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    userList.setLayoutManager(linearLayoutManager);
                    userList.setAdapter(searchAdapter);
                    searchAdapter.setOnItemClickListener(UserSearchFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only shows the no-data layout; whatever list was set before
                // stays on screen behind it.
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search_field", session.getSearchtxt());
                params.put("user_id", session.getUsersId());
                return params;
            }
        }, "VIDTOK_SEARCHING");
    }

    @Override
    public void onItemClick(View view, int position) {
        // The next screen reads the chosen user from this static holder; the position also travels
        // as the "pos" extra.
        SelectedVideoHolder.selectedVideo = searchResults.get(position);
        Intent intent = new Intent(getActivity(), SearchUserProfileActivity.class);
        intent.putExtra("pos", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
