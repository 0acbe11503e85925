/*
 * Loads the videos a user has liked and shows them as a three-column grid; tapping a tile opens
 * LikesVideoActivity at that video. onCreateView decides from the globally selected video's
 * account mode whether the list may be loaded, loadLikedVideos posts the request and parses the
 * reply into likedVideos, and onItemClick indexes that same list.
 * SelectedVideoHolder.selectedVideo is shared state: it is read when the view is built and
 * replaced when a tile is tapped.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.R;
import com.sk.vidtok.Activity.LikesVideoActivity;
import com.sk.vidtok.Utils.AppController;

import app.adapter.VideoStoryAdapter;
import app.model.VideoItem2;
import app.holder.SelectedVideoHolder;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.GridSpacingDecoration;
import app.util.OnItemClickListener;
import app.util.ProgressUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLikesFragment extends Fragment implements OnItemClickListener {

    public RecyclerView recyclerView;
    public Context context;
    public AppPrefs session;

    public ArrayList<VideoItem2> likedVideos;

    public VideoStoryAdapter adapter;
    public LottieAnimationView progressBar;
    public ConstraintLayout noDataLayout;
    public String video_user_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_likes, container, false);
        context = getActivity();
        session = new AppPrefs(context);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyUploadVideos);

        progressBar = (LottieAnimationView) rootView.findViewById(R.id.progressBarL);

        noDataLayout = (ConstraintLayout) rootView.findViewById(R.id.CnNoData);

        likedVideos = new ArrayList<>();

        // Marks in AppPrefs that the likes list is showing; this is set every time the view is
        // created.
        session.setLikeVideo(true);

        // SelectedVideoHolder.selectedVideo must already be set, because only its accountsMode is
        // checked for null. A null mode loads the list, "Public" loads it, "Private" loads it only
        // when followingFlag is "true", and any other value shows the no-data layout without a
        // request.
        if (SelectedVideoHolder.selectedVideo.accountsMode != null) {
            if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private") && SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                loadLikedVideos();
            } else if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Public")) {
                loadLikedVideos();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }else {
            loadLikedVideos();
        }
        return rootView;
    }

    /**
     * Shows the progress animation, posts the user ids, and on a reply with "success" true fills
     * likedVideos and binds the grid.
     */
    public void loadLikedVideos() {

        ProgressUtils.init(context,progressBar);
        ProgressUtils.show();

        // A POST request with the body from getParams().
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_user_like_video.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        noDataLayout.setVisibility(View.GONE);
                        ProgressUtils.hide();
                        JSONArray jsonArray = jsonObject.getJSONArray("videodata");
                        // Each item is appended to likedVideos without clearing it first, so
                        // positions match the order the server returned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VideoItem2 item = new VideoItem2();
                            JSONObject jo = jsonArray.getJSONObject(i);
                            item.userId = jo.getString("user_id");
                            item.videoId = jo.getString("video_id");
                            item.videoUrl = jo.getString("video_url");
                            item.thumbnailUrl = jo.getString("thumbnail_url");
                            // Keys read with getString but not stored must still be present; if
                            // any is missing, the JSONException stops parsing and no grid is
                            // bound.
                            jo.getString("created_time");
                            item.commentsCount = jo.getString("comments_count");
                            jo.getString("video_name");
                            jo.getString("music_user_id");
                            item.musicId = jo.getString("music_id");
                            item.musicName = jo.getString("music_name");
                            item.musicOriginal = jo.getString("music_original");
                            // avatar_url is the only optional key here: optString yields an empty
                            // string when it is absent.
                            item.avatarUrl = jo.optString("avatar_url");
                            item.likeCount = jo.getString("like_count");
                            item.downloaded = jo.getString("downloaded");
                            item.hashtags = jo.getString("hashtags");
                            item.userId = jo.getString("user_id");
                            item.likeFlag = jo.getString("like_flag");
                            item.followingFlag = jo.getString("following_flag");
                            item.heart = jo.getString("heart");
                            // follower is read as an int, so a non-numeric value throws the same
                            // JSONException as a missing key.
                            item.follower = jo.getInt("follower");
                            item.selected = false;
                            item.following = jo.getString("following");
                            jo.getString("like_video_flag");
                            item.viewVideo = jo.getString("view_video");
                            item.accountsMode = jo.getString("accounts_mode");
                            item.bio = jo.getString("bio");
                            item.viewProfileCounter = jo.getString("view_profile_counter");
                            item.playCounter = jo.getString("play_counter");
                            item.musicFlag = jo.getString("music_flag");

                            likedVideos.add(item);
                        }

                        // The adapter gets the same list that onItemClick indexes, so a tapped
                        // position maps directly to its video.
                        adapter = new VideoStoryAdapter(context,likedVideos);
                        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 3);
                        recyclerView.setLayoutManager(mGridLayoutManager);
                        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(context, R.dimen.item_offset);
                        recyclerView.addItemDecoration(itemDecoration);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(UserLikesFragment.this);

                    } else {
                        // A reply with success false ends the loading and shows the no-data
                        // layout.
                        ProgressUtils.hide();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // On a parse error only the progress is hidden; the no-data layout is not
                    // shown.
                    ProgressUtils.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the no-data layout and hides the progress.
                noDataLayout.setVisibility(View.VISIBLE);
                ProgressUtils.hide();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUsersId());
                params.put("video_user_id", ""+session.getVideoUserId());
                // video_user_id is recorded when the body is built, so onItemClick passes on the
                // id actually sent in the request.
                video_user_id = ""+session.getVideoUserId();
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");
    }

    @Override
    public void onItemClick(View v, int position) {
        SelectedVideoHolder.selectedVideo = likedVideos.get(position);
        Intent intent = new Intent(getActivity(), LikesVideoActivity.class);
        intent.putExtra("positionbid", position);
        intent.putExtra("video_user_id", ""+video_user_id);
        startActivity(intent);
    }
}
