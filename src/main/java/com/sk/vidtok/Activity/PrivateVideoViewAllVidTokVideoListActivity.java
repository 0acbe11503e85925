/*
 * Shows a vertically paging feed of videos fetched for the signed-in user's id, playing one item
 * at a time. Pages arrive over Volley and are parsed into the static videoList and a matching list
 * of ExoPlayer media sources, with an empty placeholder kept at the end of the list. The scroll
 * listener works out which item fills the screen and either swaps in a fresh player for it or, on
 * reaching the placeholder, asks for the next page. Taps on an item's like, comment, profile and
 * option views go through the adapter callback, an action sheet or a comment fragment, which
 * reports back through onResult. Ids of played videos are kept in preferences and sent to the
 * server when the screen is destroyed.
 */
package com.sk.vidtok.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.VideoFeedAdapter;
import app.fragments.CommentFragment;
import app.fragments.VideoActionSheet;
import app.holder.SelectedVideoHolder;
import app.listener.ActionListener;
import app.listener.CommentCallback;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateVideoViewAllVidTokVideoListActivity extends AppCompatActivity implements Player.Listener, CommentCallback {

    /**
     * Parsed videos followed by one empty placeholder item. Each real video sits at the same index
     * as its source in mediaSources, because both lists are appended together and only for items
     * not marked Private. The field is static, so it outlives this activity and is shared by every
     * instance; loadVideos clears it, while onCreate does not.
     */
    public static ArrayList<VideoItem2> videoList = new ArrayList<>();
    public static VideoFeedAdapter adapter;
    /**
     * currentPosition is the index of the item now playing, or -1 when none; onResult uses it to
     * pick the video whose comment count changed. lastLoadedIndex holds the placeholder index at
     * the moment the next page was requested; it is sent as last_no and played once that page
     * arrives.
     */
    public static int currentPosition = -1, lastLoadedIndex;
    public Context context;
    /**
     * Cycles through 0 to 4, one step per played video; it is not read anywhere in this class.
     */
    public int viewCounter=0;
    public static ProgressBar dialogProgressBar;
    /**
     * Holds whether the player was set to play when the screen paused, so onResume restarts only a
     * video that was playing.
     */
    public  boolean playOnResume;
    public AppPrefs session;
    public static Dialog progressDialog;
    public SimpleExoPlayer player;
    /**
     * One progressive source per real video, indexed like videoList. The placeholder has no entry,
     * so playVideo must never be called with the placeholder's index.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    public JSONObject videoIdObject;
    public boolean isMyProfile;

    /**
     * Grows by one {"video_id": ...} object per playVideo call and is written to preferences in
     * full each time. It starts empty for every new instance.
     */
    public JSONArray videoIdArray = new JSONArray();
    /**
     * Item to show first, read from the "positionbid" extra and applied in setupAdapter before the
     * adapter is attached.
     */
    public int initialPosition;

//TODO ----------------- Variable Declaration ------------------------------------------

    public String requestTag = "json_obj_req";
    public ProgressBar progressBar;
    public LottieAnimationView loadingAnimation;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LinearLayout noInternetLayout;
    public Button refreshButton;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView backButton;
    public LoadingDialog loadingHelper;

    public PrivateVideoViewAllVidTokVideoListActivity() {
        // The Paint instance is created but never kept
        new Paint();
    }

    //TODO ----------------- Activity LifeCycle Methods ------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_vid_tok_video_list);
        context = PrivateVideoViewAllVidTokVideoListActivity.this;
        session = new AppPrefs(context);
        getIntent().getStringExtra("hashtag");
        isMyProfile = getIntent().getBooleanExtra("MyProfile", false);
        initialPosition = getIntent().getIntExtra("positionbid", 0);
        // Reset because the static field may still hold the index from an earlier screen, which
        // would make the scroll listener skip playing that index.
        currentPosition = -1;
        // Initialize views and their respective onClick listeners
        bindViews();
        // Both setup calls use refreshButton and recyclerView, so they must run after bindViews
        // has looked those views up.
        setupRefreshButton();
        setupScrollListener();

        // Configure the RecyclerView with LayoutManager and other settings
        layoutManager = new LinearLayoutManager(context);
        // This manager replaces the one made in setupScrollListener. The field and the
        // RecyclerView both end up pointing at this instance, which playVideo queries. The snap
        // helper stays attached to the RecyclerView itself, so it is not lost.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);  // Allow dynamic height for the RecyclerView items
        setupSwipeRefresh();

        // Check for network connectivity before loading videos
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only the first page is requested here; later pages come from the scroll listener.
            loadVideos();  // Fetch the first batch of videos
        } else {
            // When offline, nothing is requested and the no-internet layout stays hidden, so a
            // pull to refresh is the way to retry.
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }



    }

    public final void setupSwipeRefresh() {
        // The spinner starts at 0 and ends at 200 px from the top, measured from the layout's top
        // rather than from where it sits at rest.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);

        // Set the listener directly on the swipeRefresh object
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Both lists are cleared together so their indexes stay aligned after the reload.
                videoList.clear();

                mediaSources.clear();
                currentPosition = -1;
                lastLoadedIndex = 0;

                if (player != null) {
                    // Playback is only paused here. The player is released later, by the scroll
                    // listener or loadMoreVideos, once a new item is chosen.
                    player.setPlayWhenReady(false);  // Pause playback
                }
                loadVideos();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Playback is stopped before the activity goes away. The viewed-id report goes out
        // afterwards, since it needs only preferences and no player.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player.stop();
            player = null;
        }
        // Clear and report video statistics after activity is destroyed
        reportVideoCounter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes the activity unless a fragment was popped from the back
        // stack. In that case isFinishing is false and the player is kept for the video still on
        // screen.
        if (player != null && isFinishing()) {
            player.setPlayWhenReady(false);
            player.release();
            player.stop();
            player = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null){
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null)
        {
            // The play state is saved before pausing, so a video the user had paused stays paused
            // after returning.
            playOnResume = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the comment fragment is on the back stack, playback stays paused behind it.
        if (player != null && playOnResume && !hasFragmentsOnStack()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Callback when playback state changes
     *
     * @param playWhenReady Ready to play or not
     * @param playbackState Current playback states
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and ready hides it. Other states leave the spinner as it is.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
    }


    //TODO ----------------- Core Logic of Screen to load videos ------------------------------------------

    /**
     * Load initial set of videos
     */
    public void loadVideos() {
        // Only videoList is cleared here, not mediaSources, so callers that reload clear
        // mediaSources first to keep indexes aligned, as both refresh paths do.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        videoList.clear();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_videodata_user_wise.php",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        // The refresh spinner is stopped whether the request was started by a pull
                        // or by onCreate.
                        swipeRefresh.setRefreshing(false);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A body that is not JSON is only logged; the loading animation then
                            // keeps running.
                            parseFirstPage(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);

                // Any Volley failure, including the 30 s timeout, shows the no-internet layout,
                // whose button reloads the first page.
                noInternetLayout.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());
            }
        }) {

            /**
             * Passing the request parameters
             */
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                // Both ids are the signed-in user's, from the session.
                params.put("user_id", session.getUsersId());
                params.put("video_user_id",session.getUsersId());
                // An empty last_no asks for the first page; loadMoreVideos sends lastLoadedIndex
                // instead.
                params.put("last_no", "");

                return params;
            }
        };

        // Volley's DefaultRetryPolicy takes a timeout in ms, a retry count and a backoff
        // multiplier: here a 30 s timeout and zero retries, so one failure reaches the error
        // listener at once.
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    public void loadMoreVideos() {

        // The old player is released before the list is hidden, so nothing keeps playing while the
        // next page loads.
        releasePlayer();

        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_videodata_user_wise.php",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        swipeRefresh.setRefreshing(false);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            parseNextPage(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        swipeRefresh.setRefreshing(false);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                }) {

            /**
             * Passing the request parameters
             */
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                params.put("user_id", session.getUsersId());
                params.put("video_user_id",session.getUsersId());
                // The placeholder index at request time. Example: with 4 videos plus the
                // placeholder, reaching index 4 sends last_no "4".
                params.put("last_no", lastLoadedIndex+"");

                return params;
            }
        };

        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }



    public void setupAdapter() {
        // The adapter callback passes the tapped view, and its id picks the action. Ids not listed
        // here do nothing.
        adapter = new VideoFeedAdapter(context, videoList,(position, videoItem, view) -> {
            // switch statement for video clicks
            // ----------------------------------------------------------------
            switch (view.getId()) {
                case R.id.like_layout:
                    // Liking needs a session, because toggleLike sends the user's id.
                    if(session.isLogin())
                    {
                        toggleLike(position, videoItem);
                    }
                    else
                    {
                        Toast.makeText(context,"Please login first!",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.delete_layout:
                    // The delete and shared buttons set the same preference flag before opening
                    // the same action sheet. The public-to-private button sets a different one.
                    session.setPrivateDeleteVideo(true);
                    showVideoOptions(videoItem,position);
                    break;
                case R.id.public_to_private_layout:
                    session.setPublicPrivateDeleteVideo(true);
                    showVideoOptions(videoItem,position);
                    break;
                case R.id.shared_layout:
                    session.setPrivateDeleteVideo(true);
                    showVideoOptions(videoItem,position);
                    break;
                case R.id.user_pic:
                    if(isMyProfile) {
                        // On the user's own profile, leaving this screen returns to the profile
                        // rather than opening a second copy.
                        finish();
                    }
                    else{
                        // The tapped video is handed to the profile screen through a static holder
                        // instead of intent extras.
                        SelectedVideoHolder.selectedVideo = videoList.get(position);
                        Intent intent = new Intent(PrivateVideoViewAllVidTokVideoListActivity.this, SearchUserProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case R.id.comment_layout:
                    showCommentFragment(videoItem);
                    break;
            }
        });
        // RecyclerView refuses a change to stable ids once the adapter has observers, so this must
        // happen before setAdapter.
        adapter.setHasStableIds(true);
        // scrollToPosition on a manager with no adapter yet is kept as a pending position and
        // applied on the first layout. This makes the list open at initialPosition.
        recyclerView.getLayoutManager().scrollToPosition(initialPosition);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the stored JSON list of played video ids in one request. Its response has no effect on
     * the screen.
     */
    public void reportVideoCounter() {

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_video_counter.php",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if(jObj.getBoolean("success")){
                                // The list is emptied only after the server confirms. A failed
                                // send leaves the ids in preferences, but a later screen's
                                // playVideo overwrites the key with its own list.
                                session.putStringByKey("arrayvideoid","");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {

            }
        }) {

            /**
             * Passing the request parameters
             */
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                // When the key was never written, the string "[{}]" is sent.
                params.put("video_ids",""+session.getStringByKey("arrayvideoid","[{}]"));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_VIDEO_COUNTER");
    }

    /**
     * Registers a downloaded file with the media store so gallery apps list it. The path must
     * match the folder and file name that downloadVideo writes.
     */
    public void scanMediaFile(VideoItem2 item) {

        // Scan the media file so it can be found in the gallery

        MediaScannerConnection.scanFile(this,

                new String[] { Environment.getExternalStorageDirectory()+"/VidTok/" + item.videoId + ".mp4" }, null,

                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {

                        Log.i("ExternalStorage", "Scanned " + path + ":");

                        Log.i("ExternalStorage", "-> uri=" + uri);

                    }

                });

    }

    /**
     * Parse the first page of video data from JSON
     *
     * @param jObj JSON object containing video data
     */

    public final void parseFirstPage(JSONObject jObj) {
        // Fills videoList and mediaSources from the "videodata" array, then shows the list and
        // builds a new adapter.
        try {
            JSONArray videoObjects = jObj.getJSONArray("videodata");
            for (int i = 0; i < videoObjects.length(); i++) {
                VideoItem2 video = new VideoItem2();
                JSONObject videoObject = videoObjects.getJSONObject(i);
                video.viewVideo = videoObject.getString("view_video");
                // contentEquals is an exact, case-sensitive match, so only the value "Private"
                // skips an item.
                if(!video.viewVideo.contentEquals("Private")) {
                    video.name = videoObject.getString("name");
                    video.userId = videoObject.getString("user_id");
                    video.username = videoObject.getString("username");
                    video.avatarUrl = videoObject.optString("avatar_url");
                    video.videoId = videoObject.getString("video_id");
                    video.videoUrl = videoObject.getString("video_url");
                    video.thumbnailUrl = videoObject.getString("thumbnail_url");
                    // The result is discarded, but getString still throws when the key is missing,
                    // so these keys are required just like the stored ones.
                    videoObject.getString("created_time");
                    video.commentsCount = videoObject.getString("comments_count");
                    videoObject.getString("video_name");
                    videoObject.getString("music_user_id");
                    video.musicId = videoObject.getString("music_id");
                    video.musicName = videoObject.getString("music_name");
                    video.musicOriginal = videoObject.getString("music_original");
                    video.avatarUrl = videoObject.optString("avatar_url");
                    video.likeCount = videoObject.getString("like_count");
                    video.downloaded = videoObject.getString("downloaded");
                    video.hashtags = videoObject.getString("hashtags");
                    video.userId = videoObject.getString("user_id");
                    video.likeFlag = videoObject.getString("like_flag");
                    video.followingFlag = videoObject.getString("following_flag");
                    video.heart = videoObject.getString("heart");
                    video.follower = videoObject.getInt("follower");
                    video.following = videoObject.getString("following");
                    videoObject.getString("like_video_flag");
                    video.commentVideoFlag = videoObject.getString("comment_video_flag");
                    video.bio = videoObject.getString("bio");
                    video.viewProfileCounter = videoObject.getString("view_profile_counter");
                    video.playCounter = videoObject.getString("play_counter");
                    video.musicFlag = videoObject.getString("music_flag");

                    // Playback reads from the URL the app's media cache returns for the video URL,
                    // not from video_url directly.
                    String proxyUrl = AppController.getInstance().getMediaCache(this).getProxyUrl(video.videoUrl);

                    // Create MediaSource for ExoPlayer
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                    // Each source is built now but loaded only when playVideo prepares a player
                    // with it.
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));


                    // Appended in the same step as the video, which keeps the two lists
                    // index-aligned.
                    mediaSources.add(mediaSource);
                    videoList.add(video);
                }
            }

            // Add an empty placeholder at the end (removed again when the next page is parsed)
            VideoItem2 videoItem = new VideoItem2();
            // The placeholder is the last index, and the scroll listener treats reaching it as the
            // cue to fetch the next page.
            videoList.add(videoItem);

            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter is built for every first page, so a refresh replaces the old one.
            setupAdapter();  // Initialize the RecyclerView adapter


        } catch (JSONException e) {
            // A missing or wrongly typed key aborts the loop. Entries added before it stay in both
            // lists, but no placeholder is added and no adapter is set.
            e.printStackTrace();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    //TODO ----------------- Action Listeners  ------------------------------------------

    @Override
    public void onResult(String count) {
        // The comment fragment reports either a count or the word "error".
        if(count.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Any other text that is not an integer throws NumberFormatException here.
            int newCount = Integer.parseInt(count);
            VideoItem2 video = videoList.get(currentPosition);
            video.commentsCount = ""+newCount;
            // Removing and re-adding at the same index puts back the same object, now holding the
            // new count, before the full refresh.
            videoList.remove(currentPosition);
            videoList.add(currentPosition, video);
            adapter.notifyDataSetChanged();
        }
    }

    public final void parseNextPage(JSONObject jObj) {
        // This removes the empty placeholder at the end of the list, so new items follow the
        // real videos directly; it is added again after them. It assumes the list is not empty. On
        // an empty list, size() - 1 is -1 and remove throws.
        videoList.remove(videoList.size() - 1); // Remove empty object
        try {
            JSONArray videoObjects = jObj.getJSONArray("videodata");
            // With an empty page, the placeholder is added back and the list shown again, with
            // nothing replayed until the user scrolls back to a video.
            if (videoObjects.length() != 0) {
                for (int i = 0; i < videoObjects.length(); i++) {
                    VideoItem2 video = new VideoItem2();
                    JSONObject videoObject = videoObjects.getJSONObject(i);
                    video.viewVideo = videoObject.getString("view_video");
                    // The same Private filter and field mapping as parseFirstPage, so both pages
                    // yield items of the same shape.
                    if(!video.viewVideo.contentEquals("Private")) {
                        video.name = videoObject.getString("name");
                        video.userId = videoObject.getString("user_id");
                        video.username = videoObject.getString("username");
                        video.avatarUrl = videoObject.optString("avatar_url");
                        video.videoId = videoObject.getString("video_id");
                        video.videoUrl = videoObject.getString("video_url");
                        video.thumbnailUrl = videoObject.getString("thumbnail_url");
                        videoObject.getString("created_time");
                        video.commentsCount = videoObject.getString("comments_count");
                        videoObject.getString("video_name");
                        videoObject.getString("music_user_id");
                        video.musicId = videoObject.getString("music_id");
                        video.musicName = videoObject.getString("music_name");
                        video.musicOriginal = videoObject.getString("music_original");
                        video.avatarUrl = videoObject.optString("avatar_url");
                        video.likeCount = videoObject.getString("like_count");
                        video.downloaded = videoObject.getString("downloaded");
                        video.hashtags = videoObject.getString("hashtags");
                        video.userId = videoObject.getString("user_id");
                        video.likeFlag = videoObject.getString("like_flag");
                        video.followingFlag = videoObject.getString("following_flag");
                        video.heart = videoObject.getString("heart");
                        video.follower = videoObject.getInt("follower");
                        video.following = videoObject.getString("following");
                        videoObject.getString("like_video_flag");
                        video.commentVideoFlag = videoObject.getString("comment_video_flag");
                        video.bio = videoObject.getString("bio");
                        video.viewProfileCounter = videoObject.getString("view_profile_counter");
                        video.playCounter = videoObject.getString("play_counter");
                        video.musicFlag = videoObject.getString("music_flag");

                        // Create MediaSource for ExoPlayer
                        String proxyUrl = AppController.getInstance().getMediaCache(this).getProxyUrl(video.videoUrl);

                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));


                        // Appended in the same step as the video, which keeps the two lists
                        // index-aligned.
                        mediaSources.add(mediaSource);
                        videoList.add(video);
                    }
                }
                VideoItem2 videoItem = new VideoItem2();
                // The new placeholder goes after this page's videos and becomes the next trigger
                // for loading.
                videoList.add(videoItem);

                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();  // Notify RecyclerView of new data
                // When the page added videos, the old placeholder index now holds the first new
                // one. Example: 4 videos with the placeholder at 4, then a page of 3 gives videos
                // at 4 to 6, a placeholder at 7, and playback of index 4.
                playVideo(lastLoadedIndex);  // Continue playing next video

            } else {
                videoList.add(new VideoItem2());
                // With -1, the next scroll step to any real index differs from currentPosition, so
                // that video gets a new player.
                currentPosition = -1;
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to delete the video. On a success reply the whole screen closes instead of
     * removing the item from the list.
     */
    public void deleteVideo(final String videoId, final int position) {


        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_video_delete.php",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if(jObj.getBoolean("success")){
                                finish();
                                Toast.makeText(context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {

                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            /**
             * Passing the request parameters
             */
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                params.put("user_id", session.getUsersId());
                // Only the id is sent; position is not used by the request.
                params.put("video_id", videoId);
                return params;
            }
        };

        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");
    }

    /**
     * Downloads the raw video_url to external storage with PRDownloader, showing a blocking
     * progress dialog until the download ends or fails.
     */
    public void downloadVideo(VideoItem2 videoItem) {


        showProgressDialog(context,false,false);
        // Initialization runs on every call, before the request is built.
        PRDownloader.initialize(getApplicationContext());
        // The file is named after the video id, and scanMediaFile rebuilds this same path.
        DownloadRequest downloadRequest = PRDownloader.download(videoItem.videoUrl, Environment.getExternalStorageDirectory()+"/VidTok/", videoItem.videoId+".mp4").build();
        downloadRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });
        downloadRequest.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {

            }
        });
        downloadRequest.setOnCancelListener(new OnCancelListener() {
        });
        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Percent of bytes received, then halved. Example: 600 of 1200 bytes gives
                // 600*100/1200 = 50, then 25; a finished download gives 50.
                int totalProgress = (int) (progress.currentBytes*100/progress.totalBytes)/2;
                setDialogProgress(totalProgress);
            }
        });
        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                dismissProgressDialog();
                // The file is scanned only after a successful download, so a failed one never
                // reaches the media store.
                scanMediaFile(videoItem);
            }
            @Override
            public void onError(Error error) {
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds one title-less dialog with a progress bar. Both handles live in static fields, so a
     * second call replaces the first dialog's references.
     */
    public static void showProgressDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        // Kept so that progress callbacks from the download can update the bar.
        dialogProgressBar = progressDialog.findViewById(R.id.pbar);
        // cancelOnTouchOutside false keeps the dialog up on outside touches. cancelable false also
        // blocks the back key.
        if (!cancelOnTouchOutside) {
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelable) {
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing once the dialog is dismissed, because dismissProgressDialog clears the bar
     * reference.
     */
    public static void setDialogProgress(int progress) {
        if (dialogProgressBar != null)
            dialogProgressBar.setProgress(progress);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // The bar reference is cleared first, so late progress callbacks skip the dismissed
            // dialog. progressDialog itself stays set.
            dialogProgressBar = null;
            progressDialog.cancel();
        }
    }

    /**
     * Sends every touch on a player view to a gesture detector that is bound to the item's player,
     * video, layout and position, as captured when playVideo ran.
     */
    public class VideoTouchListener implements View.OnTouchListener {
        private final PrivateVideoViewAllVidTokVideoListActivity activity;
        private final SimpleExoPlayer player;
        private final VideoItem2 videoItem;
        private final RelativeLayout layout;
        private final int position;
        GestureDetector gestureDetector;

        public VideoTouchListener(PrivateVideoViewAllVidTokVideoListActivity activity, SimpleExoPlayer player, VideoItem2 videoItem, RelativeLayout layout, int position) {
            this.activity = activity;
            this.player = player;
            this.videoItem = videoItem;
            this.layout = layout;
            this.position = position;
            // SimpleOnGestureListener also implements the double-tap interface, so GestureDetector
            // reports double taps to it as well as single taps.
            gestureDetector = new GestureDetector(activity.context, new VideoGestureListener(this));
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            // Returning true consumes each touch, so the player view never handles it itself.
            return true;
        }
    }

    /**
     * Turns taps on the playing item into play/pause and like actions, reading their context from
     * the owning VideoTouchListener.
     */
    public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final VideoTouchListener touchListener;

        public VideoGestureListener(VideoTouchListener touchListener) {
            this.touchListener = touchListener;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            super.onSingleTapUp(e);
            // The state is read from the player captured with this listener, but the change goes
            // to the activity's current player. Both are the same object until another playVideo
            // call replaces the field.
            if(!touchListener.player.getPlayWhenReady()) {
                touchListener.activity.player.setPlayWhenReady(true);
            }
            else{
                touchListener.activity.player.setPlayWhenReady(false);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            super.onFling(e1, e2, velocityX, velocityY);
            // Only the horizontal distance is measured, and every branch below is empty.
            float differenceX = Math.abs(e1.getX() - e2.getX());
            int swipeThreshold = 100;
            int swipeVelocityThreshold = 1000;

            if (differenceX > swipeThreshold) {
                if (differenceX < swipeVelocityThreshold) {


                } else if (differenceX == swipeVelocityThreshold) {

                } else {

                }
            }

            // The fling is reported as handled, whatever its distance.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The first tap of a double tap has already gone through onSingleTapUp and paused a
            // playing video, so this starts it again.
            if(!touchListener.player.getPlayWhenReady()) {
                touchListener.activity.player.setPlayWhenReady(true);
            }
            if(touchListener.activity.session.isLogin()) {
                // The heart animation runs before toggleLike, so it picks its image from the like
                // flag as it was before the toggle.
                touchListener.activity.showLikeAnimation(touchListener.videoItem, touchListener.layout, e);
                touchListener.activity.toggleLike(touchListener.position, touchListener.videoItem);
            }
            else
            {
                Toast.makeText(touchListener.activity.getApplicationContext(), "Login First!", Toast.LENGTH_SHORT).show();
            }
            // The base class returns false here.
            return super.onDoubleTap(e);
        }
    }

    /**
     * Builds a new ExoPlayer for the item at position, attaches it to that item's PlayerView and
     * starts it. Callers release the previous player first.
     */
    public void playVideo(int position) {

        VideoItem2 videoItem = videoList.get(position);

        try {
            videoIdObject = new JSONObject();
            videoIdObject.put("video_id", videoItem.videoId+"");
            // Each play appends an entry, even for a replayed video. Example: playing ids 7, 9 and
            // 7 stores three entries.
            videoIdArray.put(videoIdObject);
            session.putStringByKey("arrayvideoid",""+videoIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An adaptive track selector with default parameters, built without a Context.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());

        // Initialize player and set data source for each video
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // Indexes mediaSources with the same position as videoList, relying on the two lists
        // staying aligned.
        player.prepare(mediaSources.get(position));
        // The current item loops until the user moves on.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // This activity receives state changes and uses them to show or hide the buffering
        // spinner.
        player.addListener(this);

        // findViewByPosition gives the attached view for the position. If the item is not laid out
        // yet, it returns null and findViewById throws.
        View itemView = layoutManager.findViewByPosition(position);



        PlayerView playerView = itemView.findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // Stored in the field so the lifecycle methods, releasePlayer and the gesture listener
        // reach the current player.
        this.player = player;

        RelativeLayout layout = itemView.findViewById(R.id.mainlayout);

        // A new touch listener is made on every play, bound to this player and item.
        playerView.setOnTouchListener(new VideoTouchListener(PrivateVideoViewAllVidTokVideoListActivity.this, player, videoItem, layout, position));

        TextView desc = itemView.findViewById(R.id.desc_txt);

        RelativeLayout soundImageLayout = itemView.findViewById(R.id.sound_image_layout);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        // The sound disc keeps spinning while the item plays.
        soundImageLayout.startAnimation(animation);
        // Counts plays modulo 5: the fifth play makes it 5, and it is reset to 0.
        viewCounter++;
        if (viewCounter>4)
            viewCounter=0;

    }
    public final void setupRefreshButton() {
        refreshButton.setOnClickListener(v -> {
            // Clearing both lists and the indexes puts the screen back in the same state as a
            // fresh start before the first page is fetched.
            noInternetLayout.setVisibility(View.GONE);
            videoList.clear();
            mediaSources.clear();
            currentPosition = -1;
            lastLoadedIndex = 0;



            // Reload the first page, the list was just cleared
            loadVideos();
        });
    }

    /**
     * Looks up the views and wires the back arrow. Must run before any method that uses these
     * fields.
     */
    public final void bindViews() {
        //---------------------value Assign for ViewId------------------------------------

        loadingHelper = new LoadingDialog(PrivateVideoViewAllVidTokVideoListActivity.this);
        swipeRefresh = findViewById(R.id.swiperefresh1);
        progressBar = findViewById(R.id.p_bar);
        loadingAnimation = findViewById(R.id.progressBar);
        noInternetLayout = findViewById(R.id.llNoInternet);
        refreshButton = findViewById(R.id.btnRefresh);
        backButton = findViewById(R.id.imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so it releases the player the same way as
                // the back key.
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recylerviewAllVideos);
    }

    /**
     * Sets up paged vertical scrolling and the scroll logic that decides which item plays and when
     * the next page loads.
     */
    public final void setupScrollListener() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);  // Allow dynamic height for the RecyclerView items
        // PagerSnapHelper settles each fling on one whole item, which keeps the offset-to-index
        // division below aligned with item boundaries.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example for the division below: with a 2000 px tall list and an offset of 4100
                // px, 4100 / 2000 = 2, so item 2 is taken as visible. This assumes each item is
                // one list-height tall.
                super.onScrolled(recyclerView, dx, dy);

                // Calculate the current visible item index based on screen height
                int nextIndex = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Check if we've reached the end of the list
                if (nextIndex == videoList.size() - 1) {
                    // Recorded so that last_no and the later playVideo call both use the
                    // placeholder's index.
                    lastLoadedIndex = nextIndex;
                    loadMoreVideos();  // Load the next page when the user scrolls to the bottom
                } else if (nextIndex != currentPosition) {
                    // The check above runs on every scroll step, so a new player is built only
                    // when the index changes.
                    currentPosition = nextIndex;
                    // The old player is released before the new one is built, so only one of them
                    // decodes at a time.
                    releasePlayer();  // Stop current player
                    playVideo(currentPosition);  // Play the new video
                }
            }
        });
    }

    /**
     * Returns true if any fragment is added on the stack
     *
     * @return true: Fragment(s) are on stack
     */
    public boolean hasFragmentsOnStack() {
        // showCommentFragment adds to the back stack, so a non-zero count means the comments are
        // open.
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    /**
     * Frees the player's resources but keeps the field pointing at the released instance until
     * playVideo assigns a new one.
     */
    public void releasePlayer() {
        if (player != null) {
            // The listener is removed before releasing, so no callbacks reach the progress bar
            // after a switch.
            player.removeListener(this);
            player.release();
        }
    }

    /*
     * *****************VIDEO options**********************
     * Options include 'save', 'delete' and making the video private
     * */
    public void showVideoOptions(final VideoItem2 videoItem, final int position) {
        // Opens the options sheet for one video and routes its reply by the "action" string.
        // Values other than the three handled here are ignored.
        VideoActionSheet videoActionSheet = new VideoActionSheet(PrivateVideoViewAllVidTokVideoListActivity.this, videoItem, position, new ActionListener() {
            @Override
            public void onAction(Bundle bundle) {
                if (bundle.getString("action").equals("save")) {
                    downloadVideo(videoItem);
                }
                else if(bundle.getString("action").equals("delete"))
                {
                    deleteVideo(videoItem.videoId,position);

                }
                else if(bundle.getString("action").equals("publictoprivatedata"))
                {
                    makeVideoPrivate(videoItem.videoId,position);

                }

            }
        });

        // Shown with the support fragment manager and an empty tag.
        videoActionSheet.show(getSupportFragmentManager(), "");

    }
    /**
     * Asks the server to set the video's view_video to Private. On a success reply the screen
     * closes; the list is not changed in place.
     */
    public void makeVideoPrivate(final String videoId, final int position) {


        Request<String> stringRequest = new StringRequest(Request.Method.POST,  ApiConfig.baseUrl+"vidtok_change_view_video.php",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if(jObj.getBoolean("success")){
                                finish();
                                Toast.makeText(context, "Video Private Successfully", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {

                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            /**
             * Passing the request parameters
             */
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                params.put("user_id", session.getUsersId());
                params.put("video_id", videoId);
                // The same Private value that the parsers filter out, so after a reload the video
                // no longer shows in this feed.
                params.put("view_video", "Private");
                return params;
            }
        };

        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");
    }

    /*
     * On double tap, show a heart shaped 'like' icon on the video
     */
    public void showLikeAnimation(VideoItem2 videoItem, final RelativeLayout mainlayout, MotionEvent e) {

        // Shifts the heart up and left by 100 px from the tap. Example: a tap at (300, 500) gives
        // margins of (200, 400).
        int x = (int) e.getX() - 100;
        int y = (int) e.getY() - 100;


        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );


        final ImageView heart = new ImageView(context);
        params.setMargins(x, y, 0, 0);
        heart.setLayoutParams(params);
        // The flag still holds the state before the toggle, so a liked video shows ic_like and an
        // unliked one shows ic_like_fill.
        if(videoItem.likeFlag.equalsIgnoreCase("true"))
            heart.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        else
            heart.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        // Added on top of the item's main layout, so the heart appears over the video.
        mainlayout.addView(heart);

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The heart is removed after its fade ends, so repeated double taps do not pile up
                // views.
                mainlayout.removeView(heart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        heart.startAnimation(animation);
    }

    /*
     * Open CommentFragment to show comments of current video
     * */
    public final void showCommentFragment(VideoItem2 videoItem) {
        // The count must be an integer string; anything else throws NumberFormatException before
        // the fragment opens.
        int commentCount = Integer.parseInt(videoItem.commentsCount);
        // The fragment gets this activity as its callback, which is how onResult later gets the
        // new comment count.
        CommentFragment commentFragment = new CommentFragment(commentCount, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top,
                R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_data", videoItem);
        commentFragment.setArguments(bundle);
        // Putting the fragment on the back stack is what hasFragmentsOnStack detects, so onResume
        // keeps the video paused while comments are open.
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, commentFragment);
        transaction.commit();
    }

    /**
     * Toggle the like button of current video
     *
     * @param position  Position of the video in list
     * @param videoItem current clicked VideoItem object
     */
    public void toggleLike(final int position, final VideoItem2 videoItem) {

        // Liking or disliking the video sends one request and shows a loading dialog until it
        // returns.
        loadingHelper.show();

        final String action;

        // The count changes before the request is sent. Example: likeFlag "true" with likeCount
        // "10" becomes "9" and sends "dislike"; the flag becomes "false" only when the response
        // arrives.
        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            videoItem.likeCount = String.valueOf(Integer.parseInt(videoItem.likeCount) - 1);
            action = "dislike";
        } else {
            videoItem.likeCount = String.valueOf(Integer.parseInt(videoItem.likeCount) + 1);
            action = "like";
        }

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_action_master.php",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        loadingHelper.dismiss();
                        swipeRefresh.setRefreshing(false);

                        // Removes the item and re-inserts it at the same index with its updated
                        // flag, then refreshes the whole list.
                        videoList.remove(position);
                        if (action.equalsIgnoreCase("like")) {
                            videoItem.likeFlag = "true";
                        } else {
                            videoItem.likeFlag = "false";
                        }
                        videoList.add(position, videoItem);
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        loadingHelper.dismiss();
                        swipeRefresh.setRefreshing(false);
                        // On failure the flag is left as it was and the no-internet layout is
                        // shown.
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                }) {

            /**
             * Passing the request parameters
             */
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("video_id", videoItem.videoId);
                params.put("user_id", session.getUsersId());
                params.put("video_user_id", videoItem.userId);
                params.put("action", action);
                params.put("content", "");
                return params;
            }
        };

        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }


}
