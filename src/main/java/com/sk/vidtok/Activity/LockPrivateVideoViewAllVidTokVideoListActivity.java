/*
 * Shows the signed-in user's private videos as a vertical, one-video-per-screen feed, where each
 * video can be liked, saved, deleted or made public. loadVideos posts to the server, and
 * parseVideoList fills videoList and the matching mediaSources list, adds an empty trailing item
 * and calls setupAdapter. As the list scrolls, the scroll listener works out the visible index,
 * releases the old player and has playVideoAt build a new SimpleExoPlayer for that index.
 * Scrolling onto the trailing item reloads the whole list instead. Click actions open a
 * VideoActionSheet, whose result leads to downloadVideo, deleteVideo or makeVideoPublic.
 * videoList, videoAdapter, currentPosition and the progress dialog are static, so they are shared
 * at class level and not per instance.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import app.adapter.VideoFeedAdapter;
import app.model.VideoItem2;
import app.holder.SelectedVideoHolder;
import app.util.ApiConfig;
import app.util.NetworkUtils;
import app.util.AppPrefs;
import app.util.LoadingDialog;
import app.fragments.VideoActionSheet;
import app.listener.ActionListener;
import app.listener.CommentCallback;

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

/**
 * Implements Player.Listener so that buffering and ready states toggle loadingBar, and
 * CommentCallback so that a new comment count can be written back into the current video.
 */
public class LockPrivateVideoViewAllVidTokVideoListActivity extends AppCompatActivity implements Player.Listener, CommentCallback {
    /**
     * For each real video, index i here matches index i in mediaSources. The trailing empty item
     * has no media source, so this list is one longer than mediaSources once a load succeeds.
     */
    public static ArrayList<VideoItem2> videoList = new ArrayList<>();
    public static VideoFeedAdapter videoAdapter;
    /**
     * -1 means no item has been played since the last clear. The scroll listener compares against
     * it so that it builds a new player only when the visible index changes.
     */
    public static int currentPosition = -1;

    /**
     * Kept static, together with dialogProgressBar, so that the static helpers called from
     * download callbacks can reach the dialog shown by showProgressDialog.
     */
    public static Dialog progressDialog;
    public static ProgressBar dialogProgressBar;
    public LottieAnimationView loadingAnimation;
    public LinearLayoutManager layoutManager;
    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar loadingBar;
    private Paint paint = new Paint();
    public AppPrefs sessionManager;

    /**
     * Set to the trailing item's index when the end of the list is reached, and reset to 0 by
     * refresh and retry.
     */
    public static int pageIndex;
    public SimpleExoPlayer player;
    /**
     * Cycles through 0 to 4 in playVideoAt. After five calls it is back at 0.
     */
    public int playerIndex = 0;
    /**
     * Saved in onPause so that onResume restarts playback only if the player was playing when the
     * activity paused.
     */
    public boolean playOnResume;
    public LoadingDialog progressHelper;
    public String requestTag = "json_obj_req";
    public LinearLayout noInternetLayout;
    public Button refreshButton;
    public SwipeRefreshLayout swipeRefresh;
    public JSONObject videoJson;
    /**
     * One progressive source per parsed video, built ahead of playback in parseVideoList.
     * playVideoAt picks from it by list index.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    /**
     * Gets one entry for every playVideoAt call, including repeats of the same video. The whole
     * array is written to preferences as a JSON string under "arrayvideoid" each time.
     */
    public JSONArray videoIds = new JSONArray();
    public ImageView backButton;
    /**
     * The item to show first, read from the "positionbid" extra with a default of 0. setupAdapter
     * scrolls to it after every load.
     */
    public int startPosition;


    /**
     * Does nothing while no bar is held, before the first dialog is shown or after
     * dismissProgressDialog has cleared the reference.
     */
    public static void setDialogProgress(int progress) {
        if (dialogProgressBar != null) {
            dialogProgressBar.setProgress(progress);
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // The bar reference is cleared before the dialog is cancelled, so any progress
            // callbacks that arrive later hit the null check in setDialogProgress.
            dialogProgressBar = null;
            progressDialog.cancel();
        }
    }

