/*
 * Shows one user's videos in a three-column grid, loaded a page at a time from the server.
 * onCreateView checks the account mode of the entry in SelectedVideoHolder.selectedVideo: a
 * missing mode, "Public", or "Private" with followingFlag "true" loads the first page, and any
 * other case shows the private-account layout. A scroll listener asks for the next page when the
 * last cell is visible, using the number of cells already shown as the offset. loadVideos appends
 * each page to videoList and creates the adapter once or refreshes it. Tapping a cell stores that
 * video in the holder and opens the player.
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
import com.sk.vidtok.Activity.ViewVideoUserActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.VideoStoryAdapter;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.GridSpacingDecoration;
import app.util.OnItemClickListener;
import app.util.ProgressUtils;

public class UserVideosFragment extends Fragment implements OnItemClickListener {

    public ConstraintLayout noDataLayout, privateAccountLayout;
    public Context context;
    public AppPrefs session;
    public LottieAnimationView loadingAnimation;
    /**
     * Created anew in onCreateView and only appended to afterwards, so it holds every page loaded
     * since the view was made, in arrival order.
     */
    public ArrayList<VideoItem2> videoList;
    public RecyclerView recyclerView;
    public VideoStoryAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Stays 0 in this file, so the first request always sends an empty last_no.
     */
    public int lastNumber=0;

    /**
     * With adapter null, the scroll trigger's adapter check fails, so no new page is requested
     * until a response creates a fresh adapter over the whole videoList.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter!=null){
            adapter=null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_private_video, container, false);
        this.context = getActivity();
        this.session = new AppPrefs(this.context);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyUploadVideos);
        this.loadingAnimation = (LottieAnimationView) rootView.findViewById(R.id.progressBarL);
        this.noDataLayout = (ConstraintLayout) rootView.findViewById(R.id.CnNoData);
        this.privateAccountLayout = (ConstraintLayout) rootView.findViewById(R.id.privateAcc);
        videoList = new ArrayList<>();
        session.setMusicProfile(false);
        gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration is added to the recycler just inflated, so spacing is applied once per
        // view.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this.context, R.dimen.item_offset));
        // A null mode is treated like a public account. For "Private", followingFlag must be
        // non-null and exactly "true" (contentEquals is case-sensitive); "Private" with "false"
        // shows the private layout and loads nothing.
        if (SelectedVideoHolder.selectedVideo.accountsMode!=null){
            if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private") && SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                privateAccountLayout.setVisibility(View.GONE);
                loadVideos(lastNumber);
            } else if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Public")) {
                privateAccountLayout.setVisibility(View.GONE);
                loadVideos(lastNumber);
            } else {
                privateAccountLayout.setVisibility(View.VISIBLE);
            }
        }else {
            privateAccountLayout.setVisibility(View.GONE);
            loadVideos(lastNumber);
        }
        // Paging trigger. It fires on every scroll-state change while the last adapter item is
        // visible and no page is loading, so a state change before the page arrives does not
        // repeat the request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the last item is visible; the loading animation shows
                // while a page is on its way
                if (adapter != null && loadingAnimation.getVisibility() != View.VISIBLE && gridLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    if (SelectedVideoHolder.selectedVideo.accountsMode!=null){
                        if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private") && SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                            privateAccountLayout.setVisibility(View.GONE);
                            // The offset equals the number of cells shown: with 12 videos loaded,
                            // the last visible index is 11, so 12 is sent as last_no.
                            loadVideos(gridLayoutManager.findLastVisibleItemPosition() + 1);
                        } else if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Public")) {
                            privateAccountLayout.setVisibility(View.GONE);
                            loadVideos(gridLayoutManager.findLastVisibleItemPosition() + 1);
                        } else {
                            privateAccountLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        privateAccountLayout.setVisibility(View.GONE);
                        loadVideos(gridLayoutManager.findLastVisibleItemPosition() + 1);
                    }
                } else {
                    // Any scroll-state change that does not start a page load hides the shared
                    // ProgressUtils indicator.
                    ProgressUtils.hide();
                }
            }
        });
        return rootView;
    }

    public void loadVideos(final int last) {
        this.loadingAnimation.setVisibility(View.VISIBLE);
        this.loadingAnimation.playAnimation();
        // As a POST, the parameters from getParams() below travel as the form body.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_videodata_user_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without "success" throws and is handled by the catch below.
                    if (json.getBoolean("success")) {
                        noDataLayout.setVisibility(View.GONE);
                        loadingAnimation.setVisibility(View.GONE);
                        loadingAnimation.cancelAnimation();
                        JSONArray videoArray = json.getJSONArray("videodata");
                        // A missing key throws in the loop; entries already appended stay in
                        // videoList, but the adapter is not told until a later page arrives.
                        for (int i = 0; i < videoArray.length(); i++) {

                            VideoItem2 videoData = new VideoItem2();

                            JSONObject videoJson = videoArray.getJSONObject(i);
                            
                            videoData.userId = videoJson.getString("user_id");
                            
                            videoData.videoId = videoJson.getString("video_id");
                            
                            videoData.videoUrl = videoJson.getString("video_url");
                            
                            videoData.thumbnailUrl = videoJson.getString("thumbnail_url");
                            
                            videoJson.getString("created_time");
                            
                            videoData.commentsCount = videoJson.getString("comments_count");
                            
                            videoJson.getString("video_name");
                            
                            videoJson.getString("music_user_id");
                            
                            videoData.musicId = videoJson.getString("music_id");
                            
                            videoData.musicName = videoJson.getString("music_name");
                            
                            videoData.musicOriginal = videoJson.getString("music_original");
                            
                            // optString gives an empty string when there is no avatar; every other
                            // text field here is required.
                            videoData.avatarUrl = videoJson.optString("avatar_url");
                            
                            videoData.likeCount = videoJson.getString("like_count");
                            
                            videoData.downloaded = videoJson.getString("downloaded");
                            
                            videoData.hashtags = videoJson.getString("hashtags");
                            
                            videoData.userId = videoJson.getString("user_id");
                            
                            videoData.likeFlag = videoJson.getString("like_flag");
                            
                            videoData.followingFlag = videoJson.getString("following_flag");
                            
                            videoData.heart = videoJson.getString("heart");
                            
                            videoData.follower = videoJson.getInt("follower");
                            
                            videoData.following = videoJson.getString("following");
                            
                            videoJson.getString("like_video_flag");
                            
                            videoData.viewVideo = videoJson.getString("view_video");
                            
                            videoData.commentVideoFlag = videoJson.getString("comment_video_flag");
                            
                            videoData.bio = videoJson.getString("bio");

                            // Each video starts unselected.
                            videoData.selected = false;

                            videoData.viewProfileCounter = videoJson.getString("view_profile_counter");
                            
                            videoData.playCounter = videoJson.getString("play_counter");
                            
                            videoData.musicFlag = videoJson.getString("music_flag");

                            videoList.add(videoData);
                        }
                        // The adapter wraps videoList itself, so later pages only need a full
                        // refresh instead of a new adapter.
                        if (adapter == null) {
                            adapter = new VideoStoryAdapter(context, videoList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Set after every page, so the click listener is attached even when the
                        // adapter was just created.
                        adapter.setOnItemClickListener(UserVideosFragment.this);
                    } else {

                        // "success" false is how the server ends paging or reports no videos. A
                        // private account shows its layout; otherwise no-data appears only if
                        // nothing was loaded, so reaching the end after 24 videos keeps the grid.
                        if (SelectedVideoHolder.selectedVideo.accountsMode!=null){
                            if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private")) {
                                privateAccountLayout.setVisibility(View.VISIBLE);
                            }else {
                                if (videoList.size()>0){
                                    noDataLayout.setVisibility(View.GONE);
                                }else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            if (videoList.size()>0){
                                noDataLayout.setVisibility(View.GONE);
                            }else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        loadingAnimation.setVisibility(View.GONE);
                        loadingAnimation.cancelAnimation();
                    }
                } catch (JSONException e) {
                    // In the catch, a non-null mode other than "Private" changes neither layout;
                    // only the animation is stopped.
                    if (SelectedVideoHolder.selectedVideo.accountsMode!=null){
                        if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private")) {
                            privateAccountLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (videoList.size()>0){
                            noDataLayout.setVisibility(View.GONE);
                        }else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    loadingAnimation.setVisibility(View.GONE);
                    loadingAnimation.cancelAnimation();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Hiding the animation lets the scroll trigger fire again on the next scroll-state
                // change, so a failed page is requested again with the same offset.
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();

            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // When logged in, the viewer id and the video owner's id come from prefs;
                // otherwise both are the selected entry's userId.
                if (session.isLogin()) {
                    params.put("user_id", session.getUsersId());
                    params.put("video_user_id", session.getVideoUserId());
                } else {
                    params.put("user_id", SelectedVideoHolder.selectedVideo.userId);
                    params.put("video_user_id", SelectedVideoHolder.selectedVideo.userId);
                }
                // An empty last_no requests the first page
                if (last == 0) {
                    params.put("last_no", "");
                } else {
                    params.put("last_no", "" + last);
                }
                return params;
            }
        }, "Registration_Menaul");
    }

    @Override
    public void onItemClick(View view, int pos) {
        // The holder now refers to the tapped video, and the account-mode checks in the scroll
        // listener and loadVideos read the holder when they run, so later pages see this video's
        // fields.
        SelectedVideoHolder.selectedVideo = this.videoList.get(pos);
        Intent intent = new Intent(getActivity(), ViewVideoUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("positionbid", pos);
        startActivity(intent);
    }
}
