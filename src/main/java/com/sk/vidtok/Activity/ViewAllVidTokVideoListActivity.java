/*
 * Shows a vertically paged feed of hashtag videos, one full-height row at a time, and plays only
 * the row the list has settled on. loadVideos fetches the first page into the static videoList and
 * a parallel mediaSources list; parseVideoData then adds an empty placeholder row and builds the
 * adapter. Scrolling onto that placeholder calls reloadVideos, whose appendVideoData swaps the
 * placeholder for the new page. Each row change releases the old SimpleExoPlayer and builds a new
 * one, and each played video id is kept in preferences so onDestroy can post them as view counts.
 */
package com.sk.vidtok.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.appcompat.app.AlertDialog;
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
import app.adapter.VideoFeedAdapter;
import app.model.VideoItem2;
import app.holder.SelectedVideoHolder;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.fragments.CommentFragment;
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
 * Listens to its own players for buffering state, and receives comment-count results from
 * CommentFragment through CommentCallback.
 */
public class ViewAllVidTokVideoListActivity extends AppCompatActivity implements Player.Listener, CommentCallback {
    public Context context;
    public LinearLayoutManager layoutManager;
    /**
     * Counts played rows and wraps after 4: it goes 1, 2, 3, 4, then back to 0 on the fifth play.
     */
    public int viewCounter = 0;
    public RecyclerView recyclerView;
    /**
     * The one live player; each row change releases it and replaces it with a new instance.
     */
    public SimpleExoPlayer currentPlayer;
    /**
     * Static, so it outlives the activity instance. After a page loads, its last entry is an empty
     * placeholder, and the entries before it line up index for index with mediaSources.
     */
    public static ArrayList<VideoItem2> videoList = new ArrayList<>();
    public String requestTag = "json_obj_req";
    /**
     * Row currently playing. -1 means none yet, so the first scroll callback at row 0 still counts
     * as a change.
     */
    public static int lastPosition = -1;
    /**
     * Placeholder index at the moment the next page was requested; once appendVideoData replaces
     * the placeholder, the same index holds the first new video.
     */
    public static int lastItemIndex;
    public AppPrefs session;
    public static VideoFeedAdapter videoAdapter;
    public LoadingDialog loadingHelper;
    public ProgressBar loadingBar;
    public LottieAnimationView loadingAnimation;
    /**
     * Saved in onPause so that onResume restarts playback only if it was running before.
     */
    public boolean wasPlaying;
    public String hashtag = "";
    /**
     * One source per real video, in videoList order; the placeholder row has none.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    /**
     * Row to open at, taken from the intent; it is also sent to the server as last_no on every
     * page request.
     */
    public int startPosition;
    public ImageView backButton;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noInternetLayout;
    public Button refreshButton;
    /**
     * Static so that the static download helpers can update and close it without an activity
     * reference.
     */
    public static Dialog progressDialog;
    public static ProgressBar dialogProgressBar;

