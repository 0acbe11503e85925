/*
 * Shows search results as a two-column grid of videos fetched from the server, and opens a player
 * screen for a tapped video. onCreateView inflates the layout and, when a network is available,
 * calls searchVideos, which posts the stored search text and user id with Volley. The response
 * listener fills the videos list, toggles the empty-state layout and installs a new adapter whose
 * item clicks come back to onItemClick. The adapter and onItemClick share the same videos list, so
 * a click position indexes exactly what the grid shows.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TopSearchAdapter;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.OnItemClickListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import com.sk.vidtok.Activity.SearchingVideoPlayActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements OnItemClickListener {

    public Context context;
    /**
     * The same list object is passed to each new adapter and indexed by onItemClick, which keeps
     * adapter positions and this list in step.
     */
    public ArrayList<VideoItem2> videos;
    public RecyclerView recyclerView;
    public TopSearchAdapter adapter;
    /**
     * Empty-state view: hidden after a non-empty result and shown when the result array is empty;
     * left as the layout sets it while offline or after a failed or unparsable response.
     */
    public ConstraintLayout noDataLayout;
    public AppPrefs session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_videos, container, false);

        context = getActivity();

        session = new AppPrefs(context);

        // Created fresh on each view creation, so results from an earlier view are not carried
        // into a new one.
        videos = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_top);
        noDataLayout = (ConstraintLayout) view.findViewById(R.id.CnNoData);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        // Offline, only a toast appears and no request is queued; the grid stays empty until the
        // view is created again.
        if (NetworkUtils.isNetworkAvailable(context)) {
            searchVideos();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    public void searchVideos() {

        // The parameters come from the getParams() override below: the stored search text and user id,
        // read when the request is built.
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_searching.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Expects a top-level object with a videodata array; a non-JSON body or a
                    // missing key throws into the catch below, and the grid is left unchanged.
                    JSONObject json = new JSONObject(response);
                    JSONArray videoArray = json.getJSONArray("videodata");

                    if (videoArray.length() > 0) {

                        // Cleared only when new items arrived; an empty array keeps the list's
                        // current contents.
                        videos.clear();

                        for (int i = 0; i < videoArray.length(); i++) {

                            JSONObject videoJson = videoArray.getJSONObject(i);
                            VideoItem2 video = new VideoItem2();

                            // getString throws when a key is missing, while optString yields an
                            // empty string. Example: with three items where the second lacks
                            // music_name, only the first is added, then the exception skips the
                            // adapter setup below, so the grid does not show even that item.
                            video.name = videoJson.getString("name");
                            video.username = videoJson.getString("username");
                            video.userId = videoJson.getString("user_id");
                            video.avatarUrl = videoJson.optString("avatar_url");
                            video.videoName = videoJson.optString("video_name");
                            video.videoId = videoJson.getString("video_id");
                            video.videoUrl = videoJson.getString("video_url");
                            video.thumbnailUrl = videoJson.getString("thumbnail_url");
                            video.commentsCount = videoJson.getString("comments_count");

                            // These two values are not stored, yet a missing music_user_id key
                            // still stops the parse here; video_name is optional, as above.
                            videoJson.optString("video_name");
                            videoJson.getString("music_user_id");
                            video.musicId = videoJson.getString("music_id");
                            video.musicName = videoJson.getString("music_name");
                            video.musicOriginal = videoJson.getString("music_original");
                            video.likeCount = videoJson.getString("like_count");
                            video.downloaded = videoJson.getString("downloaded");

                            video.hashtags = videoJson.getString("hashtags");
                            video.likeFlag = videoJson.getString("like_flag");
                            video.following = videoJson.getString("following");
                            video.heart = videoJson.getString("heart");
                            video.followingFlag = videoJson.getString("following_flag");
                            // getInt needs a value convertible to an integer; otherwise it throws
                            // and parsing stops, as above.
                            video.follower = videoJson.getInt("follower");
                            video.accountsMode = videoJson.getString("accounts_mode");
                            video.bio = videoJson.getString("bio");

                            videos.add(video);
                        }

                        noDataLayout.setVisibility(View.GONE);

                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    // Runs on every parsed response, even when the array was empty: a new adapter
                    // and a 2-column grid manager replace the old ones, and the click listener
                    // goes onto the new adapter.
                    adapter = new TopSearchAdapter(context, videos);
                    GridLayoutManager manager = new GridLayoutManager(context, 2);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(SearchFragment.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request changes nothing on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both values come from stored preferences, so the search text has to be saved
                // there before this request runs.
                params.put("search_field", session.getSearchtxt());
                params.put("user_id", session.getUsersId());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_SEARCHING");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Hands the tapped item to the player screen through a static holder and also passes its
        // position as the positionbid extra.
        SelectedVideoHolder.selectedVideo = videos.get(position);
        Intent intent = new Intent(getActivity(), SearchingVideoPlayActivity.class);
        intent.putExtra("positionbid", position);
        startActivity(intent);
    }
}
