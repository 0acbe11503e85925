/*
 * Shows a vertically paged feed of videos that share one music track, fetched with Volley using
 * music_id, user_id and video_user_id. loadVideos and reloadVideos post the request, and
 * parseFirstPage or appendPage turn each non-private row into a VideoItem2 and an ExoPlayer media
 * source that plays through the media cache proxy, then add an empty loader item at the end. The
 * scroll listener converts the scroll offset into a row index. On the loader row it fetches more;
 * on any other new row it plays that row with a fresh player through playVideoAt. videoList, the
 * adapter, currentPosition, pageIndex and the progress dialog are static, so every instance of
 * this screen shares them, and the ids of played videos are collected in preferences and posted
 * when the screen is destroyed.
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
import app.holder.SelectedVideoHolder;
import app.fragments.CommentFragment;
import app.fragments.VideoActionSheet;
import app.listener.ActionListener;
import app.listener.CommentCallback;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed screen for videos using one music track. videoList and mediaSources are index-aligned: entry
 * i of mediaSources plays videoList item i, except that videoList can end with one extra empty
 * loader item that has no media source.
 */
public class MusicSelectVideoAllActivity extends AppCompatActivity implements Player.Listener, CommentCallback {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Set by showProgressDialog to the bar inside progressDialog and cleared by
     * dismissProgressDialog, so updateDialogProgress drops progress reports that arrive when no
     * dialog is showing.
     */
    public static ProgressBar dialogProgressBar;
    public LottieAnimationView loadingAnimation;
    /**
     * Rebuilt by setupRecyclerAdapter; appendPage, toggleLike and onResult only call
     * notifyDataSetChanged on it, so they depend on setupRecyclerAdapter having run at least once.
     */
    public static VideoFeedAdapter videodataAdapter;
    /**
     * The player bound to the visible row; playVideoAt replaces it, detachPlayer releases it, and
     * the lifecycle methods only pause or resume it.
     */
    public SimpleExoPlayer player;
    public Context context;
    public LinearLayoutManager layoutManager;
    /**
     * Static, so it outlives a single activity instance; onCreate does not clear it, but
     * loadVideos does before each first-page fetch.
     */
    public static ArrayList<VideoItem2> videoList = new ArrayList<>();
    /**
     * currentPosition -1 means no row is playing, so the first onScrolled result, even row 0,
     * counts as a change of row. pageIndex holds the loader row's index when the next batch is
     * requested, and appendPage plays that index once the batch arrives.
     */
    public static int currentPosition = -1, pageIndex = 0;
    /**
     * resumePlayback is saved in onPause from the player's play-when-ready flag, so onResume
     * restarts only a video that was playing. When finishOnSelect is true, tapping an avatar
     * closes this screen instead of opening a profile.
     */
    public boolean resumePlayback, finishOnSelect;
    public AppPrefs session;
    /**
     * position is the row the list first scrolls to, taken from the intent in onCreate.
     */
    public int soundAnimCount = 0, position;

    public ImageView imgBack;

    public ArrayList<MediaSource> mediaSources = new ArrayList<MediaSource>();
    public JSONObject videoIdJson;
    /**
     * requestTag is the Volley queue tag shared by the first-page, next-batch and like requests.
     */
    public String requestTag = "json_obj_req", music_id = "", video_user_id = "";
    public SwipeRefreshLayout swipeRefresh;
    public LoadingDialog loadingDialog;
    public LinearLayout llNoInternet;
    public Button btnRefresh;
    /**
     * Static so the download callbacks can reach the dialog through the static helpers below
     * without holding the activity.
     */
    public static Dialog progressDialog;
    /**
     * Gains one {"video_id": ...} object on each playVideoAt call, repeats included, and is
     * written as a whole into the arrayvideoid preference that sendVideoCounter posts.
     */
    public JSONArray videoIdArray = new JSONArray();

    public MusicSelectVideoAllActivity() {
        new Paint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_vid_tok_video_list);
        context = this;
        session = new AppPrefs(context);
        // The positionbid extra chooses the starting row; it is 0 when the extra is absent.
        position = getIntent().getIntExtra("positionbid", 0);
        music_id = getIntent().getStringExtra("music_id");
        video_user_id = getIntent().getStringExtra("video_user_id");
        // currentPosition is static and may still hold a row from an earlier instance of this
        // screen; -1 makes sure the first scroll callback starts playback.
        currentPosition = -1;
        // openView must run before the setup calls, because they use the button, recycler view and
        // refresh layout that openView looks up.
        openView();
        setupRefreshButton();
        setupRecyclerView();

