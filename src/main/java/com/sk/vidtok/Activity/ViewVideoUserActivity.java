/*
 * Shows one user's videos as a vertically paged, full-screen feed that plays one item at a time
 * with ExoPlayer. Videos are fetched over Volley and parsed into two parallel lists: items for the
 * adapter and media sources for the player, joined by index. The scroll listener turns the scroll
 * offset into a page index and releases and rebuilds the player for that page. On the last page it
 * instead fetches more. Each played video id is added to a JSON array kept in preferences and
 * posted to the counter endpoint when the activity is destroyed.
 */
package com.sk.vidtok.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import app.adapter.VideoFeedAdapter;
import app.fragments.CommentFragment;
import app.fragments.VideoActionSheet;
import app.util.ApiConfig;
import app.util.LoadingDialog;
import com.sk.vidtok.helper.PrefManager;
import app.holder.SelectedVideoHolder;
import app.listener.ActionListener;
import app.listener.CommentCallback;
import app.model.VideoItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Player.Listener to show or hide the buffering bar, and CommentCallback to take the
 * new comment count back from the comment fragment.
 */
public class ViewVideoUserActivity extends AppCompatActivity implements Player.Listener, CommentCallback {

    /**
     * Index of the trailing placeholder when a load-more was triggered; static, so it is shared by
     * every instance and survives the activity. It is reset to 0 on refresh.
     */
    public static int lastPosition = 0;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Page whose video is playing; -1 means none yet, so the next scroll event at page 0 still
     * counts as a change.
     */
    public int currentPosition = -1;
    /**
     * Cycles 0 to 4, one step per played video; nothing else in this class reads it.
     */
    public int counter = 0;
    public LinearLayoutManager layoutManager;
    public LinearLayout noInternetLayout;
    public Button refreshButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Position passed in by the caller; the list scrolls there and it is sent as last_no on every
     * fetch.
     */
    public int startPosition;
    public Context context;
    /**
     * Holds one item per loaded video plus one trailing empty placeholder, so its size is always
     * one more than mediaSources once loaded.
     */
    public ArrayList<VideoItem2> videoList = new ArrayList<>();
    public VideoFeedAdapter adapter;
    public String requestTag = "json_obj_req";
    public PrefManager prefs;
    /**
     * Play state saved in onPause and read in onResume, so a video paused by the user stays paused
     * after the activity comes back.
     */
    public boolean resumePlayback;
    /**
     * Only one player exists at a time; playVideo replaces this reference, so the old one must be
     * released first.
     */
    public SimpleExoPlayer player;
    public LottieAnimationView loadingAnimation;
    public ImageView backButton;
    /**
     * Parallel to videoList: index i holds the media source for videoList item i; the placeholder
     * has no entry.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    public AppController appController;
    public LoadingDialog loader;
    public JSONObject videoIdObject;
    /**
     * Grows by one object per playVideo call and is never emptied here, so each write to
     * preferences stores every id played since creation, repeats included.
     */
    public JSONArray viewedVideoIds = new JSONArray();
    /**
     * Static so the static progress helpers can reach the dialog made by showProgressDialog; a new
     * call replaces it.
     */
    public static Dialog progressDialog;

    /**
     * Cleared to null by dismissProgressDialog so late progress callbacks do nothing.
     */
    public static ProgressBar downloadProgressBar;

    public ViewVideoUserActivity() {
        new Paint();
    }

    /**
     * The null check lets download callbacks keep calling after the dialog has been dismissed.
     */
    public static void setDownloadProgress(int progress) {
        if (downloadProgressBar != null)
            downloadProgressBar.setProgress(progress);
    }

