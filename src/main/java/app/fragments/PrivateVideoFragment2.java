/*
 * Shows the signed-in user's videos in a three-column grid, with an optional first cell that
 * stands for all saved drafts. onCreateView starts two independent loads: a LiveData observation
 * of the user's drafts from DraftRepository and a POST request whose answer is parsed into
 * VideoItem2 objects. Both write into the shared videos list, the draft entry always at index 0
 * and marked by isFirst, and either load may create the adapter, depending on which answers first;
 * loadingAnimation's visibility tells whether the server has answered. The session's draftshow
 * flag records whether the draft cell exists, and onItemClick uses it to open the draft list or
 * shift positions.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.Activity.DraftListActivity;
import com.sk.vidtok.Activity.PrivateVideoViewAllVidTokVideoListActivity;
import com.sk.vidtok.Utils.AppController;

import app.adapter.VideoStoryAdapter;
import app.drafts.Draft;
import app.drafts.DraftRepository;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.GridSpacingDecoration;
import app.util.OnItemClickListener;
import app.util.ProgressUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateVideoFragment2 extends Fragment implements OnItemClickListener {

    public RecyclerView recyclerView;
    public VideoStoryAdapter adapter;
    /**
     * Shared by both loads and by the adapter; index 0 holds the draft entry whenever drafts
     * exist.
     */
    public ArrayList<VideoItem2> videos;
    public Context context;
    public ConstraintLayout emptyLayout;
    public AppPrefs session;
    public LottieAnimationView loadingAnimation;

    public PrivateVideoFragment2() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.sk.vidtok.R.layout.fragment_private_video, container, false);

        context = getActivity();
        videos = new ArrayList<>();
        session = new AppPrefs(context);
        recyclerView = view.findViewById(com.sk.vidtok.R.id.recyUploadVideos);
        loadingAnimation = view.findViewById(com.sk.vidtok.R.id.progressBarL);
        emptyLayout = view.findViewById(com.sk.vidtok.R.id.CnNoData);

        session.setPublicPrivateDeleteVideo(true);
        session.setPrivatePublicVideo(false);

        session.setMusicProfile(true);

        // Drafts are requested before the network load. The draft observer puts the draft entry
        // first whichever of the two answers comes first.
        loadDrafts();
        loadVideos();
        return view;
    }


    /**
     * The animation is shown before the request and stays visible until an answer or an error
     * arrives, which loadDrafts reads to know the server has not answered yet.
     */
    public void loadVideos() {
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // Parameters come from the overridden getParams() below.
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_videodata_user_wise.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressUtils.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing success key, or any missing required field below, throws
                            // JSONException into the catch: the animation is hidden but
                            // emptyLayout and the grid are left as they are.
                            if (object.getBoolean("success")) {
                                emptyLayout.setVisibility(View.GONE);
                                loadingAnimation.cancelAnimation();
                                loadingAnimation.setVisibility(View.GONE);
                                JSONArray jsonArray = object.getJSONArray("videodata");
                                // Every field except avatar_url uses a throwing getter, and
                                // follower must parse as an int, so one bad entry stops the loop;
                                // entries already appended stay in videos but no adapter is made.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    VideoItem2 videoItem = new VideoItem2();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    videoItem.userId = jsonObject.getString("user_id");
                                    videoItem.username = jsonObject.getString("username");
                                    videoItem.videoId = jsonObject.getString("video_id");
                                    videoItem.videoUrl = jsonObject.getString("video_url");
                                    videoItem.thumbnailUrl = jsonObject.getString("thumbnail_url");
                                    String createdTime = jsonObject.getString("created_time");
                                    videoItem.commentsCount = jsonObject.getString("comments_count");
                                    String videoName = jsonObject.getString("video_name");
                                    String musicUserId = jsonObject.getString("music_user_id");
                                    videoItem.musicId = jsonObject.getString("music_id");
                                    videoItem.musicName = jsonObject.getString("music_name");
                                    videoItem.musicOriginal = jsonObject.getString("music_original");
                                    videoItem.avatarUrl = jsonObject.optString("avatar_url");
                                    videoItem.likeCount = jsonObject.getString("like_count");
                                    videoItem.downloaded = jsonObject.getString("downloaded");
                                    videoItem.hashtags = jsonObject.getString("hashtags");
                                    videoItem.userId = jsonObject.getString("user_id");
                                    videoItem.likeFlag = jsonObject.getString("like_flag");
                                    videoItem.followingFlag = jsonObject.getString("following_flag");
                                    videoItem.heart = jsonObject.getString("heart");
                                    videoItem.follower = jsonObject.getInt("follower");
                                    videoItem.following = jsonObject.getString("following");
                                    String likeVideoFlag = jsonObject.getString("like_video_flag");
                                    videoItem.viewVideo = jsonObject.getString("view_video");
                                    videoItem.commentVideoFlag = jsonObject.getString("comment_video_flag");
                                    // Server items carry 0 here; only the draft entry sets
                                    // totalCount, to the number of drafts.
                                    videoItem.totalCount = 0;
                                    videoItem.bio = jsonObject.getString("bio");
                                    videoItem.playCounter = jsonObject.getString("play_counter");
                                    videoItem.fromServer = true;
                                    videoItem.musicFlag = jsonObject.getString("music_flag");
                                    videoItem.viewProfileCounter = jsonObject.getString("view_profile_counter");

                                    // The match is case-sensitive: only entries whose view_video
                                    // is exactly "Private" are left out. Kept items are appended,
                                    // so a draft entry already at index 0 stays first.
                                    if (!jsonObject.getString("view_video").contentEquals("Private")) {
                                        videos.add(videoItem);
                                    }

                                }
                                // The count includes the draft entry, so a grid is built even when
                                // every server item was filtered out, as long as drafts arrived
                                // first.
                                if (videos.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    // The adapter wraps the videos list itself, so later draft
                                    // changes need only notifyDataSetChanged.
                                    adapter = new VideoStoryAdapter(context, videos);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    GridSpacingDecoration decoration = new GridSpacingDecoration(context, com.sk.vidtok.R.dimen.item_offset);
                                    recyclerView.addItemDecoration(decoration);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnItemClickListener(PrivateVideoFragment2.this);

                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    loadingAnimation.cancelAnimation();
                                    loadingAnimation.setVisibility(View.GONE);
                                }

                            } else {
                                // When success is false the empty view is shown and no grid is
                                // built, even if a draft entry is already in the list.
                                emptyLayout.setVisibility(View.VISIBLE);
                                loadingAnimation.cancelAnimation();
                                loadingAnimation.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingAnimation.cancelAnimation();
                            loadingAnimation.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network error only the animation is hidden; because it is no longer visible, a
            // later draft delivery can still build the grid.
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingAnimation.cancelAnimation();
                loadingAnimation.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Both ids are the signed-in user's id from the session.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUsersId());
                params.put("video_user_id", session.getUsersId());
                params.put("last_no", "");
                return params;
            }
        };
        // Queued on the app-wide queue held by AppController, under a tag string.
        AppController.getInstance().addToRequestQueue(request, "Registration_Menaul");
    }

    public void loadDrafts() {
        // Observing, rather than reading once, rebuilds the draft cell on every change to this
        // user's drafts while the view exists.
        DraftRepository repository = new DraftRepository(getActivity());
        // Tied to this fragment's view, so it ends with the view. Each delivery replaces the draft
        // entry at the front of the list.
        repository.observeDrafts(session.getUsersId()).observe(getViewLifecycleOwner(), new Observer<List<Draft>>() {
            @Override
            public void onChanged(List<Draft> drafts) {
                // Removes the previous draft entry, found by isFirst at index 0, so repeated
                // deliveries replace it instead of stacking.
                if (videos.size() > 0 && videos.get(0).isFirst) {
                    videos.remove(0);
                }
                if (drafts.size() > 0) {
                    // A single entry stands for all saved drafts; totalCount holds their number.
                    for (int i = 0; i < 1; i++) {
                        Draft draft = drafts.get(i);
                        VideoItem2 videoItem = new VideoItem2();
                        videoItem.totalCount = drafts.size();
                        videoItem.videoFile = draft.getVideoFile();
                        videoItem.videoName = draft.getVideoName();
                        videoItem.caption = draft.getCaption();
                        videoItem.userId = draft.getUserId();
                        videoItem.username = draft.getUsername();
                        videoItem.duration = draft.getDuration();
                        videoItem.hashtags = draft.getHashtags();
                        videoItem.viewVideo = draft.getViewVideo();
                        videoItem.musicFile = draft.getMusicFile();
                        videoItem.musicName = draft.getMusicName();
                        videoItem.musicAuthor = draft.getMusicAuthor();
                        videoItem.musicOriginal = draft.getMusicOriginal();
                        videoItem.musicFlag = draft.getMusicFlag();
                        // The cell's thumbnail source is the draft's video file, not a server URL.
                        videoItem.thumbnailUrl = draft.getVideoFile();
                        videoItem.isFirst = true;
                        videoItem.fromServer = true;
                        // Counters are fixed at "0" for the draft cell.
                        videoItem.likeCount = "0";
                        videoItem.playCounter = "0";
                        videoItem.date = "" + DraftRepository.formatDate(draft.getCreatedAt());
                        // Saved in the session so onItemClick knows index 0 is the draft cell and
                        // shifts the other positions by one.
                        session.setDraftshow(true);
                        Log.d("Dates", "" + DraftRepository.formatDate(draft.getCreatedAt()));

                        videos.add(0, videoItem);
                    }
                } else {
                    // With no drafts the flag is cleared; any old draft entry was already removed
                    // above.
                    session.setDraftshow(false);
                }
                // An existing adapter already wraps videos, so notifying it is enough to show the
                // added or removed draft cell.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else if (videos.size() > 0 && loadingAnimation.getVisibility() != View.VISIBLE) {
                    // The server answered first with no video to show, so it made no grid: the
                    // draft entry gets the grid that the answer makes when it comes second.
                    emptyLayout.setVisibility(View.GONE);
                    adapter = new VideoStoryAdapter(context, videos);
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    recyclerView.addItemDecoration(new GridSpacingDecoration(context, com.sk.vidtok.R.dimen.item_offset));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(PrivateVideoFragment2.this);
                }
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped item, the draft cell included, is stored in SelectedVideoHolder before either
        // screen starts.
        SelectedVideoHolder.selectedVideo = videos.get(position);
        if (session.isDraftshow()) {
            // With the draft cell shown, index 0 opens the draft list and other cells pass
            // position minus one; for example, tapping position 3 sends positionbid 2, that
            // video's index among the server videos.
            if (position == 0) {
                startActivity(new Intent(getActivity(), DraftListActivity.class));

            } else {
                Intent intent = new Intent(getActivity(), PrivateVideoViewAllVidTokVideoListActivity.class);
                intent.putExtra("positionbid", position - 1);
                intent.putExtra("MyProfile", true);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), PrivateVideoViewAllVidTokVideoListActivity.class);
            // No draft cell is in the list, so the grid position is passed unchanged.
            intent.putExtra("positionbid", position);
            intent.putExtra("MyProfile", true);
            startActivity(intent);
        }

    }
}
