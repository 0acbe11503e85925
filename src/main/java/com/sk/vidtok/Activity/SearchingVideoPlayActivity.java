/*
 * Plays a vertical, page-snapping feed of videos returned by a search request, building one
 * ExoPlayer for whichever item is visible. loadSearchResults posts the user id and search text,
 * and parseInitialVideos fills the static videoList and mediaSources in matching order, adds one
 * empty placeholder item at the end, and builds the adapter. onScrolled turns the scroll offset
 * into an index, releases the previous player and calls playVideoAt; reaching the placeholder
 * instead calls loadMoreVideos, and its response goes to appendVideos, which swaps the placeholder
 * for the next batch. Adapter clicks lead to comments, likes, the save action sheet or a profile
 * screen, and downloads report progress through a static dialog and bar. The static fields are
 * shared by every instance of this activity, so onCreate and the refresh handlers reset them.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.VideoFeedAdapter;
import app.fragments.CommentFragment;
import app.fragments.VideoActionSheet;
import app.listener.ActionListener;
import app.listener.CommentCallback;
import app.model.VideoItem2;
import app.holder.SelectedVideoHolder;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;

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

public class SearchingVideoPlayActivity extends AppCompatActivity implements Player.Listener, CommentCallback {

    /**
     * Created by showProgressDialog and cancelled by dismissProgress. It is static so the download
     * callbacks can reach it through the static helpers.
     */
    public static Dialog progressDialog;
    /**
     * The bar inside progressDialog. dismissProgress nulls it, so setDownloadProgress ignores any
     * progress callbacks that arrive after the dialog is gone.
     */
    public static ProgressBar downloadProgressBar;
    public LinearLayout noInternetLayout;
    /**
     * -1 means no video has been chosen yet, so the first onScrolled index, even 0, differs from
     * it and starts playback. It is reset in onCreate, on refresh, on retry and after an empty
     * page.
     */
    public static int currentPlayingIndex = -1;
    /**
     * Built in setupRecyclerView. appendVideos, toggleLike and onResult call notifyDataSetChanged
     * on it, so they rely on the first page having been parsed.
     */
    public static VideoFeedAdapter videoAdapter;
    public Context context;
    public AppPrefs userPrefs;
    public ProgressBar pBar;
    /**
     * Copied from SelectedVideoHolder.selectedVideo in onCreate. loadMoreVideos sends it as
     * video_user_id, and also as user_id when nobody is logged in.
     */
    public String  videoUserId = "";
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Parsed videos followed by one empty VideoItem2 placeholder. For example, 3 results give 4
     * entries here and 3 in mediaSources, with index i of both lists naming the same video.
     */
    public static ArrayList<VideoItem2> videoList = new ArrayList<>();
    public LottieAnimationView loadingAnimation;
    /**
     * Tag on every Volley request this screen queues.
     */
    public String requestTag = "json_obj_req";
    public Button refreshButton;
    public ImageView backButton;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    /**
     * Index of the placeholder at the moment more videos were requested. appendVideos starts
     * playback there once the next batch has filled that slot.
     */
    public static int lastPageIndex;

    /**
     * The player most recently built by playVideoAt. The lifecycle methods pause, resume and
     * release it.
     */
    public SimpleExoPlayer player;
    /**
     * Recorded in onPause, so onResume restarts only a video that was playing when the screen
     * left.
     */
    public boolean wasPlaying;
    /**
     * Counts plays and wraps: it reaches 4 on the fourth call, and the fifth call returns it to 0.
     */
    public int rotationCounter = 0;
    /**
     * From the intent extra "positionbid", default 0. setupRecyclerView scrolls there before
     * attaching the adapter.
     */
    public int startPosition = 0;
    public LoadingDialog loadingHelper;
    /**
     * One source per real video, appended during parsing in the same iteration as its VideoItem2,
     * so playVideoAt can use one index for both lists.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();

    public SearchingVideoPlayActivity() {
        new Paint();
    }

    /**
     * Does nothing when no dialog was ever shown. The bar is cleared before the cancel so that
     * late progress updates stop.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            downloadProgressBar = null;
            progressDialog.cancel();
        }
    }

    /**
     * Ignored when no progress dialog is open.
     */
    public static void setDownloadProgress(int progress) {
        if (downloadProgressBar != null) {
            downloadProgressBar.setProgress(progress);
        }
    }

    /**
     * Builds a fresh player for the item at position and binds it to the view there. The caller
     * must release the previous player first, and that view must already be laid out, or
     * layoutManager.findViewByPosition(position) returns null.
     */
    public void playVideoAt(int position) {
        VideoItem2 videoItem = videoList.get(position);
        // Adaptive track selection with default parameters that need no Context.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        // The position must name a real video: the trailing placeholder has no entry in
        // mediaSources, so its index is out of range here.
        player.prepare(mediaSources.get(position));
        // The current video loops until the user scrolls away.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registers the activity for state callbacks, which drive pBar in onPlayerStateChanged.
        // releasePlayer removes this listener again.
        player.addListener(this);

        View view = layoutManager.findViewByPosition(position);
        PlayerView playerView = view.findViewById(R.id.playerview);
        playerView.setPlayer(player);

        // Playback begins as soon as enough of the video is buffered.
        player.setPlayWhenReady(true);
        this.player = player;

        RelativeLayout viewLayout = view.findViewById(R.id.mainlayout);
        playerView.setOnTouchListener(new SearchingVideoTouchListener(this, player, videoItem, viewLayout, position));

        TextView desc_txt = view.findViewById(R.id.desc_txt);
        RelativeLayout rlSoundImg = view.findViewById(R.id.sound_image_layout);
        // The sound icon of the playing item spins with d_clockwise_rotation.
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        rlSoundImg.startAnimation(rotation);
        rotationCounter++;
        if (rotationCounter > 4) {
            rotationCounter = 0;
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching_video_play);

        context = this;
        userPrefs = new AppPrefs(SearchingVideoPlayActivity.this);

        // The list is scrolled to this index once the first page arrives.
        startPosition = getIntent().getIntExtra("positionbid", 0);
        // The launching screen must have set SelectedVideoHolder.selectedVideo first, or this
        // dereference throws.
        videoUserId = SelectedVideoHolder.selectedVideo.userId;
        // Static state survives from an earlier instance, so it is reset here so that the first
        // scroll callback starts playback.
        currentPlayingIndex = -1;

        // bindViews must run first, because the setup methods attach listeners to the views it
        // looks up. setupScrollListener also creates the layout manager that playVideoAt and
        // setupRecyclerView use.
        bindViews();
        setupRetryButton();
        setupScrollListener();
        setupSwipeRefresh();

        loadSearchResults();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoder and network resources of the last player.
        if (player != null) player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The play state is saved before pausing, so that onResume can restore it.
        if (player != null) wasPlaying = player.getPlayWhenReady();
        if (player != null) player.setPlayWhenReady(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Playback stays paused while the comment fragment is on the back stack, even if the
            // video was playing before.
            if (wasPlaying && !isCommentFragmentShown()) player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback whenever the activity is no longer visible.
        if (player != null) player.setPlayWhenReady(false);
    }


    public void loadSearchResults() {
        // The list stays hidden and the Lottie animation plays until parseInitialVideos has built
        // the adapter.
        recyclerView.setVisibility(View.GONE);
        pBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // Only videoList is cleared here. The refresh and retry handlers also clear mediaSources
        // before calling this.
        videoList.clear();

        Request<String> search_request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_searching.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Ends the pull-to-refresh spinner whether or not the body parses.
                swipeRefresh.setRefreshing(false);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    parseInitialVideos(jsonObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                // The no-internet layout holds the retry button wired in setupRetryButton.
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The search text comes from AppPrefs, so the query to run must be stored there
                // before this screen opens.
                params.put("user_id",userPrefs.getUsersId());
                params.put("search_field",userPrefs.getSearchtxt());
                return params;
            }
        };

        // A 30 second timeout with 0 retries and a backoff multiplier of 1.0, so each request is
        // sent once.
        search_request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(search_request, requestTag);

    }

    public void loadMoreVideos() {
        // The old player is released before the list is hidden, and appendVideos builds the next
        // one.
        releasePlayer();

        recyclerView.setVisibility(View.GONE);
        pBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        Request<String> more_video = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_videodata_user_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                swipeRefresh.setRefreshing(false);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    appendVideos(jsonObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
                Log.d("respo",error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // A logged-in user's id goes in user_id. Otherwise user_id repeats the video
                // owner's id, which is always sent as video_user_id.
                if (userPrefs.isLogin()) {
                    params.put("user_id", userPrefs.getUsersId());
                    } else {
                    params.put("user_id",videoUserId);
                }
                params.put("video_user_id",videoUserId);
                return params;
            }
        };
        more_video.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(more_video, requestTag);

    }

    public void releasePlayer() {
        if (player != null) {
            // The listener is removed before release, so the released player's state changes no
            // longer toggle pBar.
            player.removeListener(this);
            player.release();
        }
    }

    public void setupRecyclerView() {
        // The adapter reports the item position, the item and the tapped view, and the switch
        // dispatches on the tapped view's id.
        videoAdapter = new VideoFeedAdapter(context, videoList, (position, videoItem, view) -> {
            ImageView commentImage = view.findViewById(R.id.comment_image);
            switch (view.getId()) {
                case R.id.comment_layout:
                    // "Private" opens nothing, and "Friends" opens comments only when
                    // followingFlag is "true". Any other value always opens them.
                    if (videoItem.commentVideoFlag.contentEquals("Private")) {
                        // comments are closed on private videos
                    } else {
                        if (videoItem.commentVideoFlag.contentEquals("Friends")) {
                            if (videoItem.followingFlag.contentEquals("true")) {
                                showCommentFragment(videoItem);
                            }
                        } else {
                            showCommentFragment(videoItem);
                        }
                    }
                    break;
                case R.id.like_layout:
                    // Liking requires a logged-in user, because toggleLike sends the stored user
                    // id.
                    if (userPrefs.isLogin()) {
                        toggleLike(position, videoItem);
                    } else {
                        Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.shared_layout:
                    // The sheet reports its choice through the "action" key of a Bundle. Only
                    // "save" is handled, and it starts downloadVideo.
                    VideoActionSheet videoActionSheet = new VideoActionSheet(SearchingVideoPlayActivity.this, videoItem, position, new ActionListener() {
                        @Override
                        public void onAction(Bundle bundle) {
                            String action = bundle.getString("action");
                            if (action.equals("save")) {
                                downloadVideo(videoItem);
                            }
                        }
                    });
                    videoActionSheet.show(getSupportFragmentManager(), "");
                    break;
                case R.id.user_pic:
                    // The tapped item is handed to the profile screen through the shared holder.
                    SelectedVideoHolder.selectedVideo = videoList.get(position);
                    Intent intent = new Intent(SearchingVideoPlayActivity.this, SearchUserProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;

            }

        });
        // Stable ids let RecyclerView keep item views across the full notifyDataSetChanged
        // refreshes used throughout this class.
        videoAdapter.setHasStableIds(true);
        // Set before the adapter is attached, so the pending scroll is applied on the first layout
        // and the list opens at startPosition.
        recyclerView.getLayoutManager().scrollToPosition(startPosition);
        recyclerView.setAdapter(videoAdapter);
    }

    public final void bindViews() {
        // This is the blocking dialog that toggleLike shows while its request runs.
        loadingHelper = new LoadingDialog(SearchingVideoPlayActivity.this);
        swipeRefresh = findViewById(R.id.swiperefresh1);
        pBar = findViewById(R.id.p_bar);
        loadingAnimation = findViewById(R.id.progressBar);
        noInternetLayout = findViewById(R.id.llNoInternet);
        refreshButton = findViewById(R.id.btnRefresh);
        backButton = findViewById(R.id.imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the activity, and onDestroy releases the player.
                finish();
            }
        });
        recyclerView = findViewById(R.id.recylerviewAllVideos);

    }

    public boolean isCommentFragmentShown() {
        // Only showCommentFragment pushes back-stack entries in this class, so a nonzero count
        // means the comments are open.
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    public final void setupRetryButton() {
        refreshButton.setOnClickListener(v -> {
            // Resets both parallel lists and the indexes, so that the reloaded first page starts
            // at index 0 with no stale sources.
            noInternetLayout.setVisibility(View.GONE);

            videoList.clear();
            mediaSources.clear();
            currentPlayingIndex = -1;
            lastPageIndex = 0;

            loadSearchResults();

        });
    }

    public final void setupScrollListener() {
        // Stored in a field because playVideoAt looks up the visible item's view through it.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Snapping leaves exactly one full-height item on screen after each fling, which keeps
        // offset divided by height on whole indices.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // each item fills the list, so the scroll offset gives the visible index
                int newIndex = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // For example, 5 videos plus the placeholder give size 6, and landing on index 5
                // records lastPageIndex 5 and requests more. An empty search leaves only the
                // placeholder, so index 0 already triggers loadMoreVideos.
                if (newIndex == videoList.size() - 1) {
                    lastPageIndex = newIndex;
                    loadMoreVideos();
                } else if (newIndex != currentPlayingIndex) {
                    currentPlayingIndex = newIndex;
                    releasePlayer();
                    playVideoAt(currentPlayingIndex);
                }
            }
        });
    }

    public final void setupSwipeRefresh() {
        // Places the refresh spinner between 0 and 200 pixels from the top.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoList.clear();
                mediaSources.clear();
                currentPlayingIndex = -1;
                lastPageIndex = 0;
                // The current video pauses while the first page is fetched again.
                if (player != null) player.setPlayWhenReady(false);
                loadSearchResults();

            }
        });
    }


    public final void parseInitialVideos(JSONObject response) {
        try {
            // Every getString or getInt here throws when its key is missing, which aborts the loop
            // into the catch. Videos appended in earlier iterations stay in both lists.
            JSONArray feedArray = response.getJSONArray("videodata");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                VideoItem2 video = new VideoItem2();
                video.name = feedObj.getString("name");
                video.username = feedObj.getString("username");
                video.userId = feedObj.getString("user_id");
                video.username = feedObj.getString("username");
                // avatar_url may be absent and then becomes an empty string.
                video.avatarUrl = feedObj.optString("avatar_url");
                video.videoName = feedObj.optString("video_name");
                video.videoId = feedObj.getString("video_id");
                video.videoUrl = feedObj.getString("video_url");
                video.thumbnailUrl = feedObj.getString("thumbnail_url");
                video.commentsCount = feedObj.getString("comments_count");

                String videoName = feedObj.getString("video_name");

                String musicUserId = feedObj.getString("music_user_id");
                video.musicId = feedObj.getString("music_id");
                video.musicName = feedObj.getString("music_name");
                video.musicOriginal = feedObj.getString("music_original");

                video.likeCount = feedObj.getString("like_count");

                video.downloaded = feedObj.getString("downloaded");

                video.hashtags = feedObj.getString("hashtags");

                video.likeFlag = feedObj.getString("like_flag");

                video.following = feedObj.getString("following");
                video.heart = feedObj.getString("heart");

                video.followingFlag = feedObj.getString("following_flag");

                String likeVideoFlag = feedObj.getString("like_video_flag");

                video.commentVideoFlag = feedObj.getString("comment_video_flag");

                // follower must be numeric; getInt throws otherwise.
                video.follower = feedObj.getInt("follower");

                video.accountsMode  = feedObj.getString("accounts_mode");

                video.bio = feedObj.getString("bio");

                video.viewProfileCounter = feedObj.getString("view_profile_counter");
                video.playCounter = feedObj.getString("play_counter");

                // The player streams from the proxy URL returned by the app's media cache rather
                // than from video_url itself.
                String url = AppController.getInstance().getMediaCache(SearchingVideoPlayActivity.this).getProxyUrl(video.videoUrl);
                // Requests carry a user agent built from "VidTok".
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));

                // Added in the same iteration as the video, so that the two lists stay
                // index-aligned.
                mediaSources.add(mediaSource);
                videoList.add(video);
            }

            // The empty item marks the end of the feed, and scrolling onto it triggers
            // loadMoreVideos. It has no media source and must never be passed to playVideoAt.
            VideoItem2 videoItem = new VideoItem2();

            videoList.add(videoItem);
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            pBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // Runs after each successful first-page load, including refreshes, and replaces the
            // static adapter each time.
            setupRecyclerView();
        } catch (JSONException e) {
            e.printStackTrace();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buffering shows the spinner; ready hides it.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Other states, such as idle and ended, leave the spinner as it is.
        if(playbackState == Player.STATE_BUFFERING){
            pBar.setVisibility(View.VISIBLE);
        }else if(playbackState == Player.STATE_READY){
            pBar.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the placeholder first. If the page is empty it is re-added and the list shown again,
     * and playback is not restarted until the user scrolls back to a video.
     */
    public final void appendVideos(JSONObject response) {
        // Removes the placeholder that parseInitialVideos or an earlier call appended.
        videoList.remove(videoList.size() - 1);
        try {
            JSONArray feedArray = response.getJSONArray("videodata");
            if (feedArray.length() != 0) {
                for (int i = 0; i < feedArray.length(); i++) {
                    JSONObject feedObj = feedArray.getJSONObject(i);
                    VideoItem2 video = new VideoItem2();
                    video.name = feedObj.getString("name");
                    video.username = feedObj.getString("username");
                    video.userId = feedObj.getString("user_id");
                    video.username = feedObj.getString("username");
                    video.avatarUrl = feedObj.optString("avatar_url");
                    video.videoName = feedObj.optString("video_name");
                    video.videoId = feedObj.getString("video_id");
                    video.videoUrl = feedObj.getString("video_url");
                    video.thumbnailUrl = feedObj.getString("thumbnail_url");
                    video.commentsCount = feedObj.getString("comments_count");

                    String videoName = feedObj.getString("video_name");

                    String musicUserId = feedObj.getString("music_user_id");
                    video.musicId = feedObj.getString("music_id");
                    video.musicName = feedObj.getString("music_name");
                    video.musicOriginal = feedObj.getString("music_original");

                    video.likeCount = feedObj.getString("like_count");

                    video.downloaded = feedObj.getString("downloaded");

                    video.hashtags = feedObj.getString("hashtags");

                    video.likeFlag = feedObj.getString("like_flag");

                    video.following = feedObj.getString("following");
                    video.heart= feedObj.getString("heart");
                    video.followingFlag = feedObj.getString("following_flag");

                    String likeVideoFlag = feedObj.getString("like_video_flag");
                    // follower must be numeric; getInt throws otherwise.
                    video.follower = feedObj.getInt("follower");

                    video.commentVideoFlag = feedObj.getString("comment_video_flag");

                    video.bio = feedObj.getString("bio");

                    video.viewProfileCounter = feedObj.getString("view_profile_counter");

                    // Unlike the first page, music_flag is required here too; a missing key
                    // aborts the rest of the page.
                    video.playCounter = feedObj.getString("play_counter");

                    video.musicFlag = feedObj.getString("music_flag");


                    // Same proxy lookup as on the first page, keeping the new sources aligned with
                    // the videos appended in this loop.
                    String url = AppController.getInstance().getMediaCache(SearchingVideoPlayActivity.this).getProxyUrl(video.videoUrl);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
                    mediaSources.add(mediaSource);
                    videoList.add(video);

                }
                // A new placeholder goes after the batch, so scrolling to the end requests the
                // following page.
                VideoItem2 videoItem = new VideoItem2();
                videoList.add(videoItem);


                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                pBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                videoAdapter.notifyDataSetChanged();
                // For example, 5 videos put the placeholder at 5. After 3 new videos, indexes 5 to
                // 7 are videos and 8 is the placeholder, and the video now at 5 plays.
                playVideoAt(lastPageIndex);
            } else {
                videoList.add(new VideoItem2());
                // loadMoreVideos released the old player, so -1 makes the next scroll onto any
                // real index differ and build a new one.
                currentPlayingIndex = -1;
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public void downloadVideo(VideoItem2 videoItem) {
        // Both flags false make the dialog impossible to dismiss by touch or back; only
        // dismissProgress closes it.
        showProgressDialog(context, false, false);
        PRDownloader.initialize(getApplicationContext());
        // The file goes to a VidTok folder in external storage, named after the video id.
        // scanVideoFile rebuilds the same path, so the two must stay in step.
        DownloadRequest downloadRequest = PRDownloader.download(videoItem.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", videoItem.videoId + ".mp4").build();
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
                    public void onProgress(Progress progressInfo) {
                        // Computed in long arithmetic and then halved. For example, 60 of 100
                        // bytes gives 60 percent and sets the bar to 30.
                        long percent = (progressInfo.currentBytes * 100) / progressInfo.totalBytes;
                        int progress = (int) percent / 2;
                        setDownloadProgress(progress);
                    }
                });
        downloadRequest.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The dialog closes before the scan, which registers the saved file with
                        // the media store.
                        dismissProgress();
                        scanVideoFile(videoItem);
                    }

                    @Override
                    public void onError(Error error) {
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                });
    }

    public void scanVideoFile(VideoItem2 videoItem) {
        String filePath = Environment.getExternalStorageDirectory() + "/VidTok/" + videoItem.videoId + ".mp4";
        // With null MIME types the scanner infers the type from the .mp4 extension. The callback
        // only logs the resulting path and URI.
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }


    public void showLikeAnimation(VideoItem2 videoItem, RelativeLayout viewLayout, MotionEvent e) {
        // Shifts the image 100 pixels up and left of the touch. For example, a touch at (300, 500)
        // gives margins of (200, 400).
        int x_cord = (int) e.getX() - 100;
        int y_cord = (int) e.getY() - 100;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView img = new ImageView(context);
        lp.setMargins(x_cord, y_cord, 0, 0);
        img.setLayoutParams(lp);
        // A likeFlag of "true" shows ic_like, and any other value shows ic_like_fill.
        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        viewLayout.addView(img);
        Animation animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is removed once the fade ends, so repeated taps do not leave views
                // piling up in the layout.
                viewLayout.removeView(img);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img.startAnimation(animFadeOut);
    }

    public final void showCommentFragment(VideoItem2 videoItem) {

        // commentsCount must be numeric, or parseInt throws NumberFormatException.
        int commentsNo = Integer.parseInt(videoItem.commentsCount);
        // The activity is passed as the CommentCallback, so the fragment's results arrive in
        // onResult.
        Fragment fragment = new CommentFragment(commentsNo, this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four resources are the enter, exit, pop-enter and pop-exit animations, in that
        // order.
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putSerializable("video_data", videoItem);
        fragment.setArguments(args);
        // This back-stack entry is what isCommentFragmentShown counts, and pressing back pops it.
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, fragment);

        transaction.commit();
    }

    public static void showProgressDialog(Context context, boolean outsideTouchCancelable, boolean backCancelable) {
        // Overwrites any earlier dialog reference, so dismissProgress only reaches the latest
        // dialog.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        // Published statically for setDownloadProgress.
        downloadProgressBar = progressDialog.findViewById(R.id.pbar);

        if (!outsideTouchCancelable) {
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!backCancelable) {
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void toggleLike(int position, VideoItem2 videoItem) {
        loadingHelper.show();
        final String action;

        // The count changes at once, but the flag changes only after the server answers. For
        // example, a likeCount of "10" with a likeFlag of "true" becomes "9" and sends "dislike".
        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            videoItem.likeCount = "" + (Integer.parseInt(videoItem.likeCount) - 1);
            action = "dislike";
        } else {
            videoItem.likeCount = "" + (Integer.parseInt(videoItem.likeCount) + 1);
            action = "like";
        }

        Request<String> like_request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl+"vidtok_action_master.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loadingHelper.dismiss();
                swipeRefresh.setRefreshing(false);
                // Putting the same item back at the same index and refreshing the whole adapter
                // redraws its count and like state.
                videoList.remove(position);
                if (action.equalsIgnoreCase("like")) {
                    videoItem.likeFlag = "true";
                } else {
                    videoItem.likeFlag = "false";
                }
                videoList.add(position, videoItem);
                videoAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingHelper.dismiss();
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoItem.videoId);
                params.put("user_id", userPrefs.getUsersId());
                params.put("video_user_id", videoItem.userId);
                params.put("action", action);
                // Likes carry no content, so an empty string is sent.
                params.put("content", "");
                return params;
            }
        };
        like_request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(like_request, requestTag);
    }


    // receives the new comment count, or "error"
    @Override
    public void onResult(String result) {
        if (result.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            int commentCount = Integer.parseInt(result);
            // Updates the item at currentPlayingIndex, so a video must be playing while the
            // comment fragment is open; -1 would throw here.
            VideoItem2 videoItem = videoList.get(currentPlayingIndex);
            videoItem.commentsCount = "" + commentCount;
            videoList.remove(currentPlayingIndex);
            videoList.add(currentPlayingIndex, videoItem);
            // The refresh redraws the new comment count on screen.
            videoAdapter.notifyDataSetChanged();

        }
    }


}
