/*
 * Runs a vertically paging video feed. loadVideos fetches a page from the server, and parseVideos
 * turns it into VideoItem2 rows plus one cached-proxy media source per video. The scroll listener
 * maps the scroll offset to a row index and builds a fresh player for that row through
 * playVideoAt. Each parse leaves the videos list ending in an empty placeholder row; scrolling
 * onto it calls loadMoreVideos, whose result appendVideos splices in before a new placeholder.
 * Viewed video ids collect in AppPrefs until sendVideoCounter posts them. Row clicks come back
 * through the adapter callback and lead to likes, comments, a share sheet, or a download whose
 * progress dialog lives in static fields.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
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

public class ForYouFragment extends Fragment implements Player.Listener, CommentCallback {
    /**
     * The player currently bound to a row. playVideoAt replaces it, and releasePlayer releases it
     * without clearing the field. Only the two no-network paths in onScrolled and the empty-page
     * branch of appendVideos set it to null.
     */
    public SimpleExoPlayer player;
    private RecyclerView recyclerView;

    Context context;
    AppPrefs sessionManager;
    LinearLayoutManager layoutManager;
    /**
     * Rows shown by the adapter, passed to VideoFeedAdapter by reference. After a parse it holds
     * the real videos followed by one empty placeholder.
     */
    ArrayList<VideoItem2> videos = new ArrayList<VideoItem2>();
    VideoFeedAdapter videoAdapter;
    /**
     * Row index currently playing, or -1 when none. The scroll listener compares the computed row
     * against it so that playback restarts only on a change. onResult and onResume use it to find
     * the playing row.
     */
    int myPosition = -1;
    /**
     * One source per real video, index-aligned with videos. The placeholder has no entry, so after
     * a parse mediaSources.size() equals videos.size() - 1.
     */
    private ArrayList<MediaSource> mediaSources = new ArrayList<>();
    /**
     * The last id entry built by playVideoAt, in the form {"video_id": "<id>"}.
     */
    JSONObject videoIdJson;

    ProgressBar loadingBar;
    LottieAnimationView progressBar;
    int clipCounter = 0;
    /**
     * Static so that the static download helpers can reach it from download callbacks. There is
     * one dialog across all instances, and each showDownloadDialog call overwrites the reference.
     */
    private static Dialog progressDialog;
    private static ProgressBar dialogProgress;

    /**
     * Sent as last_no by both fetches. It is 0 for the first page and otherwise the placeholder
     * index reached in onScrolled. Being static, it is shared by every instance of this fragment.
     */
    static int lastNo = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    Paint mPaint = new Paint();
    String requestTag = "json_obj_req";
    LoadingDialog loadingDialog;
    /**
     * Set by setUserVisibleHint and checked by onResume before it resumes playback.
     */
    boolean isVisibleToUser;
    /**
     * Highest row index already logged as viewed. Refresh and retry do not reset it, so after a
     * reload only rows past the old maximum are logged again.
     */
    int maxViewedPosition = -1;

    LinearLayout noInternet;
    Button btnRefresh;

    /**
     * Rebuilt from the stored AppPrefs string each time playVideoAt logs a view.
     */
    JSONArray videoIdArray = new JSONArray();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =
                LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_you, container, false);

        context = getActivity();
        sessionManager = new AppPrefs(context);
        loadingDialog = new LoadingDialog(getActivity());



        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        loadingBar = view.findViewById(R.id.p_bar);
        progressBar = view.findViewById(R.id.progressBar);
        noInternet = view.findViewById(R.id.llNoInternet);
        btnRefresh = view.findViewById(R.id.btnRefresh);


        // Retry from the no-internet layout resets state the way a swipe refresh does. The adapter
        // stays attached until parseVideos installs a new one over the refilled list.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternet.setVisibility(View.GONE);
                videos.clear();
                mediaSources.clear();
                myPosition = -1;
                lastNo = 0;
                if(NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadVideos();
                } else {
                    showNoInternetDialog();
                }
            }
        });


        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The snap helper settles the list on whole rows. The index arithmetic in onScrolled
        // treats each row as one RecyclerView height.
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

                // Integer division gives the row whose top has been passed. With a height of 1920
                // px, an offset of 3839 gives row 1 and 3840 gives row 2. RecyclerView also
                // reports onScrolled after a layout, so row 0 starts once the adapter is set,
                // because 0 differs from myPosition -1.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The last entry in videos is the empty placeholder added by parseVideos.
                    // Reaching it starts the next page fetch instead of playback, and lastNo
                    // records that index for the request's last_no parameter and for the replay
                    // after appending.
                    if (position == videos.size() - 1) {
                        lastNo = position;
                        loadMoreVideos();
                    } else if (position != myPosition) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            myPosition = position;
                            releasePlayer();
                            playVideoAt(myPosition);
                        } else {
                            if (player != null) {
                                player.setPlayWhenReady(false);
                                player.stop();
                                player = null;
                            }
                            showNoInternetDialog();
                        }
                    }
                } else {
                    // Without network the player is stopped and dropped. The dialog that follows
                    // only offers to close the activity.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        player.stop();
                        player = null;
                    }
                    showNoInternetDialog();
                }
            }
        });



        swipeRefreshLayout.setProgressViewOffset(false, 0, 200);

        swipeRefreshLayout.setColorSchemeResources(R.color.black);
        // Pull-to-refresh empties both lists and detaches the adapter so that no stale row is
        // drawn while the first page reloads. The player is only paused here; the scroll listener
        // releases it on the next row change.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videos.clear();
                mediaSources.clear();
                recyclerView.setAdapter(null);
                myPosition = -1;
                lastNo = 0;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                loadVideos();

            }

        });
        sessionManager.setFlag(false);
        // On an offline start only the dialog appears, and the list stays empty until a retry or a
        // refresh.
        if(NetworkUtils.isNetworkAvailable(context)) {
            loadVideos();
        } else {
           showNoInternetDialog();
        }
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than releasing keeps the current row's player ready for onResume to
        // continue.
        if (player != null) {
                player.setPlayWhenReady(false);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {

            player.release();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment in R.id.container decides what happens: while DiscoverFragment is there,
        // playback is left untouched.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof DiscoverFragment) {
                // nothing to do while the discover screen is in the container
        } else if(DashboardFragment.pager != null){
            // While the pager shows page 1, the feed stays paused. A pending replay (replayForYou)
            // first puts SelectedVideoHolder.selectedVideo back into the playing row and rebuilds
            // its player, which is then paused as well.
            if (DashboardFragment.pager.getCurrentItem() == 1) {
                if (player != null && isVisibleToUser) {
                    // A back-stack entry, such as the comment screen added by showComments, keeps
                    // playback off.
                    if(!hasBackStackEntries()) {
                        if (AppController.getInstance().replayForYou) {
                            videos.set(myPosition, SelectedVideoHolder.selectedVideo);
                            releasePlayer();
                            playVideoAt(myPosition);
                        }
                        player.setPlayWhenReady(false);
                    }
                }
            } else {
                // On any other page, playback resumes only when this fragment is marked visible
                // and nothing is stacked above it.
                if (player != null && isVisibleToUser) {
                    if(!hasBackStackEntries())
                        player.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * True while any back-stack transaction is present. showComments adds one, for example.
     */
    public boolean hasBackStackEntries() {
        return getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    /**
     * This builds a new player for the item at position and binds it to that row's PlayerView. The
     * row must already be laid out, because layoutManager.findViewByPosition returns null for a
     * view that is off screen. mediaSources and videos must stay index-aligned for the source to
     * match the item.
     */
    public void playVideoAt(int position) {
        myPosition = position;
        // The shared holder gets the row being played; onResume reads it back when it replays.
        VideoItem2 videoItem = videos.get(position);
        SelectedVideoHolder.selectedVideo = videoItem;
        // Only positions beyond the furthest one viewed so far are recorded. Scrolling back never
        // logs a video twice.
        if (position > maxViewedPosition) {
            maxViewedPosition = position;
            try {
                // Example: if the stored string is [{"video_id":"7"}] and this row's id is 9, the
                // array [{"video_id":"7"},{"video_id":"9"}] is written back under arrayvideoid.
                videoIdJson = new JSONObject();
                videoIdJson.put("video_id", videoItem.videoId + "");

                // The ids not yet sent are those stored under this key: a successful send clears it.
                String unsent = sessionManager.getStringByKey("arrayvideoid", "");
                videoIdArray = unsent.isEmpty() ? new JSONArray() : new JSONArray(unsent);
                videoIdArray.put(videoIdJson);
                sessionManager.putStringByKey("arrayvideoid", videoIdArray + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new selector and player are built for every call, and only the field is overwritten.
        // Callers release the previous player first, as onScrolled, loadMoreVideos and onResume
        // do.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        // mediaSources.get throws for the placeholder index, which is why onScrolled sends that
        // row to loadMoreVideos instead.
        player.prepare(mediaSources.get(position));
        // With a single prepared source, REPEAT_MODE_ALL loops the one video.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // The fragment listens for buffering changes to toggle loadingBar; releasePlayer removes
        // the listener again.
        player.addListener(this);


        View view = layoutManager.findViewByPosition(position);

        PlayerView playerView = view.findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        this.player = player;
        ThumbnailUtils.createVideoThumbnail(videoItem.videoUrl,
                MediaStore.Images.Thumbnails.MINI_KIND);
        RelativeLayout relativeLayout = view.findViewById(R.id.mainlayout);
        // The touch listener captures this player and row, so taps keep controlling this instance
        // even after the field has moved on to another one.
        playerView.setOnTouchListener(new VideoTouchListener(this, player, videoItem, relativeLayout, position));

        RelativeLayout soundImage = view.findViewById(R.id.sound_image_layout);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        soundImage.startAnimation(rotate);

        // clipCounter cycles through 0 to 4 and wraps back to 0 after reaching 5.
        clipCounter++;
        if (clipCounter > 4) {
            clipCounter = 0;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready change loadingBar; the idle and ended states leave it as it
        // was.
        if (playbackState == Player.STATE_BUFFERING) {
            loadingBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (player != null && isVisibleToUser) {
                player.setPlayWhenReady(true);
        } else if (player != null && !isVisibleToUser) {
            player.setPlayWhenReady(false);
        }

    }

    /**
     * Each call builds a new dialog. setCancelable(false) blocks back and outside taps, so the
     * cancel button closes it and also finishes the host activity.
     */
    public void showNoInternetDialog () {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_nointernet, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(view -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });

        alertDialog.show();
    }

    /**
     * This fetches the first page with the current lastNo, which callers reset to 0 first. The
     * list stays hidden behind the animation until parseVideos shows it. On failure, the
     * no-internet layout is shown instead, and the progress animation keeps running.
     */
    public void loadVideos() {
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();

        // Any response body goes to parseVideos. A malformed one is only logged, which leaves the
        // animation running and the list hidden.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_getallvideos.php",
                response -> {
                    swipeRefreshLayout.setRefreshing(false);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        parseVideos(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            swipeRefreshLayout.setRefreshing(false);
            noInternet.setVisibility(View.VISIBLE);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("last_no", "" + lastNo);
                params.put("user_id", sessionManager.getUsersId());
                return params;
            }
        };

        // A 30 s timeout, no retries and a backoff multiplier of 1 make a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1f));

        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Fetches the page after the placeholder at lastNo from the same endpoint as loadVideos; only
     * last_no tells the two apart. The current player is released first, and the list stays hidden
     * until appendVideos shows it.
     */
    public void loadMoreVideos() {
        releasePlayer();
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_getallvideos.php",
                response -> {
                    swipeRefreshLayout.setRefreshing(false);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        appendVideos(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            swipeRefreshLayout.setRefreshing(false);
            noInternet.setVisibility(View.VISIBLE);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("last_no", "" + lastNo);
                params.put("user_id", sessionManager.getUsersId());
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1f));

        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Removing the listener first stops the released player's state changes from reaching
     * loadingBar. The field is not cleared; appendVideos nulls it itself in its empty-page branch.
     */
    public void releasePlayer () {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }



    /**
     * Called from parseVideos after each first-page load, it replaces any previous adapter;
     * appendVideos later reuses this adapter and only notifies it. Clicks come back as position,
     * item and clicked view, and are routed by the view's id.
     */
    public void setupAdapter() {
        videoAdapter = new VideoFeedAdapter(context, videos, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(int position, VideoItem2 video, View view) {
                switch (view.getId()) {
                    case R.id.like_layout:
                        // Liking needs a login. toggleLike changes the count before the server
                        // replies.
                        if(sessionManager.isLogin()) {
                            toggleLike(position, video);
                        } else {
                            Toast.makeText(getActivity(), "Login First!", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.shared_layout:
                        // Of the actions the sheet reports, only "save" is handled here, by
                        // downloading the video file.
                        new VideoActionSheet(getActivity(), video, position, new ActionListener() {
                            @Override
                            public void onAction(Bundle bundle) {
                                String action = bundle.getString("action");
                                if(action.equals("save")) {
                                    downloadVideo(video);
                                }
                            }
                        }).show(getChildFragmentManager(), "");
                        break;


                    case R.id.user_pic:
                        // Pager page 1's selection sends the pending list of viewed IDs.
                        SelectedVideoHolder.selectedVideo = videos.get(position);
                        DashboardFragment.pager.setCurrentItem(1);
                        break;

                    case R.id.comment_layout:
                        if(sessionManager.isLogin()) {
                            // Comment rules follow comment_video_flag. Private opens nothing,
                            // Friends opens only when followingFlag is "true", and any other value
                            // opens the comments.
                            if (video.commentVideoFlag.contentEquals("Private")) {

                            } else if (video.commentVideoFlag.contentEquals("Friends")) {
                                if(video.followingFlag.contentEquals("true")) {
                                    showComments(video);
                                }
                            } else {
                                showComments(video);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Login First!", Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }

        });

        // Stable ids let RecyclerView match rows across the full notifyDataSetChanged calls used
        // after likes, comment counts and appends.
        videoAdapter.setHasStableIds(true);
        recyclerView.setAdapter(videoAdapter);
    }


    /**
     * Posts the ids logged by playVideoAt. Only a response with success true clears the stored
     * list. An error or a false success keeps it, so those ids are sent again next time together
     * with newer ones.
     */
    public void sendVideoCounter() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_video_counter.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if(success) {
                        sessionManager.putStringByKey("arrayvideoid", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                })
        {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The viewed IDs are sent as the parameter video_ids. The fallback "[{}]" is used
                // when nothing has been stored yet.
                params.put("video_ids", "" + sessionManager.getStringByKey("arrayvideoid", "[{}]"));
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_VIDEO_COUNTER");

    }


    /**
     * Asks the media scanner to index the file downloadVideo wrote, using the same directory and
     * <videoId>.mp4 name, so that the file enters the MediaStore.
     */
    public void scanVideoFile(VideoItem2 videoItem) {
        MediaScannerConnection.scanFile (getActivity(),
                new String[] {Environment.getExternalStorageDirectory() + "/VidTok/" + videoItem.videoId + ".mp4"}, null,
                new MediaScannerConnection.OnScanCompletedListener () {
                    public void onScanCompleted (String path, Uri uri) {
                    }
                });
    }

    /**
     * touchDismiss false blocks outside taps and backDismiss false blocks back. downloadVideo
     * passes false for both, leaving dismissDownloadDialog to close it.
     */
    public static void showDownloadDialog(Context context, boolean touchDismiss, boolean backDismiss) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.d_round_white_background);
        progressDialog.getWindow().setBackgroundDrawable(background);
        dialogProgress = progressDialog.findViewById(R.id.pbar);
        if(!touchDismiss)
            progressDialog.setCanceledOnTouchOutside(false);
        if (!backDismiss)
            progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void setDownloadProgress(int val) {
        if(dialogProgress != null)
            dialogProgress.setProgress(val);
    }

    public static void dismissDownloadDialog() {
        if (progressDialog != null) {
            // dialogProgress is cleared before the cancel, so setDownloadProgress does nothing for
            // progress callbacks that arrive afterwards.
            dialogProgress = null;
            progressDialog.cancel();
        }
    }


    /**
     * Downloads through PRDownloader, which is initialized on each call with the application
     * context, into VidTok/<videoId>.mp4 under external storage. On completion the dialog closes
     * and the media scan starts; on error a toast shows and the dialog closes.
     */
    public void downloadVideo (VideoItem2 videoItem) {
        showDownloadDialog(context, false, false);
        PRDownloader.initialize(getActivity().getApplicationContext());
        DownloadRequest downloadRequest = PRDownloader
                .download(videoItem.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", videoItem.videoId + ".mp4")
                .build();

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
                setDownloadProgress((int) (progress.currentBytes * 100L / progress.totalBytes) / 2);
            }
        });

        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                dismissDownloadDialog();
                scanVideoFile(videoItem);
            }

            @Override
            public void onError(Error error) {
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissDownloadDialog();
            }
        });


    }


    public void showLikeAnimation(VideoItem2 video, RelativeLayout relativeLayout, MotionEvent e) {
        // Example: a touch at (400, 700) gives left and top margins of 300 and 600, so the icon's
        // corner sits up and to the left of the finger.
        int x = (int)e.getX() - 100; int y = (int)e.getY() - 100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final ImageView likeImage = new ImageView(context);
        params.setMargins(x, y,0,0);

        likeImage.setLayoutParams(params);
        // onDoubleTap calls this before toggleLike, so likeFlag still holds the earlier state:
        // ic_like is chosen while the video is liked, and ic_like_fill otherwise.
        if(video.likeFlag.equalsIgnoreCase("true"))
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        else
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        relativeLayout.addView(likeImage);

        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image removes itself when the fade ends, so repeated double taps don't pile
                // up views in the row layout.
                relativeLayout.removeView(likeImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        likeImage.startAnimation(fadeOut);
    }



    private void showComments(VideoItem2 video) {
        // commentsCount must parse as an integer. The comment fragment gets that count and this
        // fragment as its CommentCallback, so its result comes back through onResult.
        int count = Integer.parseInt(video.commentsCount);
        Fragment fragment = new CommentFragmentWithBack(count, this);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top,
                R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle args = new Bundle();
        args.putSerializable("video_data", video);
        fragment.setArguments(args);

        // The back-stack entry lets back close the comments, and it is what hasBackStackEntries
        // detects in onResume.
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, fragment);
        transaction.commit();
    }


    /**
     * The count changes at once; the flag changes only when the server answers. Example: likeFlag
     * "true" and likeCount "10" give a count of "9" and the action "dislike", and any response
     * then sets likeFlag to "false". The response body is not inspected.
     */
    public void toggleLike(final int index, final VideoItem2 video) {
        loadingDialog.show();
        final String action;
        if (video.likeFlag.equalsIgnoreCase("true")) {
            int val = Integer.parseInt(video.likeCount) - 1;
            video.likeCount = val + "";
            action = "dislike";
        } else {
            int val = Integer.parseInt(video.likeCount) + 1;
            video.likeCount = val + "";
            action = "like";
        }
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_action_master.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        // The item is removed and reinserted at the same index, then the whole
                        // adapter is redrawn to show the new count and flag.
                        videos.remove(index);
                        if (action.equalsIgnoreCase("like")) {
                            video.likeFlag = "true";

                        } else {
                            video.likeFlag = "false";
                        }
                        videos.add(index, video);
                        videoAdapter.notifyDataSetChanged();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the loading dialog closes and the no-internet layout appears.
                loadingDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                noInternet.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("video_id", video.videoId);
                params.put("user_id", sessionManager.getUsersId());
                params.put("video_user_id", video.userId);
                params.put("action", action);
                params.put("content", "");
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);

    }



    @Override
    public void onResult(String count) {
        if(count.equalsIgnoreCase("error")) {
            noInternet.setVisibility(View.VISIBLE);
        } else {
            int commentCount = Integer.parseInt(count);
            VideoItem2 videoItem = videos.get(myPosition);
            videoItem.commentsCount = commentCount + "";
            videos.remove(myPosition);
            videos.add(myPosition, videoItem);
            videoAdapter.notifyDataSetChanged();
        }

    }


    private void appendVideos(JSONObject response) {

        // The placeholder row is dropped before the new page is added and added back after it,
        // so reaching the new last row loads the page after.
        videos.remove(videos.size() - 1);
        try {
            // getString throws for any missing key, which ends the page at the catch. Only
            // avatar_url and username use optString and fall back instead. Keys read without being
            // stored must still be present.
            JSONArray videoArray = response.getJSONArray("video_data");

            // An empty page, the end of the feed, gives the placeholder back and shows the list
            // again; the video above it plays once the user scrolls back to it.
            if (videoArray.length() != 0) {

                for (int i = 0; i < videoArray.length(); i++) {
                    VideoItem2 video = new VideoItem2();

                    JSONObject object = videoArray.getJSONObject(i);
                    video.name = object.getString("name");
                    video.avatarUrl = object.optString("avatar_url");
                    video.videoId = object.getString("video_id");
                    video.username = object.optString("username");
                    video.videoUrl = object.getString("video_url");
                    video.thumbnailUrl = object.getString("thumbnail_url");
                    object.getString("created_time");
                    video.commentsCount = object.getString("comments_count");
                    object.getString("video_name");
                    object.getString("music_user_id");
                    video.musicId = object.getString("music_id");
                    video.musicName = object.getString("music_name");
                    video.musicUrl = object.getString("music_url");
                    video.musicOriginal = object.getString("music_original");
                    video.likeCount = object.getInt("like_count") + "";
                    video.downloaded = object.getString("downloaded");
                    video.hashtags = object.getString("hashtags");
                    video.userId = object.getString("user_id");
                    video.likeFlag = object.getString("like_flag");
                    video.following = object.getString("following");
                    video.heart = object.getString("heart");
                    video.followingFlag = object.getString("following_flag");
                    video.follower = object.getInt("follower");
                    object.getString("like_video_flag");
                    video.commentVideoFlag = object.getString("comment_video_flag");
                    video.accountsMode = object.getString("accounts_mode");
                    video.playCounter = object.getString("play_counter");
                    video.bio = object.getString("bio");
                    video.musicFlag = object.getString("music_flag");

                    // Playback goes through the media cache's proxy URL for video_url rather than
                    // the raw address.
                    String proxyUrl = AppController.getInstance().getMediaCache(getActivity()).getProxyUrl(video.videoUrl);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));

                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));

                    // Adding the source and the row together keeps the two lists index-aligned.
                    mediaSources.add(mediaSource);
                    videos.add(video);
                }
                VideoItem2 video = new VideoItem2();
                videos.add(video);


                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                loadingBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // The existing adapter holds this same list, so a notify is enough here.
                videoAdapter.notifyDataSetChanged();
                // lastNo is the first index of the newly appended page, because the placeholder at
                // that index was replaced. Playback therefore starts on the first new video.
                playVideoAt(lastNo);

            } else {
                videos.add(new VideoItem2());
                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
                // No video plays at the end: loadMoreVideos released the last player, so the field
                // is cleared and a resume plays nothing until the user scrolls back.
                myPosition = -1;
                player = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the first page by adding one row and one proxied media source per entry, then the
     * empty placeholder, and then installing a new adapter. It appends to whatever the lists
     * already hold, so refresh and retry clear both lists first.
     */
    private void parseVideos(JSONObject response) {
        try {
            JSONArray videoArray = response.getJSONArray("video_data");

            for (int i = 0; i < videoArray.length(); i++) {

                VideoItem2 video = new VideoItem2();

                JSONObject object = videoArray.getJSONObject(i);
                video.name = object.getString("name");
                video.userId = object.getString("user_id");
                video.username = object.optString("username");
                video.videoId = object.getString("video_id");
                video.videoUrl = object.getString("video_url");
                video.thumbnailUrl = object.getString("thumbnail_url");
                object.getString("created_time");
                video.commentsCount = object.getString("comments_count");
                object.getString("video_name");
                object.getString("music_user_id");
                video.musicId = object.getString("music_id");
                video.musicName = object.getString("music_name");
                video.musicOriginal = object.getString("music_original");
                video.avatarUrl = object.optString("avatar_url");
                video.likeCount = object.getInt("like_count") + "";
                video.downloaded = object.getString("downloaded");
                video.hashtags = object.getString("hashtags");
                video.userId = object.getString("user_id");
                video.musicUrl = object.getString("music_url");
                video.likeFlag = object.getString("like_flag");
                video.followingFlag = object.getString("following_flag");
                video.heart = object.getString("heart");
                video.follower = object.getInt("follower");
                video.following = object.getString("following");
                object.getString("like_video_flag");
                video.viewProfileCounter = object.getString("view_profile_counter");
                video.commentVideoFlag = object.getString("comment_video_flag");
                video.accountsMode = object.getString("accounts_mode");
                video.bio = object.getString("bio");
                video.playCounter = object.getString("play_counter");
                video.musicFlag = object.getString("music_flag");

                String proxyUrl = AppController.getInstance().getMediaCache(getActivity()).getProxyUrl(video.videoUrl);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));

                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));

                mediaSources.add(mediaSource);
                videos.add(video);



            }

            // This trailing placeholder is the row that onScrolled treats as the trigger for
            // loadMoreVideos.
            VideoItem2 video = new VideoItem2();
            videos.add(video);


            progressBar.setVisibility(View.GONE);
            progressBar.cancelAnimation();
            loadingBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // Playback is not started here; the scroll listener starts row 0 once the list lays
            // out.
            setupAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