    /**
     * Order matters: views are bound before the refresh button, recycler and swipe setup use them,
     * and loadVideos runs last because its callbacks touch all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video_user);

        context = this;
        prefs = new PrefManager(context);
        getIntent().getStringExtra("user_id");
        startPosition = getIntent().getIntExtra("positionbid", 0);
        initViews();
        appController = AppController.getInstance();
        AppController.isMainScreen = false;
        setupRefreshButton();
        setupRecyclerView();
        setupSwipeRefresh();
        loadVideos();
    }

    /**
     * The counter is sent after release, from prefs rather than from viewedVideoIds, so it carries
     * whatever playVideo stored last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        sendVideoCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            resumePlayback = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Resumes only if playback was on at pause time and no fragment is on the back stack, so an
     * open comment panel keeps the video paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null && resumePlayback) {
            if (!hasBackStack()) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * A refresh empties both parallel lists together and resets both positions so paging and
     * playback start again from page 0. The player is paused, not released, until a new page
     * plays.
     */
    public final void setupSwipeRefresh() {
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoList.clear();
                mediaSources.clear();
                currentPosition = -1;
                lastPosition = 0;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                loadVideos();
            }


        });
    }

    /**
     * Posts the stored array of viewed ids. If the key is absent the default "[{}]" is sent. Only
     * a response with success true clears the stored string; a parse error or network error leaves
     * it for the next send.
     */
    public void sendVideoCounter() {
        StringRequest counterVideo = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_video_counter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("success");

                            if (status) {
                                prefs.putString("arrayvideoid", "");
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
                Map<String, String> params = new HashMap<>();
                params.put("video_ids", "" + prefs.getString("arrayvideoid", "[{}]"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(counterVideo, "VIDTOK_VIDEO_COUNTER");
    }

    /**
     * LoadingDialog is created here because likeVideo shows it; the back button just finishes the
     * activity.
     */
    public final void initViews() {
        loader = new LoadingDialog(this);
        swipeRefresh = findViewById(R.id.swiperefresh1);
        progressBar = findViewById(R.id.p_bar);
        loadingAnimation = findViewById(R.id.progressBar);
        noInternetLayout = findViewById(R.id.llNoInternet);
        refreshButton = findViewById(R.id.btnRefresh);
        backButton = findViewById(R.id.imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recylerviewAllVideos);
    }

    /**
     * True while any fragment transaction, such as the comment panel added by openComments, is on
     * the back stack.
     */
    public boolean hasBackStack() {
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }


    /**
     * Does the same reset as the swipe refresh, for retrying after the no-internet layout was
     * shown, but does not pause the player.
     */
    public final void setupRefreshButton() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetLayout.setVisibility(View.GONE);
                videoList.clear();
                mediaSources.clear();
                currentPosition = -1;
                lastPosition = 0;
                loadVideos();
            }
        });
    }

    /**
     * PagerSnapHelper snaps the list to whole pages, which is what lets onScrolled treat offset
     * divided by height as a page index.
     */
    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Integer division gives the page index, for example an offset of 3840 in a list
                // 1920 tall gives page 2.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Reaching the placeholder, for example page 5 of a list of five videos plus
                // placeholder (size 6), loads more instead of playing; lastPosition keeps that
                // index so the first new video can play there.
                if (position == videoList.size() - 1) {
                    lastPosition = position;
                    loadMoreVideos();
                } else if (position != currentPosition) {
                    currentPosition = position;
                    releasePlayer();
                    playVideo(currentPosition);
                }
            }
        });
    }

    /**
     * Clears only videoList here; callers that also want mediaSources cleared do that first, since
     * parseVideos appends to both.
     */
    public void loadVideos() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        videoList.clear();
        StringRequest getVideos = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_videodata_user_wise_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stops the swipe spinner for both pull-to-refresh and first load; a body
                        // that isn't valid JSON is only logged and the loading animation stays on
                        // screen.
                        swipeRefresh.setRefreshing(false);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            parseVideos(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // A logged-in viewer is sent as user_id; otherwise the selected video's owner
                // fills both ids. SelectedVideoHolder.selectedVideo must be set before this
                // activity opens.
                Map<String, String> params = new HashMap<>();
                if (prefs.isLoggedIn()) {
                    params.put("user_id", prefs.getUserId());
                } else {
                    params.put("user_id", SelectedVideoHolder.selectedVideo.userId);
                }
                params.put("video_user_id", SelectedVideoHolder.selectedVideo.userId);
                params.put("last_no", "" + startPosition);
                return params;
            }
        };
        // Timeout of 30000 ms with zero retries, so a slow or failed request goes straight to the
        // error listener.
        getVideos.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(getVideos, requestTag);
    }

    /**
     * Each getString or getInt throws on a missing key, which ends the loop. Items already added
     * stay in both lists, but the placeholder is not added and the adapter is not built.
     * avatar_url uses optString, so it may be absent and then yields an empty string.
     */
    public final void parseVideos(JSONObject jObj) {
        try {
            JSONArray jsonarray = jObj.getJSONArray("videodata");
            for (int i = 0; i < jsonarray.length(); i++) {
                VideoItem2 videoItem = new VideoItem2();
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                videoItem.name = jsonobject.getString("name");
                videoItem.userId = jsonobject.getString("user_id");
                videoItem.username = jsonobject.getString("username");
                videoItem.videoId = jsonobject.getString("video_id");
                videoItem.videoUrl = jsonobject.getString("video_url");
                videoItem.thumbnailUrl = jsonobject.getString("thumbnail_url");
                // These reads keep no value but still throw if the key is missing.
                jsonobject.getString("created_time");
                videoItem.commentsCount = jsonobject.getString("comments_count");
                jsonobject.getString("video_name");
                jsonobject.getString("music_user_id");
                videoItem.musicId = jsonobject.getString("music_id");
                videoItem.musicName = jsonobject.getString("music_name");
                videoItem.musicOriginal = jsonobject.getString("music_original");
                videoItem.avatarUrl = jsonobject.optString("avatar_url");
                videoItem.likeCount = jsonobject.getString("like_count");
                videoItem.downloaded = jsonobject.getString("downloaded");
                videoItem.hashtags = jsonobject.getString("hashtags");
                videoItem.userId = jsonobject.getString("user_id");
                videoItem.likeFlag = jsonobject.getString("like_flag");
                videoItem.followingFlag = jsonobject.getString("following_flag");
                videoItem.heart = jsonobject.getString("heart");
                videoItem.follower = jsonobject.getInt("follower");
                videoItem.following = jsonobject.getString("following");
                jsonobject.getString("like_video_flag");
                videoItem.commentVideoFlag = jsonobject.getString("comment_video_flag");
                videoItem.viewProfileCounter = jsonobject.getString("view_profile_counter");
                videoItem.playCounter = jsonobject.getString("play_counter");
                videoItem.musicFlag = jsonobject.getString("music_flag");

                // play through the caching proxy
                String videoURL = AppController.getInstance().getMediaCache(context).getProxyUrl(videoItem.videoUrl);

                // Each item gets its own progressive source built from the proxy URL, added in the
                // same step as the item so both lists keep matching indexes.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(videoURL)));
                mediaSources.add(videoSource);
                videoList.add(videoItem);
            }
            // trailing placeholder item that triggers loading more
            VideoItem2 videoItem = new VideoItem2();
            videoList.add(videoItem);
            // The feed is shown only after the whole array parsed, then setupAdapter builds a new
            // adapter over the refilled list.
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public final void parseMoreVideos(JSONObject jObj) {
        // This drops the trailing placeholder before new items are appended and adds it again
        // after them. If the response holds no videos, the placeholder stays and the list shows
        // again.
        try {
            JSONArray jsonarray = jObj.getJSONArray("videodata");
            if (jsonarray.length() != 0) {
                // Removing the last element drops the placeholder, so the first new video lands at
                // its old index. With five videos and the placeholder at 5, three new videos take
                // indexes 5 to 7 and the placeholder moves to 8.
                videoList.remove(videoList.size() - 1);
                for (int i = 0; i < jsonarray.length(); i++) {
                    VideoItem2 videoItem = new VideoItem2();
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    videoItem.name = jsonobject.getString("name");
                    videoItem.userId = jsonobject.getString("user_id");
                    videoItem.username = jsonobject.getString("username");
                    videoItem.avatarUrl = jsonobject.optString("avatar_url");
                    videoItem.videoId = jsonobject.getString("video_id");
                    videoItem.videoUrl = jsonobject.getString("video_url");
                    videoItem.thumbnailUrl = jsonobject.getString("thumbnail_url");
                    jsonobject.getString("created_time");
                    videoItem.commentsCount = jsonobject.getString("comments_count");
                    jsonobject.getString("video_name");
                    jsonobject.getString("music_user_id");
                    videoItem.musicId = jsonobject.getString("music_id");
                    videoItem.musicName = jsonobject.getString("music_name");
                    videoItem.musicOriginal = jsonobject.getString("music_original");
                    // like_count is read as a number here, unlike in parseVideos; a non-numeric
                    // value throws and ends the loop.
                    videoItem.likeCount = String.valueOf(jsonobject.getInt("like_count"));
                    videoItem.downloaded = jsonobject.getString("downloaded");
                    videoItem.hashtags = jsonobject.getString("hashtags");
                    videoItem.userId = jsonobject.getString("user_id");
                    videoItem.likeFlag = jsonobject.getString("like_flag");
                    videoItem.following = jsonobject.getString("following");
                    videoItem.heart = jsonobject.getString("heart");
                    videoItem.followingFlag = jsonobject.getString("following_flag");
                    jsonobject.getString("like_video_flag");
                    videoItem.follower = jsonobject.getInt("follower");
                    videoItem.commentVideoFlag = jsonobject.getString("comment_video_flag");
                    // bio is read only in this method; items from the first load leave it unset.
                    videoItem.bio = jsonobject.getString("bio");
                    videoItem.playCounter = jsonobject.getString("play_counter");
                    videoItem.musicFlag = jsonobject.getString("music_flag");

                    String videoURL = AppController.getInstance().getMediaCache(context).getProxyUrl(videoItem.videoUrl);

                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(videoURL)));
                    mediaSources.add(videoSource);
                    videoList.add(videoItem);
                }
                VideoItem2 videoItem = new VideoItem2();
                videoList.add(videoItem);
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // The existing adapter is reused because it holds the same videoList; then
                // lastPosition, the old placeholder index, now points at the first new video and
                // its matching media source.
                adapter.notifyDataSetChanged();
                playVideo(lastPosition);

            } else {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks inside a row come back with the row's position, item and the clicked view, and the
     * view id chooses the action.
     */
    public void setupAdapter() {
        adapter = new VideoFeedAdapter(context, videoList, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(int position, final VideoItem2 videoItem, View view) {
                switch (view.getId()) {
                    case R.id.like_layout:
                        if (prefs.isLoggedIn()) {
                            likeVideo(position, videoItem);
                        } else {
                            Toast.makeText(context, "Login First!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.comment_layout:
                        // Comments open only when commentVideoFlag is neither Private nor Friends,
                        // or is Friends and followingFlag is "true".
                        if (videoItem.commentVideoFlag.contentEquals("Private")) {
                        } else {
                            if (videoItem.commentVideoFlag.contentEquals("Friends")) {
                                if (videoItem.followingFlag.contentEquals("true")) {
                                    openComments(videoItem);
                                } else {
                                }
                            } else {
                                openComments(videoItem);
                            }
                        }
                        break;
                    case R.id.shared_layout:

                            // The action sheet reports its choice in a Bundle; only the "save"
                            // action is handled, by downloading the video.
                            new VideoActionSheet(ViewVideoUserActivity.this, videoItem, position, new ActionListener() {
                                @Override
                                public void onAction(Bundle bundle) {
                                    if (bundle.getString("action").equals("save")) {
                                        downloadVideo(videoItem);
                                    }
                                }
                            }).show(getSupportFragmentManager(), "");


                        break;
                    case R.id.user_pic:
                        // Tapping the avatar returns to the previous screen rather than opening a
                        // new one.
                        finish();
                        break;
                }
            }
        });
        adapter.setHasStableIds(true);
        // Scrolls to the caller's position before the adapter is attached, so the first layout
        // starts on that page.
        recyclerView.getLayoutManager().scrollToPosition(startPosition);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Downloads the original video URL, not the cache proxy, to a VidTok folder in external
     * storage, named after the video id with an .mp4 suffix. The progress dialog opens first so
     * the progress bar exists when callbacks start.
     */
    public void downloadVideo(VideoItem2 videoItem) {
        showProgressDialog(context, false, false);
        PRDownloader.initialize(getApplicationContext());
        DownloadRequest downloadLoader = PRDownloader.download(
                videoItem.videoUrl,
                Environment.getExternalStorageDirectory() + "/VidTok/",
                videoItem.videoId + ".mp4").build();

        downloadLoader.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });

        downloadLoader.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        });

        downloadLoader.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });

        downloadLoader.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // The percentage uses currentBytes*100/totalBytes, for example 50 of 200 bytes
                // gives 25.
                long per = (int) (progress.currentBytes * 100 / progress.totalBytes);
                setDownloadProgress((int) per / 2);
            }
        });


        downloadLoader.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // After the file is written it is handed to the media scanner so it shows up in
                // the device's media apps.
                dismissProgressDialog();
                scanFile(videoItem);
            }
            @Override
            public void onError(Error error) {
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });

    }

    /**
     * The bar is cleared before the dialog is cancelled so any progress callback that still
     * arrives finds null and does nothing.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            downloadProgressBar = null;
            progressDialog.cancel();
        }
    }


    /**
     * Builds the same path that downloadVideo wrote to; the two must stay in step.
     */
    public void scanFile(final VideoItem2 videoItem) {
        MediaScannerConnection.scanFile(ViewVideoUserActivity.this,
                new String[]{Environment.getExternalStorageDirectory() + "/VidTok/" + videoItem.videoId + ".mp4"},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Releases the player and hides the list while fetching; parseMoreVideos shows it again and
     * restarts playback, and the error listener shows the no-internet layout instead.
     */
    public void loadMoreVideos() {
        releasePlayer();
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        StringRequest getVideos = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_videodata_user_wise_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeRefresh.setRefreshing(false);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            parseMoreVideos(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (prefs.isLoggedIn()) {
                    params.put("user_id", prefs.getUserId());
                } else {
                    params.put("user_id", SelectedVideoHolder.selectedVideo.userId);
                }
                params.put("video_user_id", SelectedVideoHolder.selectedVideo.userId);
                params.put("last_no", "" + startPosition);
                return params;
            }
        };
        getVideos.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(getVideos, requestTag);
    }

    /**
     * Removes this activity as listener before release, so state callbacks from the old player
     * can't reach the buffering bar. The field keeps pointing at the released player until
     * playVideo replaces it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Integer.parseInt throws if commentsCount isn't a decimal integer. The fragment is put on the
     * back stack, so Back closes it and hasBackStack reports it while it is open. The item travels
     * as a Serializable argument.
     */
    public final void openComments(VideoItem2 videoItem) {
        int commentCount = Integer.parseInt(videoItem.commentsCount);
        Fragment newFragment = new CommentFragment(commentCount, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_data", videoItem);
        newFragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, newFragment);
        transaction.commit();
    }

    /**
     * The count is changed at once from the current likeFlag, for example "true" and 10 sends
     * "dislike" and shows 9. The flag itself is flipped only when a response arrives, and the
     * response body is not checked.
     */
    public void likeVideo(final int position, final VideoItem2 videoItem) {
        loader.show();

        String action;

        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            action = "dislike";
            videoItem.likeCount = "" + (Integer.parseInt(videoItem.likeCount) - 1);
        } else {
            action = "like";
            videoItem.likeCount = "" + (Integer.parseInt(videoItem.likeCount) + 1);
        }

        StringRequest sendRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_action_master.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loader.dismiss();
                        swipeRefresh.setRefreshing(false);
                        // Removing and adding at the same index keeps the order while the whole
                        // adapter is refreshed to show the new flag and count.
                        videoList.remove(position);
                        if (action.equalsIgnoreCase("like")) {
                            videoItem.likeFlag = "true";
                        } else {
                            videoItem.likeFlag = "false";
                        }
                        videoList.add(position, videoItem);
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoItem.videoId);
                params.put("user_id", prefs.getUserId());
                params.put("video_user_id", videoItem.userId);
                params.put("action", action);
                params.put("content", "");
                return params;
            }
        };
        sendRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        AppController.getInstance().addToRequestQueue(sendRequest, requestTag);
    }

    /**
     * Shows the bar while buffering and hides it once ready; other states leave it as it is.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a built player to have been released by the caller and the row at position to be
     * attached: findViewByPosition returns null for a row that isn't laid out, and the next line
     * would then throw.
     */
    public void playVideo(int position) {

        VideoItem2 videoItem = videoList.get(position);

        // remember the viewed video id for the play counter
        try {
            // Each call adds a new object, so a video played twice appears twice in the stored
            // array.
            videoIdObject = new JSONObject();
            videoIdObject.put("video_id", "" + videoItem.videoId);
            viewedVideoIds.put(videoIdObject);
            prefs.putString("arrayvideoid", "" + viewedVideoIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh track selector and player are built on every call, so each page change creates a
        // new player.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());

        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // Uses the source at the same index as the item, which relies on mediaSources and
        // videoList staying parallel.
        player.prepare(mediaSources.get(position));

        // repeat all
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(ViewVideoUserActivity.this);

        final View view = layoutManager.findViewByPosition(position);
        PlayerView playerView = view.findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        RelativeLayout mainLayout = view.findViewById(R.id.mainlayout);
        TextView desTxt = view.findViewById(R.id.desc_txt);
        RelativeLayout songLayout = view.findViewById(R.id.sound_image_layout);
        // Starts the rotating sound icon on the row that is now playing.
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        songLayout.startAnimation(rotation);

        counter = counter + 1;
        // Wraps after 4, for example 4 becomes 5 and is reset to 0.
        if (counter > 4) counter = 0;
        // Replaces any earlier touch listener on this row so taps act on the player that was just
        // built.
        playerView.setOnTouchListener(new VideoTouchListener(ViewVideoUserActivity.this, player, videoItem, mainLayout, position));
    }

    /**
     * Turns raw touches on a row's video into gestures. It keeps the row's player, item, overlay
     * layout and position, so a like uses the row's own data.
     */
    private class VideoTouchListener implements View.OnTouchListener {
        GestureDetector gestureDetector = null;
        ViewVideoUserActivity activity;
        VideoItem2 videoItem;
        RelativeLayout layout;
        SimpleExoPlayer rowPlayer;
        int position;


        public VideoTouchListener(ViewVideoUserActivity activity, SimpleExoPlayer rowPlayer, VideoItem2 videoItem, RelativeLayout layout, int position) {
            super();
            this.activity = activity;
            this.rowPlayer = rowPlayer;
            this.videoItem = videoItem;
            this.layout = layout;
            this.position = position;
            // The detector needs the activity context; VideoGestureListener decides what each
            // gesture does.
            gestureDetector = new GestureDetector(this.activity.context, new VideoGestureListener());

        }

        private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap also restarts a paused video before liking it.
                if (!rowPlayer.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                }
                // The heart animation is drawn before likeVideo so it reflects the state before
                // the like changes.
                if (prefs.isLoggedIn()) {
                    activity.showLikeAnimation(videoItem, layout, e);
                    activity.likeVideo(position, videoItem);
                } else {
                    Toast.makeText(activity, "Login First!", Toast.LENGTH_SHORT).show();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                // A single tap toggles play and pause; returning true reports the tap as handled.
                if (!rowPlayer.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                } else {
                    player.setPlayWhenReady(false);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                super.onFling(e1, e2, velocityX, velocityY);
                float swipevalue = (Math.abs(e1.getX() - e2.getX()));

                // the swipe distance is classified but not acted on
                if (swipevalue > 100) {
                    if (swipevalue < 1000) {
                    } else if (swipevalue == 1000) {
                    } else {
                    }
                }


                return true;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is fed to the detector and consumed, so the row's own views under the
            // video don't get these touches.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Draws a temporary heart at the touch point inside the row's layout and removes it when the
     * fade-out ends.
     */
    public void showLikeAnimation(final VideoItem2 videoItem, RelativeLayout layout, MotionEvent event) {

        // Subtracting 100 pixels from both coordinates moves the image up and left so it sits
        // around the finger instead of starting at it.
        int xpos = (int) event.getX() - 100;
        int ypos = (int) event.getY() - 100;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView imgvw = new ImageView(context);
        layoutParams.setMargins(xpos, ypos, 0, 0);
        imgvw.setLayoutParams(layoutParams);

        // Because likeVideo has not flipped the flag yet, "true" means this tap unlikes and shows
        // the outline heart; otherwise the filled heart is shown.
        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            imgvw.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            imgvw.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        layout.addView(imgvw);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            // Removing the view at the end of the fade keeps repeated double taps from piling up
            // images in the layout.
            public void onAnimationEnd(Animation animation) {
                layout.removeView(imgvw);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        imgvw.startAnimation(anim);
    }

    /**
     * Called by the comment fragment with either "error" or the new count as text. It updates the
     * item at currentPosition, the page last set by the scroll listener, and parseInt throws on
     * any other text.
     */
    @Override
    public void onResult(String result) {
        if (result.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            int comment_count = Integer.parseInt(result);
            VideoItem2 videoItem = videoList.get(currentPosition);
            videoItem.commentsCount = "" + comment_count;
            videoList.remove(currentPosition);
            videoList.add(currentPosition, videoItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new untitled dialog each time and stores it and its progress bar in the static
     * fields. Passing false for either flag turns off cancelling by outside touch or by Back, and
     * downloadVideo passes false for both.
     */
    public static void showProgressDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {

        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        // Kept static so setDownloadProgress can update the bar from the download callbacks
        // without a reference to the dialog.
        downloadProgressBar = progressDialog.findViewById(R.id.pbar);

        if (!cancelOnTouchOutside)
            progressDialog.setCanceledOnTouchOutside(false);
        if (!cancelable)
            progressDialog.setCancelable(false);

        progressDialog.show();
    }

}