    /**
     * Nulling the bar before cancelling turns any later setDownloadProgress call into a no-op.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            dialogProgressBar = null;
            progressDialog.cancel();
        }
    }

    /**
     * Collects one {"video_id": ...} object per play in this activity; playVideoAt writes it to
     * preferences after each append.
     */
    public JSONArray videoIdArray = new JSONArray();
    public JSONObject videoIdJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_vid_tok_video_list);
        context = ViewAllVidTokVideoListActivity.this;
        session = new AppPrefs(context);
        getIntent().getStringExtra("user_id");
        hashtag = getIntent().getStringExtra("hashtag");
        startPosition = getIntent().getIntExtra("positionbid", 0);
        lastPosition = -1;
        getIntent().getIntExtra("cnt", 0);
        // Views must be looked up first, because the setup methods after this attach listeners to
        // them.
        initViews();
        setupRefreshButton();
        setupRecyclerView();
        setupSwipeRefresh();
        // With no connection nothing is requested, and the dialog's only button closes the
        // activity.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
            loadVideos();
        else showNoInternetDialog();

    }

    /**
     * A vertical linear list with a PagerSnapHelper, so each fling settles on a single row;
     * playback changes are driven entirely from onScrolled.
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

                // Row index from scroll distance, counting every row as one list height. With a
                // 1000 px list scrolled 2500 px this gives 2, because integer division rounds
                // down.
                int currentPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                // Reaching the placeholder row starts loading the next page instead of playing.
                // With 10 videos plus the placeholder, size is 11, and row 10 triggers it.
                if (currentPosition == videoList.size() - 1) {
                    lastItemIndex = currentPosition;
                    reloadVideos();
                } else if (currentPosition != lastPosition) {
                    lastPosition = currentPosition;
                    releasePlayer();
                    playVideoAt(lastPosition);
                }
            }
        });
    }

    public final void setupSwipeRefresh() {
        // The spinner moves from 0 to 200 px down without scaling.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        // Pull-to-refresh resets the paging state and pauses the current player before it loads
        // the first page again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Both lists are cleared together so that indexes in videoList and mediaSources
                // stay aligned.
                videoList.clear();
                mediaSources.clear();
                lastPosition = -1;
                lastItemIndex = 0;
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
                loadVideos();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released first; then the play history gathered by playVideoAt is posted as
        // view counts.
        if (currentPlayer != null) {
            currentPlayer.release();
        }
        sendVideoCounter();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (currentPlayer != null) {
            // Remembers whether playback was on, so onResume does not start a video the user had
            // left paused.
            wasPlaying = currentPlayer.getPlayWhenReady();
            currentPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback stays paused while a comment fragment is on the back stack, since showComments
        // always adds one.
        if (currentPlayer != null && wasPlaying && !isCommentVisible()) {
            currentPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * A blocking dialog: with setCancelable(false), the cancel text is the only way out, and it
     * closes the activity.
     */
    public void showNoInternetDialog() {
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_nointernet, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView cancel = dialogView.findViewById(R.id.btnCancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });

        dialog.show();

    }

    /**
     * Requests the first page. The list stays hidden and the Lottie animation plays until
     * parseVideoData shows the list again.
     */
    public void loadVideos() {
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        videoList.clear();

        // Same endpoint and parameters as reloadVideos; the two differ only in how they handle the
        // response.
        Request<String> videoRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_hastag_video_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeRefresh.setRefreshing(false);

                        try {
                            // Malformed JSON is only logged, so the list stays hidden behind the
                            // loading animation.
                            JSONObject responseObject = new JSONObject(response);
                            parseVideoData(responseObject);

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
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", session.getUsersId());
                params.put("hashtag", hashtag);
                params.put("last_no", ""+startPosition);
                return params;
            }
        };
        // A 30-second timeout, zero retries and a backoff multiplier of 1: a slow server fails
        // once and is not asked again.
        videoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(videoRequest, requestTag);
    }

    /**
     * Fetches the next page when the placeholder row is reached. The current player is released
     * first, because appendVideoData builds a new one at lastItemIndex once the data arrives.
     */
    public void reloadVideos() {

        releasePlayer();
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        Request<String> jsonObjReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_hastag_video_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeRefresh.setRefreshing(false);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // Unlike the first page, this response is appended, and the existing
                            // adapter is notified instead of rebuilt.
                            appendVideoData(responseObject);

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
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", session.getUsersId());
                params.put("hashtag", hashtag);
                params.put("last_no", ""+startPosition);
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq, requestTag);

    }


    /**
     * Needs a real video at index. The media source is taken from mediaSources at the same index,
     * and the row view must already be laid out, because findViewByPosition returns null for rows
     * that are not.
     */
    public void playVideoAt(int index) {

        final VideoItem2 videoItem = videoList.get(index);

        try {
            // Each play appends one id and stores the whole array again as a string under
            // "arrayvideoid".
            videoIdJson = new JSONObject();
            videoIdJson.put("video_id", "" + videoItem.videoId);
            videoIdArray.put(videoIdJson);

            session.putStringByKey("arrayvideoid", "" + videoIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh player for every row; REPEAT_MODE_ALL with a single prepared source loops that
        // one video.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());
        final SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        player.prepare(mediaSources.get(index));
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // The activity listens so that onPlayerStateChanged can toggle loadingBar while buffering.
        player.addListener(ViewAllVidTokVideoListActivity.this);
        View v = layoutManager.findViewByPosition(index);
        PlayerView playerView = v.findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // Stored so that releasePlayer and the lifecycle methods act on this instance.
        currentPlayer = player;

        final RelativeLayout root = v.findViewById(R.id.mainlayout);
        // The touch listener is rebuilt on every play so its gesture callbacks see this player,
        // item, root layout and index.
        playerView.setOnTouchListener(new GestureTouchListener(ViewAllVidTokVideoListActivity.this, player, videoItem, root, index));

        TextView txtValue = v.findViewById(R.id.desc_txt);
        RelativeLayout soundImageLayout = v.findViewById(R.id.sound_image_layout);

        // Spins the row's sound icon while its video plays.
        Animation clockwise = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        soundImageLayout.startAnimation(clockwise);

        viewCounter++;
        if (viewCounter > 4) viewCounter = 0;
    }

    /**
     * Detaches the activity as listener before release, so the stopped player no longer drives
     * loadingBar.
     */
    public void releasePlayer() {

        if (currentPlayer != null) {
            currentPlayer.removeListener(ViewAllVidTokVideoListActivity.this);
            currentPlayer.release();
        }
    }

    /**
     * Builds the adapter over the shared videoList and routes each row's taps by view id.
     */
    public void initAdapter() {
        videoAdapter = new VideoFeedAdapter(context, videoList, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(int position, final VideoItem2 videoItem, View view) {
                switch (view.getId()) {
                    case R.id.like_layout:
                        // Liking needs a logged-in session; otherwise only a toast appears.
                        if (session.isLogin()) {
                            toggleLike(position, videoItem);
                        } else {
                            Toast.makeText(context, "Login First!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.shared_layout:

                        // The share sheet reports back through a Bundle; only the action "save" is
                        // handled here, and it downloads the video.
                        VideoActionSheet videoActionSheet = new VideoActionSheet(ViewAllVidTokVideoListActivity.this, videoItem, position, new ActionListener() {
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
                    case R.id.comment_layout:
                        if (session.isLogin()) {
                            // Comment access follows commentVideoFlag: Private opens nothing,
                            // Friends opens only when followingFlag is "true", and any other value
                            // opens the comments.
                            if (videoItem.commentVideoFlag.contentEquals("Private")) {
                            } else if (videoItem.commentVideoFlag.contentEquals("Friends")) {
                                if (videoItem.followingFlag.contentEquals("true")) {
                                    showComments(videoItem);
                                }
                            } else {
                                showComments(videoItem);
                            }
                        } else {
                            Toast.makeText(ViewAllVidTokVideoListActivity.this, "Login First!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.user_pic:
                        // The selected item is passed on through a static holder rather than the
                        // intent.
                        SelectedVideoHolder.selectedVideo = videoList.get(position);
                        Intent intent = new Intent(ViewAllVidTokVideoListActivity.this, SearchUserProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;

                }
            }

        });
        // Stable ids let the list match rows across the notifyDataSetChanged calls made by
        // appendVideoData, toggleLike and onResult.
        videoAdapter.setHasStableIds(true);
        // Scrolling before the adapter is set makes the first layout start at startPosition.
        recyclerView.getLayoutManager().scrollToPosition(startPosition);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the small progress bar and ready hides it; other states leave it as it
        // is.
        if (playbackState == Player.STATE_BUFFERING) {
            loadingBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            loadingBar.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the stored play history; when nothing was stored, the request carries "[{}]". A reply
     * with success true clears the stored string, while errors and unparsable replies leave it in
     * place.
     */
    public void sendVideoCounter() {
        StringRequest videoCountReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_counter.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject root = new JSONObject(response);
                    // getBoolean throws when success is missing; the catch only logs, so the
                    // stored ids are kept.
                    boolean success = root.getBoolean("success");

                    if (success) {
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
                String jsonArray = session.getStringByKey("arrayvideoid","[{}]");
                params.put("video_ids", "" + jsonArray);
                return params;
            }

        };


        AppController.getInstance().addToRequestQueue(videoCountReq, "VIDTOK_VIDEO_COUNTER");
    }


    /**
     * Looks up the views the other setup methods use; the back arrow simply closes the activity.
     */
    public final void initViews() {
        loadingHelper = new LoadingDialog(this);
        swipeRefresh = findViewById(R.id.swiperefresh1);
        loadingBar = findViewById(R.id.p_bar);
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
     * True while any fragment is on the back stack, which is where showComments puts the comment
     * fragment.
     */
    public boolean isCommentVisible() {
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }


    /**
     * Retry from the no-internet layout resets the same paging state as pull-to-refresh; with no
     * connection it only shows a toast.
     */
    public final void setupRefreshButton() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetLayout.setVisibility(View.GONE);
                videoList.clear();
                mediaSources.clear();
                lastPosition = -1;
                lastItemIndex = 0;
                if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
                    loadVideos();
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Asks the media scanner to index the downloaded file. The path must match the one
     * downloadVideo writes: external storage /VidTok/<videoId>.mp4.
     */
    public void scanVideoFile(VideoItem2 videoItem) {
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory() + "/VidTok/" + videoItem.videoId + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * Turns the "video_data" array into items and media sources. getString throws on a missing
     * key, so one incomplete entry stops the loop: earlier entries stay added, but no placeholder
     * or adapter is created.
     */
    public final void parseVideoData(JSONObject response) {
        try {
            JSONArray jArray = response.getJSONArray("video_data");
            for (int i = 0; i < jArray.length(); i++) {
                VideoItem2 videoItem = new VideoItem2();
                JSONObject jObj = jArray.getJSONObject(i);
                videoItem.name = jObj.getString("name");
                videoItem.userId = jObj.getString("user_id");
                videoItem.username = jObj.getString("username");
                videoItem.videoId = jObj.getString("video_id");
                videoItem.videoUrl = jObj.getString("video_url");
                videoItem.thumbnailUrl = jObj.getString("thumbnail_url");
                // Values read without being stored still make the entry fail when their keys are
                // missing.
                jObj.getString("created_time");
                videoItem.commentsCount = jObj.getString("comments_count");
                jObj.getString("video_name");
                jObj.getString("music_user_id");
                videoItem.musicId = jObj.getString("music_id");
                videoItem.musicName = jObj.getString("music_name");
                videoItem.musicOriginal = jObj.getString("music_original");
                // avatar_url uses optString, so a missing value gives an empty string instead of
                // throwing.
                videoItem.avatarUrl = jObj.optString("avatar_url");
                videoItem.likeCount = String.valueOf(jObj.getString("like_count"));
                videoItem.downloaded = jObj.getString("downloaded");
                videoItem.hashtags = jObj.getString("hashtags");
                videoItem.userId = jObj.getString("user_id");
                videoItem.likeFlag = jObj.getString("like_flag");
                videoItem.followingFlag = jObj.getString("following_flag");
                videoItem.heart = jObj.getString("heart");
                // follower is read as an int, so a non-numeric value throws just like a missing
                // key.
                videoItem.follower = jObj.getInt("follower");
                videoItem.following = jObj.getString("following");
                videoItem.commentVideoFlag = jObj.getString("comment_video_flag");
                jObj.getString("like_video_flag");
                videoItem.accountsMode = jObj.getString("accounts_mode");
                videoItem.viewProfileCounter = jObj.getString("view_profile_counter");
                videoItem.playCounter = jObj.getString("play_counter");
                videoItem.musicFlag = jObj.getString("music_flag");

                // Playback uses the URL that the media cache returns for videoUrl, not videoUrl
                // itself.
                String proxyUrl = AppController.getInstance().getMediaCache(this).getProxyUrl(videoItem.videoUrl);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));
                // Added just before the item so that both lists grow in step.
                mediaSources.add(mediaSource);

                videoList.add(videoItem);

            }
            // trailing empty item; scrolling onto it loads the next page
            VideoItem2 videoItem = new VideoItem2();
            videoList.add(videoItem);
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            loadingBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built for every first-page load and replaces the previous one.
            initAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a later page. The placeholder is removed first so the new entries follow the last
     * real video, and a new placeholder is then added at the end, so the last row still triggers
     * the next load.
     */
    public final void appendVideoData(JSONObject response) {
        try {
            JSONArray jArray = response.getJSONArray("video_data");
            // An empty page keeps the placeholder and shows the list again.
            if (jArray.length() != 0) {
                // With 10 videos the placeholder sits at 10; removing it and adding 5 puts the new
                // videos at 10 to 14 and the new placeholder at 15.
                videoList.remove(videoList.size() - 1);
                for (int i = 0; i < jArray.length(); i++) {
                    VideoItem2 videoItem = new VideoItem2();
                    JSONObject jObj = jArray.getJSONObject(i);
                    videoItem.name = jObj.getString("name");
                    videoItem.userId = jObj.getString("user_id");
                    videoItem.username = jObj.getString("username");
                    videoItem.avatarUrl = jObj.optString("avatar_url");
                    videoItem.videoId = jObj.getString("video_id");
                    videoItem.videoUrl = jObj.getString("video_url");
                    videoItem.thumbnailUrl = jObj.getString("thumbnail_url");
                    jObj.getString("created_time");
                    videoItem.commentsCount = jObj.getString("comments_count");
                    jObj.getString("video_name");
                    jObj.getString("music_user_id");
                    videoItem.musicId = jObj.getString("music_id");
                    videoItem.musicName = jObj.getString("music_name");
                    videoItem.musicOriginal = jObj.getString("music_original");
                    videoItem.likeCount = String.valueOf(jObj.getString("like_count"));
                    videoItem.downloaded = jObj.getString("downloaded");
                    videoItem.hashtags = jObj.getString("hashtags");
                    videoItem.userId = jObj.getString("user_id");
                    videoItem.likeFlag = jObj.getString("like_flag");
                    videoItem.following = jObj.getString("following");
                    videoItem.heart = jObj.getString("heart");
                    videoItem.followingFlag = jObj.getString("following_flag");
                    videoItem.follower = jObj.getInt("follower");
                    videoItem.likeCount = jObj.getString("like_count");
                    videoItem.commentVideoFlag = jObj.getString("comment_video_flag");
                    jObj.getString("like_video_flag");
                    videoItem.accountsMode = jObj.getString("accounts_mode");
                    videoItem.viewProfileCounter = jObj.getString("view_profile_counter");
                    videoItem.playCounter = jObj.getString("play_counter");
                    videoItem.musicFlag = jObj.getString("music_flag");

                    String proxyUrl = AppController.getInstance().getMediaCache(this).getProxyUrl(videoItem.videoUrl);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));
                    mediaSources.add(mediaSource);

                    videoList.add(videoItem);
                }
                VideoItem2 videoItem = new VideoItem2();
                videoList.add(videoItem);
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                loadingBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                videoAdapter.notifyDataSetChanged();
                // lastItemIndex is the old placeholder index, which now holds the first new video,
                // so playback resumes on the row the user scrolled to.
                playVideoAt(lastItemIndex);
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
     * Saves the video with PRDownloader to external storage /VidTok/<videoId>.mp4, showing a
     * progress dialog that cannot be dismissed until the download completes or fails.
     */
    public void downloadVideo(final VideoItem2 videoItem) {
        showProgressDialog(context, false, false);
        PRDownloader.initialize(getApplicationContext());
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
            public void onProgress(Progress progress) {
                // Percent of bytes, then halved: 40 of 80 bytes gives 50, which is shown as 25 on
                // the dialog bar.
                long percent = progress.currentBytes * 100 / progress.totalBytes;
                int dProgress = (int) percent / 2;
                setDownloadProgress(dProgress);
            }
        });
        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                dismissProgressDialog();
                // Scanning after completion makes the new file visible to media apps.
                scanVideoFile(videoItem);
            }

            @Override
            public void onError(Error error) {

                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();

            }
        });

    }

    /**
     * Drops a like icon at the touch point and removes it when the fade ends. The 100 px margins
     * put the icon's top-left corner up and left of the touch, so a tap at (300, 500) places it at
     * (200, 400).
     */
    public void showLikeAnimation(final VideoItem2 videoItem, final RelativeLayout root, MotionEvent e) {

        int x_cord = (int) e.getX();
        int y_cord = (int) e.getY();

        int wrapContent = RelativeLayout.LayoutParams.WRAP_CONTENT;
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wrapContent, wrapContent);
        layoutParams.setMargins(x_cord - 100, y_cord - 100, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // The icon follows the current likeFlag: "true" draws ic_like, and anything else draws
        // ic_like_fill.
        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        root.addView(imageView);

        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view when the fade ends keeps repeated taps from piling up views in
                // the row layout.
                root.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(fadeOut);
    }


    /**
     * commentsCount must be a decimal integer, or parseInt throws. The fragment gets this activity
     * as its callback, so its result comes back through onResult.
     */
    public final void showComments(VideoItem2 videoItem) {
        int commentsCount = Integer.parseInt(videoItem.commentsCount);
        Fragment commentFragment = new CommentFragment(commentsCount, this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putSerializable("video_data", videoItem);
        commentFragment.setArguments(args);
        // The back-stack entry is what isCommentVisible checks, and Back pops it to close the
        // comments.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.commentContainer, commentFragment);
        fragmentTransaction.commit();
    }

    /**
     * With both switches false, as downloadVideo passes them, neither an outside touch nor Back
     * can close the dialog.
     */
    public static void showProgressDialog(Context activityContext, boolean dismissSwitch, boolean cancelSwitch) {
        progressDialog = new Dialog(activityContext);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activityContext, R.drawable.d_round_white_background));
        dialogProgressBar = progressDialog.findViewById(R.id.pbar);
        if (!dismissSwitch)
            progressDialog.setCanceledOnTouchOutside(false);

        if (!cancelSwitch)
            progressDialog.setCancelable(false);

        progressDialog.show();

    }

    /**
     * Ignored once dismissProgressDialog has cleared the bar.
     */
    public static void setDownloadProgress(int progress) {
        if (dialogProgressBar != null) {
            dialogProgressBar.setProgress(progress);
        }
    }

    /**
     * Flips the like state. The count changes locally before the request, while likeFlag changes
     * only after a successful reply. For example, likeFlag "true" with likeCount "12" sends
     * "dislike" and shows 11.
     */
    public void toggleLike(final int position, final VideoItem2 videoItem) {
        loadingHelper.show();
        final String action;
        if (videoItem.likeFlag.equalsIgnoreCase("true")) {
            action = "dislike";
            int likeCount = Integer.parseInt(videoItem.likeCount);
            likeCount = likeCount - 1;
            videoItem.likeCount = "" + likeCount;
        } else {
            action = "like";
            int likeCount = Integer.parseInt(videoItem.likeCount);
            likeCount = likeCount + 1;
            videoItem.likeCount = "" + likeCount;
        }
        Request<String> likeReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_action_master.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingHelper.dismiss();
                swipeRefresh.setRefreshing(false);
                // Removing the item, putting it back at the same index and then notifying redraws
                // the row with the new flag.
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
                // On error the count changed above stays as it is, and the no-internet layout is
                // shown.
                noInternetLayout.setVisibility(View.VISIBLE);

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> postParam = new HashMap<>();
                postParam.put("video_id", videoItem.videoId);
                postParam.put("user_id", session.getUsersId());
                postParam.put("video_user_id", videoItem.userId);
                postParam.put("action", action);
                postParam.put("content", "");
                return postParam;
            }

        };
        likeReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(likeReq, requestTag);
    }

    /**
     * "error" shows the no-internet layout. Any other value must parse as an integer and becomes
     * the comment count of the row at lastPosition, the one currently playing.
     */
    @Override
    public void onResult(String commentsCount) {
        if (commentsCount.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            int newCommentCount = Integer.parseInt(commentsCount);
            VideoItem2 videoItem = videoList.get(lastPosition);
            videoItem.commentsCount = "" + newCommentCount;
            videoList.remove(lastPosition);
            videoList.add(lastPosition, videoItem);
            videoAdapter.notifyDataSetChanged();
        }

    }

}