    /**
     * Builds a fresh player for the item at index and attaches it to that item's PlayerView. The
     * caller must release the previous player first, and the scroll listener does this. The index
     * must refer to a real video with a media source, and its item view must already be laid out.
     */
    public void playVideoAt(int index) {
        VideoItem2 video = videoList.get(index);

        try {

            videoJson = new JSONObject();
            // The id is wrapped in its own object, for example {"video_id":"…"}, then appended to
            // videoIds. The full array is stored as one string.
            videoJson.put("video_id", "" + video.videoId);
            videoIds.put(videoJson);
            sessionManager.putStringByKey("arrayvideoid", "" + videoIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses adaptive track selection with default parameters that need no Context.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // Relies on mediaSources and videoList sharing indexes. The source at this index belongs
        // to the video read above.
        exoPlayer.prepare(mediaSources.get(index));
        // REPEAT_MODE_ALL loops the single prepared source, so the video replays until the user
        // scrolls away.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registers this activity so that onPlayerStateChanged shows loadingBar while buffering
        // and hides it once ready.
        exoPlayer.addListener(this);
        // Finds the item view by the same index. The view has to be attached, which holds for the
        // position the scroll listener has just computed from the visible offset.
        View itemView = layoutManager.findViewByPosition(index);

        final PlayerView playerView = itemView.findViewById(R.id.playerview);
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(true);
        // Stored so that onPause, onResume, onStop, onDestroy and releasePlayer act on the player
        // of the item now on screen.
        this.player = exoPlayer;
        final RelativeLayout mainlayout = itemView.findViewById(R.id.mainlayout);
        playerView.setOnTouchListener(new LockPrivateVideoTouchListener(this, exoPlayer, video, mainlayout, index));
        final TextView textView = itemView.findViewById(R.id.desc_txt);
        final RelativeLayout sound_layout = itemView.findViewById(R.id.sound_image_layout);
        // Starts the clockwise rotation on the sound icon layout of the item that is now playing.
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        sound_layout.startAnimation(rotation);
        playerIndex++;
        // For example, when playerIndex is 4, the increment makes it 5 and this resets it to 0.
        if (playerIndex > 4) playerIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_vid_tok_video_list);
        // The activity is kept as context, for toasts, preferences, players and the adapter.
        context = LockPrivateVideoViewAllVidTokVideoListActivity.this;
        sessionManager = new AppPrefs(context);
        getIntent().getStringExtra("hashtag");
        startPosition = getIntent().getIntExtra("positionbid", 0);
        // initViews has to run first, because the setup calls after it attach listeners to the
        // views it looks up.
        initViews();
        setupRefreshButton();
        // Creates layoutManager and attaches it to recyclerView. setupAdapter and playVideoAt
        // later depend on this.
        setupRecyclerScroll();
        setupSwipeRefresh();

        // The first load starts only when a network is available. Otherwise a toast is shown, and
        // the list is loaded later by the refresh button or a swipe refresh.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadVideos();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player of the current item. Earlier players were already released on each
            // position change.
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Remembers whether playback was running before it pauses the player, so that onResume
            // can restore the same state.
            playOnResume = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Playback resumes only if it was running at pause and no fragment is on the back
            // stack. A fragment pushed over the feed therefore keeps the video paused.
            if (playOnResume && !hasBackStackEntries()) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Also pauses in onStop, so playback stays stopped while the activity is not visible.
            player.setPlayWhenReady(false);
        }
    }