        // This layout manager replaces the one set in setupRecyclerView; playVideoAt looks rows up
        // through this field, so the field and the recycler view must keep pointing at the same
        // manager.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        setupSwipeRefresh();

        // When offline only a toast appears, and nothing loads until the user pulls to refresh.
        if (NetworkUtils.isOnline(context)) {
            loadVideos();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The retry button resets paging state and reloads through loadVideos, which rebuilds the
     * adapter.
     */
    public final void setupRefreshButton() {
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llNoInternet.setVisibility(View.GONE);
                // Both lists are cleared together to keep them index-aligned, and the reset
                // currentPosition lets the first scroll after the reload start playback.
                videoList.clear();
                mediaSources.clear();
                currentPosition = -1;
                pageIndex = 0;
                loadVideos();
            }
        });
    }

    /**
     * Sets up one-video-per-screen paging and turns scroll movement into row changes that swap the
     * playing video or load the next batch.
     */
    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Snap to one video per page
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Dividing the pixels scrolled by the view height gives the row index, which holds
                // only while every row is exactly one recycler height tall. With a height of 1200,
                // an offset of 2400 gives row 2, and an offset of 1800 in mid-swipe truncates to
                // row 1 until the snap finishes.
                int newPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Reaching the last row, which is the loader item, fetches the next batch instead
                // of playing. The loader has no media source, so playing it would go past the end
                // of mediaSources.
                if (newPosition == videoList.size() - 1) {
                    pageIndex = newPosition;
                    reloadVideos();
                } else if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    detachPlayer();
                    playVideoAt(currentPosition);
                }
            }
        });
    }

    /**
     * Pull to refresh clears both lists, resets paging, pauses the current video and reloads the
     * first page; the spinner is stopped by the request callbacks in loadVideos.
     */
    public final void setupSwipeRefresh() {
        // The spinner starts at offset 0 and ends 200 pixels down, and false turns off its scale
        // effect.
        swipeRefresh.setProgressViewOffset(false, 0, 200);

        swipeRefresh.setColorSchemeResources(R.color.black);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoList.clear();
                mediaSources.clear();
                currentPosition = -1;
                pageIndex = 0;
                if (player != null) {
                    // The player is paused, not released, because parseFirstPage builds a new
                    // adapter and the next scroll change creates a new player anyway.
                    player.setPlayWhenReady(false);
                }
                loadVideos();
            }
        });
    }

    /**
     * Releases the player before the activity goes away and then posts the collected play counts,
     * which needs only the session and the stored id string.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();

            player.stop();


            player = null;
        }
        sendVideoCounter();
    }

    /**
     * Receives events because playVideoAt registers this activity on each new player. It shows the
     * small spinner while the current video buffers and hides it once the video is ready; other
     * states leave it unchanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Stores whether the video was playing before pausing it, so a video the user had
            // paused stays paused after resume.
            resumePlayback = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            if (resumePlayback) {
                // Playback stays paused while a comment fragment is on the back stack, so the
                // video does not play behind the panel.
                if (!isCommentPanelOpen()) {
                    player.setPlayWhenReady(true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses without touching resumePlayback, so the value saved in the earlier onPause
            // still decides what onResume does.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isFinishing is true only when the back press closed the activity rather than popping the
        // comment fragment, so closing the comment panel keeps the player.
        if (player != null && isFinishing()) {
            player.setPlayWhenReady(false);
            player.release();

            player.stop();


            player = null;
        }
    }

    /**
     * Fetches the first page and rebuilds the adapter through parseFirstPage. videoList is cleared
     * at once, before the response arrives, but mediaSources is not cleared here.
     */
    public void loadVideos() {
        // The list stays hidden behind the Lottie animation until parseFirstPage shows it again.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        videoList.clear();
        Request<String> str_req = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_getvideodata_music_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The pull-to-refresh spinner is stopped on both success and error, whichever path
                // started the load.
                swipeRefresh.setRefreshing(false);

                try {


                    JSONObject jobj = new JSONObject(response);
                    parseFirstPage(jobj);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                // On any network error the retry panel appears; its button clears the lists and
                // calls loadVideos again.
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("music_id", music_id);
                params.put("user_id", session.getUsersId());
                // Concatenating with an empty string turns a missing video_user_id extra into the
                // text null instead of a null map value.
                params.put("video_user_id", "" + video_user_id);

                return params;
            }
        };


        // 30 second timeout, no retries, and a backoff multiplier of 1.
        str_req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(str_req,
                requestTag);
    }


    /**
     * Fetches the next batch when the loader row is reached. It releases the current player, hides
     * the list behind the loading animation and hands the reply to appendPage. The request carries
     * only the same three values as loadVideos, with no page or offset field.
     */
    public void reloadVideos() {
        detachPlayer();

        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        Request<String> str_req = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_getvideodata_music_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                swipeRefresh.setRefreshing(false);

                try {


                    JSONObject jobj = new JSONObject(response);
                    appendPage(jobj);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("music_id", music_id);
                params.put("user_id", session.getUsersId());
                params.put("video_user_id", "" + video_user_id);
                return params;
            }
        };


        str_req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(str_req,
                requestTag);
    }


    /**
     * Builds items and media sources from the videodata array. Rows with view_video equal to
     * "Private" are skipped entirely, so indexes in the JSON do not match list indexes. A missing
     * required key throws, and then the retry view is shown instead of the list.
     */
    public final void parseFirstPage(JSONObject response) {
        try {

            JSONArray dataArray = response.getJSONArray("videodata");

            for (int i = 0; i < dataArray.length(); i++) {
                VideoItem2 item = new VideoItem2();

                JSONObject obj = dataArray.getJSONObject(i);

                // view_video is read first because it decides whether the rest of the row is read
                // at all.
                item.viewVideo = obj.getString("view_video");

                if (!item.viewVideo.contentEquals("Private")) {
                    item.name = obj.getString("name");
                    item.userId = obj.getString("user_id");
                    item.username = obj.getString("username");
                    item.avatarUrl = obj.optString("avatar_url");
                    item.videoId = obj.getString("video_id");
                    item.videoUrl = obj.getString("video_url");
                    item.thumbnailUrl = obj.getString("thumbnail_url");

                    String createdTime = obj.getString("created_time");
                    item.commentsCount = obj.getString("comments_count");
                    String videoName = obj.getString("video_name");

                    String musicUserId = obj.getString("music_user_id");
                    item.musicId = obj.getString("music_id");
                    item.musicName = obj.getString("music_name");
                    item.musicOriginal = obj.getString("music_original");
                    item.avatarUrl = obj.optString("avatar_url");
                    item.likeCount = obj.getString("like_count");
                    item.downloaded = obj.getString("downloaded");
                    item.hashtags = obj.getString("hashtags");
                    item.userId = obj.getString("user_id");
                    item.likeFlag = obj.getString("like_flag");
                    item.followingFlag = obj.getString("following_flag");
                    item.heart = obj.getString("heart");
                    // follower is read with getInt, so a non-numeric value throws and fails the
                    // whole page, while most other fields are read as strings.
                    item.follower = obj.getInt("follower");
                    item.following = obj.getString("following");
                    String like_video_flag = obj.getString("like_video_flag");
                    item.commentVideoFlag = obj.getString("comment_video_flag");
                    item.bio = obj.getString("bio");
                    item.viewProfileCounter = obj.getString("view_profile_counter");

                    item.loaded = true;

                    item.playCounter = obj.getString("play_counter");

                    AppController app = AppController.getInstance();
                    // Playback uses the URL returned by the media cache's getProxyUrl instead of
                    // video_url directly.
                    String proxyUrl = AppController.getMediaCache(this).getProxyUrl(item.videoUrl);

                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                            Util.getUserAgent(context, "VidTok"));

                    // Create a progressive media source pointing to a stream uri.
                    ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    ProgressiveMediaSource videoSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));
                    // The source and the item are added in the same step, which keeps mediaSources
                    // and videoList index-aligned.
                    mediaSources.add(videoSource);
                    videoList.add(item);
                }
            }

            // With three public rows the list becomes rows 0 to 2 plus the loader at 3; with no
            // public rows the loader is row 0 and the first scroll callback fetches another batch.
            VideoItem2 loaderItem = new VideoItem2();
            videoList.add(loaderItem);

            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);


            // A new adapter is built on every first page, so the old adapter's rows are dropped
            // rather than updated.
            setupRecyclerAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
            llNoInternet.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Adds a fetched batch to the end of the existing feed and plays its first video, reusing the
     * adapter built for the first page.
     */
    public final void appendPage(JSONObject response) {
        // The loader row is removed first so the first new video takes its index, matching the
        // index the next media source gets. With videos 0 to 4 and the loader at 5, pageIndex is
        // 5, new items start at 5, and playVideoAt(5) plays the first of them.
        videoList.remove(videoList.size() - 1);
        try {

            JSONArray dataArray = response.getJSONArray("videodata");

            // When the batch is empty, the loader item is added back and the list shown again,
            // with nothing replayed until the user scrolls back to a video.
            if (dataArray.length() != 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    VideoItem2 item = new VideoItem2();

                    JSONObject obj = dataArray.getJSONObject(i);

                    item.viewVideo = obj.getString("view_video");

                    if (!item.viewVideo.contentEquals("Private")) {

                        item.name = obj.getString("name");
                        item.userId = obj.getString("user_id");
                        item.username = obj.getString("username");
                        item.avatarUrl = obj.optString("avatar_url");
                        item.videoId = obj.getString("video_id");
                        item.videoUrl = obj.getString("video_url");
                        item.thumbnailUrl = obj.getString("thumbnail_url");

                        String createdTime = obj.getString("created_time");
                        item.commentsCount = obj.getString("comments_count");
                        String videoName = obj.getString("video_name");

                        String musicUserId = obj.getString("music_user_id");
                        item.musicId = obj.getString("music_id");
                        item.musicName = obj.getString("music_name");
                        item.musicOriginal = obj.getString("music_original");
                        item.avatarUrl = obj.optString("avatar_url");
                        item.likeCount = obj.getString("like_count");
                        item.downloaded = obj.getString("downloaded");
                        item.hashtags = obj.getString("hashtags");
                        item.userId = obj.getString("user_id");
                        item.likeFlag = obj.getString("like_flag");
                        item.followingFlag = obj.getString("following_flag");
                        item.heart = obj.getString("heart");
                        item.follower = obj.getInt("follower");
                        item.following = obj.getString("following");
                        String like_video_flag = obj.getString("like_video_flag");
                        item.commentVideoFlag = obj.getString("comment_video_flag");
                        item.bio = obj.getString("bio");
                        item.viewProfileCounter = obj.getString("view_profile_counter");

                        item.playCounter = obj.getString("play_counter");
                        AppController app = AppController.getInstance();
                        String proxyUrl = AppController.getMediaCache(this).getProxyUrl(item.videoUrl);

                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                                Util.getUserAgent(context, "VidTok"));

                        // Create a progressive media source pointing to a stream uri.
                        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                        ProgressiveMediaSource videoSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));
                        mediaSources.add(videoSource);
                        videoList.add(item);
                    }
                }
                VideoItem2 loaderItem = new VideoItem2();
                videoList.add(loaderItem);

                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                // Only notifies the existing adapter, so this path needs parseFirstPage to have
                // created one.
                videodataAdapter.notifyDataSetChanged();
                // Plays the first new row, which now sits at the loader's old index.
                playVideoAt(pageIndex);

            } else {
                videoList.add(new VideoItem2());
                // -1 makes the next scroll callback count as a change of row.
                currentPosition = -1;
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or a reply without videodata shows the retry panel, and the loader row
            // removed above is not added back.
            llNoInternet.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Stops the current player from sending state changes to this activity and frees its
     * resources. The field is not cleared, so it points at the released instance until playVideoAt
     * assigns a new one.
     */
    public void detachPlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }

    }

    /**
     * Creates a new player for each page. The row view must be laid out, or findViewByPosition
     * returns null and the findViewById calls fail.
     */
    public void playVideoAt(int position) {
        VideoItem2 item = videoList.get(position);

        // The whole array is written back to preferences on every play, so the stored list grows
        // with each row shown and includes repeated ids when a video is replayed.
        try {
            videoIdJson = new JSONObject();
            videoIdJson.put("video_id", "" + item.videoId);
            videoIdArray.put(videoIdJson);
            session.putStringByKey("arrayvideoid", "" + videoIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());

        // Create the player
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        // mediaSources.get(position) depends on the alignment with videoList, so position must be
        // a video row and not the loader row.
        player.prepare(mediaSources.get(position));
        // REPEAT_MODE_ALL restarts the single source when it ends, so each video loops until the
        // row changes.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);

        // Registering this activity sends buffering and ready states to onPlayerStateChanged.
        player.addListener(this);

        View view = layoutManager.findViewByPosition(position);
        PlayerView playerView = view.findViewById(R.id.playerview);

        // Bind the player to the view.
        playerView.setPlayer(player);

        player.setPlayWhenReady(true);

        // Saved to the field only after binding, so detachPlayer and the lifecycle methods act on
        // this new instance from now on.
        this.player = player;

        RelativeLayout mainlayout = view.findViewById(R.id.mainlayout);
        // Touches on the video go to MusicSelectVideoTouchListener, which receives this player,
        // the item, the row layout and the row index.
        playerView.setOnTouchListener(new MusicSelectVideoTouchListener(this, player, item, mainlayout, position));

        TextView desc_txt = view.findViewById(R.id.desc_txt);
        RelativeLayout sound_image_layout = view.findViewById(R.id.sound_image_layout);

        // Starts the rotating disc animation on the sound icon of the row that just began playing.
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        sound_image_layout.startAnimation(rotate);

        // Counts plays and wraps around: the fifth increment gives 5, which is reset to 0, so the
        // value stays between 0 and 4 between calls.
        soundAnimCount++;

        if (soundAnimCount > 4) {
            soundAnimCount = 0;
        }
    }

    /**
     * Builds a new adapter over the shared videoList and sends row button clicks here, dispatched
     * by view id, then scrolls to the starting row.
     */
    public void setupRecyclerAdapter() {
        videodataAdapter = new VideoFeedAdapter(context, videoList, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(int position, VideoItem2 item, View v) {
                switch (v.getId()) {
                    case R.id.comment_layout: {
                        showCommentFragment(item);
                        break;
                    }
                    case R.id.like_layout: {
                        // Liking requires a logged-in session; otherwise only a toast appears.
                        if (session.isLogin()) {
                            toggleLike(position, item);
                        } else {
                            Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case R.id.user_pic: {
                        if (finishOnSelect) {
                            finish();
                        } else {
                            // The tapped item is passed to the profile screen through the static
                            // SelectedVideoHolder.selectedVideo and not through intent extras.
                            SelectedVideoHolder.selectedVideo = videoList.get(position);
                            Intent intent = new Intent(MusicSelectVideoAllActivity.this, SearchUserProfileActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                    }

                    case R.id.shared_layout:{
                        // Both the share row and the delete row set the private-delete flag before
                        // opening the same action sheet; the public-to-private row below sets a
                        // different flag.
                        session.setPrivateDeleteVideo(true);
                        showVideoOptions(item, position);
                        break;
                    }

                    case R.id.delete_layout:{
                        session.setPrivateDeleteVideo(true);
                        showVideoOptions(item, position);
                        break;
                    }

                    case R.id.public_to_private_layout:{
                        session.setPublicPrivateDeleteVideo(true);
                        showVideoOptions(item, position);
                        break;
                    }

                }
            }
        });

        videodataAdapter.setHasStableIds(true);

        // Scrolling before the adapter is attached means the list opens on the row from the
        // positionbid extra once it is laid out.
        recyclerView.getLayoutManager().scrollToPosition(position);
        recyclerView.setAdapter(videodataAdapter);
    }

    /**
     * Posts the stored arrayvideoid string and clears it only when the reply has success true; on
     * a network error or a reply that is not JSON the stored string stays as it was.
     */
    public void sendVideoCounter() {
        StringRequest str_req = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_counter.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getBoolean("success")) {
                        session.putStringByKey("arrayvideoid", "");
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
                HashMap<String, String> params = new HashMap<String, String>();
                // When nothing has been stored, the default [{}] is posted.
                params.put("video_ids", "" + session.getStringByKey("arrayvideoid", "[{}]"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(str_req, "VIDTOK_VIDEO_COUNTER");


    }

    /**
     * Looks up the views the other setup methods use and sends the back arrow through the same
     * path as the system back button.
     */
    public final void openView() {
        loadingDialog = new LoadingDialog(this);
        progressBar = findViewById(R.id.p_bar);
        loadingAnimation = findViewById(R.id.progressBar);
        swipeRefresh = findViewById(R.id.swiperefresh1);
        llNoInternet = findViewById(R.id.llNoInternet);
        btnRefresh = findViewById(R.id.btnRefresh);
        imgBack = findViewById(R.id.imgback);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recylerviewAllVideos);
    }

    /**
     * Asks the media scanner to index the file that downloadVideo wrote, using the same folder and
     * videoId.mp4 name; the callback only logs the path and the resulting content URI.
     */
    public void scanMediaFile(VideoItem2 item) {
        MediaScannerConnection.scanFile(this,
                new String[] { Environment.getExternalStorageDirectory() + "/VidTok/" + item.videoId + ".mp4" }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Posts the video id with the current user id, and on a success reply closes the screen
     * instead of removing the row from the list.
     */
    public void deleteVideo(final String videoId, final int index) {
        Request<String> str_req = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_delete.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject jobj = new JSONObject(response);

                    if (jobj.getBoolean("success")) {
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
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("user_id", session.getUsersId());
                params.put("video_id", videoId);
                return params;
            }
        };
        str_req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(str_req,
                "Registration_Menaul");

    }

    /**
     * Opens VideoActionSheet and maps the action string it returns to a download, a delete or a
     * switch to private; any other value does nothing.
     */
    public void showVideoOptions(final VideoItem2 item, final int position) {
        VideoActionSheet sheet = new VideoActionSheet(this, item, position, new ActionListener() {
            @Override
            public void onAction(Bundle data) {
                if (data.getString("action").equals("save")) {
                    downloadVideo(item);
                } else if (data.getString("action").equals("delete")) {
                    deleteVideo(item.videoId, position);

                } else if (data.getString("action").equals("publictoprivatedata")) {
                    makeVideoPrivate(item.videoId, position);
                }
            }
        });

        sheet.show(getSupportFragmentManager(), "");
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // The bar reference is cleared before cancelling, so progress callbacks that arrive
            // late find null and are ignored.
            dialogProgressBar = null;
            progressDialog.cancel();
        }
    }
    public static void updateDialogProgress(int percent) {
        if (MusicSelectVideoAllActivity.dialogProgressBar != null) {
            MusicSelectVideoAllActivity.dialogProgressBar.setProgress(percent);
        }
    }
    /**
     * Shows a progress dialog that cannot be cancelled, then uses PRDownloader to save video_url
     * as videoId.mp4 in the VidTok folder of external storage.
     */
    public void downloadVideo(final VideoItem2 item) {
        MusicSelectVideoAllActivity.showProgressDialog(context, false, false);

        PRDownloader.initialize(getApplicationContext());

        // Queue download request
        DownloadRequest downloadRequest = PRDownloader.download(item.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", item.videoId + ".mp4").build();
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
                // Percent of bytes received, then halved, so the value passed tops out at 50;
                // 3,000,000 of 6,000,000 bytes gives 50, which becomes 25.
                int percent = (int) (progress.currentBytes * 100L / progress.totalBytes) / 2;
                MusicSelectVideoAllActivity.updateDialogProgress(percent);

            }
        });
        downloadRequest.start(new OnDownloadListener() {

            @Override
            public void onDownloadComplete() {
                // On completion the dialog closes and the file goes to scanMediaFile; on error a
                // toast appears and the dialog closes.
                dismissProgressDialog();
                scanMediaFile(item);
            }

            @Override
            public void onError(Error error) {
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends view_video Private for the video and closes the screen on a success reply;
     * parseFirstPage and appendPage skip rows with that value on later loads.
     */
    public void makeVideoPrivate(final String videoId, final int index) {
        Request<String> str_req = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_change_view_video.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject jobj = new JSONObject(response);

                    if (jobj.getBoolean("success")) {
                        finish();
                        Toast.makeText(context, "Video Private Successfully", Toast.LENGTH_SHORT).show();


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
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("user_id", session.getUsersId());
                params.put("video_id", videoId);
                params.put("view_video", "" + "Private");
                return params;
            }
        };
        str_req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(str_req,
                "Registration_Menaul");

    }

    public void showLikeAnimation(VideoItem2 item, final RelativeLayout layout, MotionEvent e) {
        // The heart is placed 100 pixels up and left of the touch point, so a touch at (300, 500)
        // gives margins of 200 and 400.
        int x = (int) e.getX() - 100, y = (int) e.getY() - 100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView img = new ImageView(context);
        params.setMargins(x, y, 0, 0);
        img.setLayoutParams(params);
        // The drawable follows likeFlag at the time of the call: ic_like when it is true,
        // ic_like_fill otherwise.
        if (item.likeFlag.equalsIgnoreCase("true")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            img.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        layout.addView(img);

        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each heart removes itself when its fade ends, so repeated taps do not leave
                // image views in the layout.
                layout.removeView(img);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img.startAnimation(fadeOut);
    }

    /**
     * Opens CommentFragment in commentContainer with the current count and the serialized item,
     * and puts it on the back stack, which isCommentPanelOpen checks and the back press pops.
     * commentsCount must parse as an int, or parseInt throws before the fragment is created.
     */
    public final void showCommentFragment(VideoItem2 item) {
        int commentCount = Integer.parseInt(item.commentsCount);
        Fragment fragment = new CommentFragment(commentCount, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_data", item);
        fragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, fragment);
        transaction.commit();
    }

    public boolean isCommentPanelOpen() {
        // Any back stack entry counts as the comment panel being open.
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    /**
     * Builds a dialog with no title around a determinate bar and stores both in static fields so
     * the download callbacks can update and close them. A false argument turns cancelling off, and
     * true leaves the dialog's default.
     */
    public static void showProgressDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        dialogProgressBar = progressDialog.findViewById(R.id.pbar);

        if (!cancelOnTouchOutside) progressDialog.setCanceledOnTouchOutside(false);
        if (!cancelable) progressDialog.setCancelable(false);

        progressDialog.show();
    }

    /**
     * Changes likeCount before sending: "12" becomes "13" for a like and "11" for a dislike.
     * likeFlag changes only when a reply arrives, and the reply body is never read, so any reply
     * is treated as success.
     */
    public void toggleLike(final int position, final VideoItem2 item) {
        loadingDialog.show();
        final String action;
        if (item.likeFlag.equalsIgnoreCase("true")) {
            int like = (Integer.parseInt(item.likeCount) - 1);
            item.likeCount = like + "";
            action = "dislike";
        } else {
            int like = (Integer.parseInt(item.likeCount) + 1);
            item.likeCount = like + "";
            action = "like";
        }

        Request<String> str_req = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_action_master.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);

                // Removing and re-inserting the same item keeps the order unchanged, and
                // notifyDataSetChanged then redraws the row with the new flag and count.
                videoList.remove(position);
                if (action.equalsIgnoreCase("like")) {
                    item.likeFlag = "true";
                } else {
                    item.likeFlag = "false";
                }
                videoList.add(position, item);
                videodataAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("video_id", item.videoId);
                params.put("user_id", session.getUsersId());
                params.put("video_user_id", item.userId);
                params.put("action", action);
                // The like and dislike actions send an empty content field.
                params.put("content", "");
                return params;
            }
        };


        str_req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(str_req,
                requestTag);
    }

    /**
     * Called by CommentFragment with the new comment count, or with the text error. The count is
     * written to the item at currentPosition, the row last played by scrolling, which is taken to
     * be the row whose comments were open; text that is neither error nor a number makes parseInt
     * throw.
     */
    @Override
    public void onResult(String response) {
        if (response.equalsIgnoreCase("error")) {
            llNoInternet.setVisibility(View.VISIBLE);
        } else {
            int count = Integer.parseInt(response);
            VideoItem2 item = videoList.get(currentPosition);
            item.commentsCount = count + "";
            videoList.remove(currentPosition);
            videoList.add(currentPosition, item);
            videodataAdapter.notifyDataSetChanged();
        }
    }
}