    public void loadVideos() {
        // Hides the list and shows the Lottie animation until parseVideoList makes the list
        // visible again.
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        // Both lists are emptied and the emptied list's adapter detached, so a reload, also the
        // one at the trailing placeholder, plays from the start position again.
        videoList.clear();
        mediaSources.clear();
        recyclerView.setAdapter(null);
        currentPosition = -1;

        // Requests the private videos of the signed-in user, who is sent as both the viewer and
        // the owner. last_no is sent empty, so each load asks for the list from its start.
        String url = ApiConfig.baseUrl + "vidtok_getuserprivatevideo.php";
        Request<String> strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {
                // The swipe refresh indicator is stopped on success and on error alike.
                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A malformed body is caught here and only logged. A body that parses but
                    // lacks fields is handled inside parseVideoList.
                    parseVideoList(responseObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                // The no-internet layout appears on any request error. Its refresh button clears
                // the state and calls loadVideos again.
                noInternetLayout.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUsersId());
                params.put("video_user_id", sessionManager.getUsersId());
                params.put("last_no", "");


                return params;
            }
        };
        // 30-second timeout with 0 retries. With no retries, the backoff multiplier of 1 never
        // comes into play.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // Queued through the app-wide controller under requestTag.
        AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }


    /**
     * The listener is removed before release, so the released player no longer sends state changes
     * to this activity.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    public void setupAdapter() {
        // The adapter shares the static videoList, so later edits to that list show up after
        // notifyDataSetChanged.
        videoAdapter = new VideoFeedAdapter(context, videoList, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(int position, VideoItem2 video, View view) {
                // Dispatches on the id of the clicked child view inside an item.
                switch (view.getId()) {

                    /*for like*/

                    case R.id.like_layout:
                        // Liking needs a logged-in session. Otherwise only a toast is shown and
                        // nothing is sent.
                        if (!sessionManager.isLogin()) {
                            Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
                        } else {
                            toggleLike(position, video);
                        }
                        break;

                    case R.id.public_layout:
                        // The flag is stored in AppPrefs before the action sheet is created, so it
                        // is already set when the sheet opens.
                        sessionManager.setPrivatePublicVideo(true);
                        showVideoOptions(video, position);

                        break;
                    case R.id.delete_layout:
                        sessionManager.setPrivateDeleteVideo(true);
                        showVideoOptions(video, position);

                        break;

                    case R.id.shared_layout:
                        sessionManager.setPrivateDeleteVideo(true);
                        showVideoOptions(video, position);

                        break;

                    case R.id.user_pic:

                        // The tapped video is handed to the profile screen through the static
                        // holder, not through an intent extra.
                        SelectedVideoHolder.selectedVideo = videoList.get(position);
                        Intent intent = new Intent(LockPrivateVideoViewAllVidTokVideoListActivity.this, SearchUserProfileActivity.class);
                        startActivity(intent);

                        break;


                }

            }
        });
        videoAdapter.setHasStableIds(true);
        // This is called before setAdapter. The layout manager keeps the requested position and
        // applies it on the next layout, so the first page shown is startPosition.
        recyclerView.getLayoutManager().scrollToPosition(startPosition);

        recyclerView.setAdapter(videoAdapter);
    }

    public final void initViews() {
        progressHelper = new LoadingDialog(this);
        swipeRefresh = findViewById(R.id.swiperefresh1);
        loadingBar = findViewById(R.id.p_bar);
        loadingAnimation = findViewById(R.id.progressBar);
        noInternetLayout = findViewById(R.id.llNoInternet);
        refreshButton = findViewById(R.id.btnRefresh);
        backButton = findViewById(R.id.imgback);
        // The back icon closes the activity. onDestroy then releases the player.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        recyclerView = findViewById(R.id.recylerviewAllVideos);
    }

    /**
     * True while the fragment back stack is not empty. onResume uses this to decide whether to
     * resume playback.
     */
    public boolean hasBackStackEntries() {
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    public final void setupRefreshButton() {
        refreshButton.setOnClickListener(v -> {
            // Hides the no-internet layout and resets state before reloading. loadVideos clears
            // both lists again and detaches the adapter.
            noInternetLayout.setVisibility(View.GONE);
            videoList.clear();
            mediaSources.clear();
            currentPosition = -1;
            pageIndex = 0;
            loadVideos();
        });
    }


    public final void setupRecyclerScroll() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // PagerSnapHelper settles each scroll on a single item, so exactly one full-height video
        // sits on screen when scrolling stops.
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
                // each item fills the whole list height, so this is the visible item's index
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // The last index belongs to the trailing empty item. For example, with 3 videos
                // the list has 4 entries, so reaching position 3 reloads everything from the
                // server, and setupAdapter then scrolls back to startPosition.
                if (position == videoList.size() - 1) {
                    pageIndex = position;
                    loadVideos();
                } else if (position != currentPosition) {
                    currentPosition = position;
                    // The old player is released before playVideoAt builds the next one, so only
                    // one player holds decoders at a time.
                    releasePlayer();
                    playVideoAt(currentPosition);
                }
            }
        });
    }

    public final void setupSwipeRefresh() {
        // Places the refresh indicator between 0 and 200 pixels from the top, above the
        // full-screen video.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoList.clear();
                mediaSources.clear();
                currentPosition = -1;
                pageIndex = 0;
                // The old player is only given setPlayWhenReady(false) here, not released. Release happens on the
                // next position change or in onDestroy.
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                loadVideos();
            }
        });
    }


    /**
     * Asks the server to delete the video for the signed-in user.
     */
    public void deleteVideo(final String videoId, int position) {
        String url =ApiConfig.baseUrl + "vidtok_video_delete.php";
        Request<String> strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // On success the activity finishes, so the feed is left rather than updated in
                    // place. A missing "success" key throws and is only logged.
                    if (responseObject.getBoolean("success")) {
                        finish();
                        Toast.makeText(context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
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
                params.put("user_id", sessionManager.getUsersId());
                params.put("video_id", videoId);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // This request is queued under its own tag, not under requestTag.
        AppController.getInstance().addToRequestQueue(strReq, "Registration_Menaul");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready change loadingBar. Any other state leaves it as it is.
        if (playbackState == Player.STATE_BUFFERING) {
            loadingBar.setVisibility(View.VISIBLE);

        } else if (playbackState == Player.STATE_READY) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Every real item is added to both lists, then one empty item is appended and the adapter is
     * rebuilt. Most fields use getString or getInt, which throw on a missing key. That aborts the
     * loop, skips setupAdapter and shows the no-internet layout. Items parsed before the failure
     * stay in both lists.
     */
    public final void parseVideoList(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("video_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                VideoItem2 video = new VideoItem2();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                video.name = jsonObj.getString("name");
                video.userId = jsonObj.getString("user_id");
                video.username = jsonObj.getString("username");
                // optString tolerates a missing avatar_url, unlike the neighbouring getString
                // reads.
                video.avatarUrl = jsonObj.optString("avatar_url");
                video.videoId = jsonObj.getString("video_id");
                video.videoUrl = jsonObj.getString("video_url");
                video.thumbnailUrl = jsonObj.getString("thumbnail_url");
                // The value is discarded, but the read still requires the key to be present.
                jsonObj.getString("created_time");
                video.commentsCount = jsonObj.getString("comments_count");
                jsonObj.getString("video_name");
                jsonObj.getString("music_user_id");
                video.musicId = jsonObj.getString("music_id");
                video.musicName = jsonObj.getString("music_name");
                video.musicOriginal = jsonObj.getString("music_original");
                video.avatarUrl = jsonObj.optString("avatar_url");
                video.likeCount = jsonObj.getString("like_count");
                video.downloaded = jsonObj.getString("downloaded");
                video.hashtags = jsonObj.getString("hashtags");
                video.userId = jsonObj.getString("user_id");
                video.likeFlag = jsonObj.getString("like_flag");
                video.followingFlag = jsonObj.getString("following_flag");
                video.heart = jsonObj.getString("heart");
                // follower is read as an int. A non-numeric value throws like a missing key.
                video.follower = jsonObj.getInt("follower");
                video.following = jsonObj.getString("following");
                jsonObj.getString("like_video_flag");
                video.viewVideo = jsonObj.getString("view_video");
                video.commentVideoFlag = jsonObj.getString("comment_video_flag");
                video.viewProfileCounter = jsonObj.getString("view_profile_counter");
                video.playCounter = jsonObj.getString("play_counter");
                AppController.getInstance();
                // The player is given the proxy URL that the app's media cache returns for the
                // video URL, not the raw video URL.
                String proxyUrl = AppController.getMediaCache(this).getProxyUrl(video.videoUrl);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                // The source is created here but only prepared in playVideoAt. Its index in
                // mediaSources equals the index of the video added just below.
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));
                mediaSources.add(mediaSource);
                videoList.add(video);
            }

            // empty item at the end of the list
            VideoItem2 video = new VideoItem2();
            // No media source is added for this item, so mediaSources ends one entry shorter than
            // videoList.
            videoList.add(video);
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            // loadingBar stays visible until the first player reports STATE_READY.
            loadingBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The path must match the destination used by downloadVideo: external storage root, then
     * "/VidTok/", then the video id plus ".mp4". The scan makes the saved file visible to the
     * media store. The callback only logs the result.
     */
    public void scanVideoFile(VideoItem2 video) {
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory() + "/VidTok/" + video.videoId + ".mp4"},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    public void showVideoOptions(VideoItem2 video, int position) {
        VideoActionSheet videoActionSheet = new VideoActionSheet(LockPrivateVideoViewAllVidTokVideoListActivity.this, video, position, new ActionListener() {
            @Override
            public void onAction(Bundle bundle) {
                // The sheet reports its choice through the "action" string. "save", "delete" and
                // "publicdata" map to the three operations, and any other value does nothing.
                if (bundle.getString("action").equals("save")) {
                    downloadVideo(video);
                } else if (bundle.getString("action").equals("delete")) {
                    deleteVideo(video.videoId, position);
                } else if (bundle.getString("action").equals("publicdata")) {
                    makeVideoPublic(video.videoId, position);

                }
            }
        });
        // The sheet is shown on the support fragment manager with an empty tag.
        videoActionSheet.show(getSupportFragmentManager(), "");

    }

    /**
     * Sends view_video set to "Public" for this video. On success the activity finishes, as
     * deleteVideo does.
     */
    public void makeVideoPublic(final String videoId, int position) {
        String url = ApiConfig.baseUrl + "vidtok_change_view_video.php";
        Request<String> strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getBoolean("success")) {
                        finish();
                        Toast.makeText(context, "Video Public Successfully", Toast.LENGTH_SHORT).show();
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
                params.put("user_id", sessionManager.getUsersId());
                params.put("video_id", videoId);
                params.put("view_video", "Public");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        AppController.getInstance().addToRequestQueue(strReq, "Registration_Menaul");
    }


    public void showLikeAnimation(final VideoItem2 video, final RelativeLayout layout, MotionEvent e) {

        int x = (int) e.getX();
        int y = (int) e.getY();

        // Shifts the icon 100 pixels up and left of the touch point. A touch at (300, 500) gives
        // margins (200, 400).
        x = x - 100;
        y = y - 100;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView iv = new ImageView(context);
        lp.setMargins(x, y, 0, 0);
        iv.setLayoutParams(lp);

        // The icon is chosen by the current likeFlag, compared without case. Only "true" gives
        // ic_like; every other value gives ic_like_fill.
        if (video.likeFlag.equalsIgnoreCase("true")) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        layout.addView(iv);
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The temporary icon is removed when the fade ends, so repeated taps do not leave
                // views behind in the layout.
                layout.removeView(iv);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(fadeOut);
    }

    public void downloadVideo(VideoItem2 video) {

        // The progress dialog is shown without outside-touch or back-button cancel, so it stays
        // until the download completes or fails.
        showProgressDialog(context, false, false);
        PRDownloader.initialize(getApplicationContext());
        // Saves to the same external-storage path that scanVideoFile later scans.
        DownloadRequest downloadRequest = PRDownloader.download(video.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", video.videoId + ".mp4").build();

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
                // The percentage is halved, so the bar only reaches 0 to 50. For example, 50 of 100
                // bytes gives 50 * 100 / 100 = 50, then / 2 = 25.
                int progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes) / 2;
                setDialogProgress(progressPercent);
            }
        });

        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                dismissProgressDialog();
                // Once the file is complete, the media scan registers it with the media store.
                scanVideoFile(video);
            }

            @Override
            public void onError(Error error) {

                // On failure, a toast is shown and the dialog is dismissed. No file is scanned.
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

        });

    }

    /**
     * cancelOnTouchOutside = false blocks dismissal by an outside touch, and cancelable = false
     * blocks cancel entirely.
     * Each call replaces the static dialog and bar references.
     */
    public static void showProgressDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        // setDialogProgress writes to this bar reference, and dismissProgressDialog clears it.
        dialogProgressBar = progressDialog.findViewById(R.id.pbar);
        if (!cancelOnTouchOutside) {
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelable) {
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    public void toggleLike(final int position, final VideoItem2 video) {
        progressHelper.show();
        final String action;
        // The count changes before the request is sent. For example, with likeFlag "true" and
        // likeCount "10", the action is "dislike" and the count becomes "9". likeCount must parse
        // as an integer.
        if (video.likeFlag.equalsIgnoreCase("true")) {
            action = "dislike";
            video.likeCount = "" + (Integer.parseInt(video.likeCount) - 1);
        } else {
            action = "like";
            video.likeCount = "" + (Integer.parseInt(video.likeCount) + 1);

        }
        String url = ApiConfig.baseUrl + "vidtok_action_master.php";
        Request<String> strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {
                progressHelper.dismiss();
                swipeRefresh.setRefreshing(false);
                // The same object is removed and reinserted at its position with the flipped flag,
                // and notifyDataSetChanged rebinds every item to show the new state.
                videoList.remove(position);
                if (action.equalsIgnoreCase("like")) {
                    video.likeFlag = "true";
                } else {
                    video.likeFlag = "false";
                }
                videoList.add(position, video);
                videoAdapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the progress dialog is closed and the no-internet layout is shown.
                // likeFlag keeps its old value.
                progressHelper.dismiss();
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", video.videoId);
                params.put("user_id", sessionManager.getUsersId());
                params.put("video_user_id", video.userId);
                params.put("action", action);
                params.put("content", "");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }

    @Override
    public void onResult(String commentCount) {
        // The literal "error" means the comment action failed. Any other value must parse as an
        // integer.
        if (commentCount.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            int count = Integer.parseInt(commentCount);
            // Updates the video at currentPosition, so this only works after a video has been
            // played. For example, "5" sets that video's commentsCount to "5" before the adapter
            // refreshes.
            VideoItem2 video = videoList.get(currentPosition);
            video.commentsCount = count + "";
            videoList.remove(currentPosition);
            videoList.add(currentPosition, video);
            videoAdapter.notifyDataSetChanged();
        }
    }
}
