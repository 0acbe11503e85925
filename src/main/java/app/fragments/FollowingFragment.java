/*
 * Shows a vertically paged video feed fetched page by page from the server, plays one clip at a
 * time and handles likes, comments and downloads for each clip. fetchVideos posts last_no and
 * user_id, parseVideos fills the parallel lists videos and mediaSources plus one trailing
 * placeholder item, and setupAdapter binds them to the RecyclerView. Scroll callbacks turn the
 * scroll offset into an item index and call playVideoAt, which builds a new ExoPlayer for that
 * index after releasePlayer has freed the previous one. Each played video id is appended to a JSON
 * array kept in AppPrefs, and sendVideoCounter posts that array from onDestroy.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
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

import app.adapter.VideoFeedAdapter;
import app.listener.ActionListener;
import app.listener.CommentCallback;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener of each player it creates, so buffering and ready states reach
 * onPlayerStateChanged. It is also handed to the comment screen as its CommentCallback, so
 * onResult receives the updated comment count.
 */
public class FollowingFragment extends Fragment implements Player.Listener, CommentCallback {
    public AppPrefs sessionManager;
    public Context context;
    public SimpleExoPlayer player;

    /**
     * Incremented on each playVideoAt call and wrapped so it cycles through 1, 2, 3, 4 and back to
     * 0.
     */
    public int clipCounter = 0;
    /**
     * Static, so bindViews in each newly created instance overwrites it with that instance's list.
     */
    public static RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Index of the item now playing; -1 means none, so the first scroll callback at position 0
     * differs from it and starts playback.
     */
    public int lastPosition = -1;
    /**
     * Holds the parsed items of the current page followed by one empty placeholder item, so it is
     * one entry longer than mediaSources.
     */
    public ArrayList<VideoItem2> videos = new ArrayList<>();
    public VideoFeedAdapter adapter;
    public String requestTag = "json_obj_req";

    /**
     * Entry i is the media source for videos entry i; playVideoAt indexes both lists with the same
     * position.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    public LoadingDialog progressHelper;
    /**
     * Paging offset sent as last_no: 0 for the first page, otherwise the sum of the item indexes
     * at which earlier placeholders were reached.
     */
    public int lastNo = 0;
    /**
     * Scratch values rebuilt in playVideoAt from the stored id list; the stored string in AppPrefs
     * is what persists.
     */
    public JSONArray videoIdArray = new JSONArray();
    public JSONObject videoIdJson;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadingBar;
    public LottieAnimationView progressAnimation;
    public AppController appController;
    public LinearLayout noInternetLayout;
    public Button retryButton;
    public LinearLayout emptyLayout;
    /**
     * Last value passed to setUserVisibleHint; onResume resumes play only while it is true.
     */
    public boolean visibleToUser;
    /**
     * Static so the static helpers called from download callbacks can reach the current dialog and
     * its bar; each showProgressDialog call replaces both.
     */
    public static Dialog progressDialog;
    public static ProgressBar dialogProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_following2, container, false);



        // context must be set before setupRecyclerView, which builds the layout manager from it.
        sessionManager = new AppPrefs(getActivity());
        context = getActivity();
        appController = AppController.getInstance();
        sessionManager.setMusicProfile(false);

        // bindViews has to run first: the three setup calls after it dereference the views it
        // looks up.
        bindViews(root);
        setupRetryButton();
        setupRecyclerView();
        setupSwipeRefresh();

        return root;
    }

    // ========================= BIND VIEWS =========================
    public final void bindViews(View root) {
        // The blocking dialog shown by toggleLike while a like request is pending.
        progressHelper = new LoadingDialog(getActivity());
        swipeRefresh = root.findViewById(R.id.swiperefresh);
        loadingBar = root.findViewById(R.id.p_bar);
        progressAnimation = root.findViewById(R.id.progressBar);
        noInternetLayout = root.findViewById(R.id.llNoInternet);
        retryButton = root.findViewById(R.id.btnRefresh);
        emptyLayout = root.findViewById(R.id.txtNo);
        recyclerView = root.findViewById(R.id.recylerview);
    }

    // ========================= RETRY BUTTON =========================
    public final void setupRetryButton() {
        // Retry reloads the page lastNo points at, since clearAndFetchVideos keeps lastNo, unlike
        // swipe refresh, which resets it.
        retryButton.setOnClickListener(view -> {
            noInternetLayout.setVisibility(View.GONE);
            clearAndFetchVideos();
        });
    }

    // ========================= RECYCLERVIEW =========================
    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The list's size changes with every page, so fixed size is not assumed.
        recyclerView.setHasFixedSize(false);

        // The snap helper makes each scroll settle on exactly one full-height item, which is what
        // lets the offset-to-index division below match the item on screen.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // onScrolled also fires after a layout with dx and dy of zero, which is how position 0
        // starts playing once a new adapter is laid out.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int offset = recyclerView.computeVerticalScrollOffset();
                // Integer division gives the item whose top has been passed: with a height of
                // 1920, an offset of 3840 gives 2, and a mid-scroll offset of 3000 still gives 1.
                int position = offset / recyclerView.getHeight();

                if (!NetworkUtils.isConnected(getActivity())) {
                    // Going offline stops the current player and clears the field, so later
                    // lifecycle callbacks and releasePlayer skip it.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        player.stop();
                        player = null;
                    }
                    showNoInternetDialog();
                    return;
                }

                // The last entry in videos is a placeholder item with no media source, added after
                // parsing. Reaching it replaces the list with the next page: lastNo counts the
                // videos of the pages before.
                if (position == videos.size() - 1) {
                    // Example: a page of 10 videos has the placeholder at index 10, so lastNo goes
                    // from 0 to 10 and the next request asks for last_no 10.
                    lastNo = lastNo + position;
                    clearAndFetchVideos();

                } else if (position != lastPosition) {
                    if (NetworkUtils.isConnected(getActivity())) {
                        // lastPosition is updated before playback starts, so further scroll
                        // callbacks while the same item is on screen do not create another player.
                        lastPosition = position;
                        // The previous player is released first, so at most one player holds
                        // decoders and a surface at a time.
                        releasePlayer();
                        playVideoAt(lastPosition);
                    } else {
                        if (player != null) {
                            player.setPlayWhenReady(false);
                            player.stop();
                            player = null;
                        }
                        showNoInternetDialog();
                    }
                }
            }
        });
    }

    // ========================= SWIPE REFRESH =========================
    public final void setupSwipeRefresh() {
        // The refresh spinner travels from 0 to 200 pixels below the top of the layout.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(() -> {
            // Same reset as clearAndFetchVideos, but lastNo also goes back to 0, so the first page
            // is requested again.
            videos.clear();
            mediaSources.clear();
            recyclerView.setAdapter(null);
            lastPosition = -1;
            lastNo = 0;
            // The player is only paused here; it is released by releasePlayer once a new item
            // starts.
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            fetchVideos();
        });
    }

    // ========================= CLEAR & FETCH =========================
    private void clearAndFetchVideos() {
        // Both lists are emptied together so their indexes stay paired for the next page.
        videos.clear();
        mediaSources.clear();
        // Detaching the adapter stops rows from binding against the emptied list while the request
        // is in flight.
        recyclerView.setAdapter(null);
        // Reset to -1 so position 0 of the next page differs from it and starts playing.
        lastPosition = -1;
        fetchVideos();
    }

    // ========================= LIFECYCLE =========================
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released before the fragment goes, then the ids played in this session are
        // flushed to the server.
        if (player != null) {
            player.release();
        }
        // The request goes through the application-wide queue, so its reply may arrive after this
        // fragment is destroyed; on success it only clears the stored id list.
        sendVideoCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when a player exists and the page was last reported visible.
        if (player != null && visibleToUser) {
            // Play resumes only when the activity's fragment back stack is empty, so no comment
            // screen is open over the feed.
            if (!hasBackStackEntries()) {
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
     * Requires position to be below mediaSources.size() and the row at that position to be laid
     * out, because findViewByPosition is used to reach its PlayerView.
     */
    public void playVideoAt(int position) {
        VideoItem2 item = videos.get(position);
        SelectedVideoHolder.selectedVideo = item;

        try {
            videoIdJson = new JSONObject();
            // The id is stored as a string, so the sent array holds objects such as video_id
            // mapped to the id text.
            videoIdJson.put("video_id", "" + item.videoId);
            // Every played video id is appended to the ids not yet sent, stored under
            // "arrayvideoid"; a successful send clears that value.
            String unsent = sessionManager.getStringByKey("arrayvideoid", "");
            // An empty stored string starts a new array; otherwise the stored array is parsed and
            // the new id appended, so a video played twice appears twice.
            videoIdArray = unsent.isEmpty() ? new JSONArray() : new JSONArray(unsent);
            videoIdArray.put(videoIdJson);
            sessionManager.putStringByKey("arrayvideoid", "" + videoIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ================= TRACK SELECTOR =================
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());

        // ================= PLAYER CREATION =================
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // The media source comes from the list parallel to videos, created by parseVideos with the
        // cache proxy URL.
        exoPlayer.prepare(mediaSources.get(position));
        // With a single source, repeat-all makes the clip loop until the user scrolls away.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

        // This fragment is registered as the player's listener, so buffering and ready states
        // toggle loadingBar. releasePlayer removes the listener before it releases the player.
        exoPlayer.addListener(this);

        // ================= VIEW BINDING =================
        View view = layoutManager.findViewByPosition(position);

        // The player is attached to this row's own PlayerView, so each row shows only the player
        // created for it.
        PlayerView playerView = view.findViewById(R.id.playerview);
        playerView.setPlayer(exoPlayer);

        // playWhenReady starts playback as soon as the source has buffered; buffering shows
        // loadingBar through onPlayerStateChanged.
        exoPlayer.setPlayWhenReady(true); // start playing

        // Stored only after setup, so the next scroll's releasePlayer frees this player.
        player = exoPlayer;

        // ================= UI =================
        RelativeLayout mainLayout = view.findViewById(R.id.mainlayout);

        // ================= TOUCH LISTENER =================
        playerView.setOnTouchListener(
                new VideoTouchListener(this, exoPlayer, item, mainLayout, position)
        );

        // ================= ROTATING MUSIC ICON =================
        RelativeLayout soundLayout = view.findViewById(R.id.sound_image_layout);
        // The rotation animation is loaded and started afresh for each played item.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        soundLayout.startAnimation(anim);

        // ================= COUNTER RESET =================
        clipCounter++;
        // Example: after the fifth play the counter reaches 5 and is reset to 0.
        if (clipCounter > 4) {
            clipCounter = 0;
        }
    }

    /**
     * Holds the player, item, overlay layout and position of one row, so gestures act on the
     * player that was current when the row started playing.
     */
    private static class VideoTouchListener implements View.OnTouchListener {

        private final FollowingFragment fragment;
        private final SimpleExoPlayer player;
        private final VideoItem2 video;
        private final RelativeLayout layout;
        private final int position;
        /**
         * Receives every touch on the PlayerView and reports taps, double taps and flings to
         * GestureListener.
         */
        private GestureDetector detector;

        VideoTouchListener(
                FollowingFragment fragment,
                SimpleExoPlayer  player,
                VideoItem2 video,
                RelativeLayout layout,
                int position
        ) {
            this.fragment = fragment;
            this.player = player;
            this.video = video;
            this.layout = layout;
            this.position = position;
            // The gesture listener gets a reference back to this object to reach the captured
            // player, video, layout and position.
            this.detector = new GestureDetector(
                    fragment.context,
                    new GestureListener(this)
            );
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            // Returning true consumes the down event as well; without it the detector would never
            // see the rest of the gesture.
            return true;
        }

        // --------------------------------------------------
        // Inner Gesture Listener
        // --------------------------------------------------
        private static class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private final VideoTouchListener touch;

            GestureListener(VideoTouchListener touch) {
                this.touch = touch;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                // The play state is read from, and the toggle applied to, the captured player,
                // which differs from the fragment's current one once another item has started
                // playing.
                if (!touch.player.getPlayWhenReady()) {
                    // Example: tapping a playing clip sets playWhenReady false and pauses it; the
                    // next tap resumes it.
                    touch.player.setPlayWhenReady(true);
                } else {
                    touch.player.setPlayWhenReady(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The first tap of a double tap has already run onSingleTapUp and paused a playing
                // clip, so this forces play back on.
                if (!touch.player.getPlayWhenReady()) {
                    touch.player.setPlayWhenReady(true);
                }

                // Liking needs a logged-in session because toggleLike sends the stored user id.
                if (touch.fragment.sessionManager.isLogin()) {
                    // The animation runs before toggleLike, and likeFlag changes only when the
                    // server replies, so the heart shown reflects the state before the tap.
                    touch.fragment.showLikeAnimation(touch.video, touch.layout, e);
                    touch.fragment.toggleLike(touch.position, touch.video);
                } else {
                    Toast.makeText(
                            touch.fragment.getActivity(),
                            "Login First@",
                            Toast.LENGTH_SHORT
                    ).show();
                }

                // Returns the base class's result.
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onFling(
                    MotionEvent e1,
                    MotionEvent e2,
                    float velocityX,
                    float velocityY
            ) {
                super.onFling(e1, e2, velocityX, velocityY);

                // Only the horizontal distance of the fling is measured; the method returns true
                // whatever it is.
                float xDiff = Math.abs(e1.getX() - e2.getX());

                if (xDiff > 100) {
                    if (xDiff < 1000) {
                    } else if (xDiff == 1000) {
                    } else {
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        }
    }

    /**
     * Called by each player created in playVideoAt until releasePlayer removes this listener.
     */
    @Override
    public void onPlayerStateChanged(
            boolean playWhenReady,
            int playbackState
    ) {
        // Other states leave loadingBar as it is.
        if (playbackState == Player.STATE_BUFFERING) {
            // Shown while the current clip buffers; parseVideos also turns it on before the first
            // clip is ready.
            loadingBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility changes pause or resume the current player. The flag is kept so onResume can
     * check whether the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Before the first clip plays, player is null and only the flag is stored.
        if (player != null && isVisibleToUser) {
            player.setPlayWhenReady(true);
        } else if (player != null && !isVisibleToUser) {
            player.setPlayWhenReady(false);
        }
    }


    public void showNoInternetDialog() {
        // The content view is passed only so the inflated layout gets layout parameters; the view
        // is not attached to it.
        final ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_nointernet, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back and outside taps do nothing; the cancel button is the only way
        // out.
        builder.setCancelable(false);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        // A transparent window background lets the dialog layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton.setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                // Dismissing also finishes the hosting activity, leaving the screen entirely.
                getActivity().finish();
            }
        });

        alertDialog.show();
    }

    public void fetchVideos() {
        // The list stays hidden and the Lottie animation plays until a reply is parsed or an empty
        // state is shown.
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        progressAnimation.setVisibility(View.VISIBLE);
        progressAnimation.playAnimation();

        // This is a POST to the per-user videos endpoint. The form parameters are built
        // by getParams() below.
        Request<String> request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_user_wise_videos.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stops the pull-to-refresh spinner on every reply, whatever its content.
                        swipeRefresh.setRefreshing(false);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // check for error
                            if (obj.getBoolean("success")) {
                                // On success the page is parsed and the list shown again by
                                // parseVideos.
                                parseVideos(obj);
                            } else if (lastNo != 0) {
                                // Past the last page the feed starts again from its first.
                                lastNo = 0;
                                // Example: with lastNo 20 and a reply whose success is false,
                                // lastNo becomes 0 and the first page is requested.
                                fetchVideos();
                            } else {
                                progressAnimation.setVisibility(View.GONE);
                                progressAnimation.cancelAnimation();
                                emptyLayout.setVisibility(View.VISIBLE);
                                // Cleared on each path that ends with the empty-state layout.
                                appController.skipForYouReplayOnResume = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows the no-internet layout, whose retry button calls
                // clearAndFetchVideos.
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the paging marker: 0 for the first page, else the videos of the pages
                // before.
                params.put("last_no", "" + lastNo);
                // The user id is read from AppPrefs each time the parameters are built.
                params.put("user_id", sessionManager.getUsersId());
                return params;
            }
        };

        // 30 second timeout with zero retries, so each request is attempted once.
        request.setRetryPolicy((new DefaultRetryPolicy(30000, 0,
                1.0f)));

        // Tagged with requestTag, the same tag toggleLike uses.
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * Leaves the field set; playVideoAt replaces it right after this call.
     */
    public void releasePlayer() {
        if (player != null) {
            // The listener is removed before release, so state changes during release do not
            // toggle loadingBar.
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Posts the accumulated list of played video ids stored under arrayvideoid.
     */
    public void sendVideoCounter() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_counter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("success")) {
                                // Clearing to an empty string makes playVideoAt start a new array;
                                // if the request fails, the ids stay stored and are sent with the
                                // next call.
                                sessionManager.putStringByKey("arrayvideoid", "");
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
                Map<String, String> params = new HashMap<String, String>();
                // The stored JSON array is sent as one form field.
                params.put("video_ids", "" + sessionManager.getStringByKey("arrayvideoid", "[{}]"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_VIDEO_COUNTER");
    }

    // true while the activity's fragment back stack is not empty
    public boolean hasBackStackEntries() {
        // Uses the activity's fragment manager, so any back-stack entry in the activity counts,
        // not only the comment screen.
        return getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    /**
     * getString throws JSONException for a missing key and jumps to the catch, while optString
     * yields an empty string; items parsed before a failing entry stay in both lists.
     */
    public final void parseVideos(JSONObject response) {
        try {

            // A missing video_data array also lands in the catch, where the server message is
            // checked.
            JSONArray dataArray = response.getJSONArray("video_data");
            if (dataArray.length() != 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    VideoItem2 item = new VideoItem2();
                    JSONObject obj = dataArray.getJSONObject(i);

                    item.name = obj.getString("name");
                    item.userId = obj.optString("user_id");
                    item.username = obj.optString("username");
                    item.videoId = obj.getString("video_id");
                    item.videoUrl = obj.getString("video_url");
                    item.thumbnailUrl = obj.getString("thumbnail_url");
                    // These values are read and discarded, so their keys still have to be present
                    // or the parse fails.
                    obj.getString("created_time");
                    item.commentsCount = obj.getString("comments_count");
                    obj.getString("video_name");
                    obj.getString("music_user_id");
                    item.musicId = obj.getString("music_id");
                    item.musicName = obj.getString("music_name");
                    item.musicOriginal = obj.getString("music_original");
                    item.avatarUrl = obj.optString("avatar_url");
                    item.likeCount = obj.getString("like_count");
                    item.downloaded = obj.getString("downloaded");
                    item.hashtags = obj.getString("hashtags");
                    // Overwrites the optString value read earlier, so user_id is in fact required.
                    item.userId = obj.getString("user_id");
                    item.likeFlag = obj.getString("like_flag");
                    item.followingFlag = obj.getString("following_flag");
                    item.heart = obj.getString("heart");
                    item.following = obj.getString("following");
                    obj.getString("like_video_flag");
                    item.commentVideoFlag = obj.getString("comment_video_flag");
                    item.accountsMode = obj.getString("accounts_mode");
                    item.bio = obj.getString("bio");
                    item.viewProfileCounter = obj.getString("view_profile_counter");
                    item.playCounter = obj.getString("play_counter");
                    item.musicFlag = obj.getString("music_flag");

                    // Playback goes through the media cache's proxy URL rather than the raw video
                    // URL.
                    String proxyUrl = AppController.getInstance().getMediaCache(getActivity()).getProxyUrl(item.videoUrl);


                   // A data source factory with the app's user agent is built for each item.
                   DefaultDataSourceFactory dataSourceFactory =
                            new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VidTok"));
                    ProgressiveMediaSource videoSource =
                            new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));

                    // Both lists are appended in the same step, keeping mediaSources entry i
                    // paired with videos entry i.
                    mediaSources.add(videoSource);
                    videos.add(item);

                }
                // The empty placeholder item has no media source; scrolling onto it triggers the
                // next page in the scroll listener.
                VideoItem2 item = new VideoItem2();
                videos.add(item);
                progressAnimation.setVisibility(View.GONE);
                progressAnimation.cancelAnimation();
                // loadingBar stays visible until the first player reports ready.
                loadingBar.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built for every page, since the previous one was detached
                // before the fetch.
                setupAdapter();
            } else {
                progressAnimation.setVisibility(View.GONE);
                progressAnimation.cancelAnimation();
                emptyLayout.setVisibility(View.VISIBLE);
                appController.skipForYouReplayOnResume = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // When the parse failed and the server message asks for a user id, the empty-state
                // layout is shown instead of leaving the loading animation running.
                if (response.getString("message").equalsIgnoreCase("Please Enter User Id")) {
                    progressAnimation.setVisibility(View.GONE);
                    progressAnimation.cancelAnimation();
                    emptyLayout.setVisibility(View.VISIBLE);
                    appController.skipForYouReplayOnResume = false;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Row clicks are dispatched by the id of the tapped view; ids not listed are ignored.
     */
    public void setupAdapter() {
        adapter = new VideoFeedAdapter(context, videos, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(int position, VideoItem2 video, View view) {
                switch (view.getId()) {
                    case R.id.user_pic:

                        // The chosen video is published through SelectedVideoHolder before the
                        // dashboard pager switches to page 1.
                        SelectedVideoHolder.selectedVideo = videos.get(position);
                        DashboardFragment.pager.setCurrentItem(1);
                        break;

                    case R.id.like_layout:
                        toggleLike(position, video);
                        break;

                    case R.id.comment_layout:
                        // Comments stay closed for Private, open for Friends only when
                        // followingFlag is "true", and open for any other value.
                        if (video.commentVideoFlag.contentEquals("Private")) {
                        } else if (video.commentVideoFlag.contentEquals("Friends")) {
                            if (video.followingFlag.contentEquals("true")) {
                                showComments(video);
                            }
                        } else {
                            showComments(video);
                        }
                        break;

                    case R.id.shared_layout:

                        // Of the actions reported by the action sheet, only "save" is handled, by
                        // downloading the clip.
                        new VideoActionSheet(getActivity(), video, position, new ActionListener() {
                            @Override
                            public void onAction(Bundle bundle) {
                                if (bundle.getString("action").equals("save")) {
                                    downloadVideo(video);
                                }
                            }
                        }).show(getChildFragmentManager(), "");
                        break;
                }
            }
        });

        // Stable ids let the RecyclerView keep row identity across the notifyDataSetChanged calls
        // made by toggleLike and onResult.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    public final void showComments(VideoItem2 selectedVideo) {
        // parseInt throws NumberFormatException if the count is not a plain integer.
        int commentCount = Integer.parseInt(selectedVideo.commentsCount);
        Fragment commentFragment =
                new CommentFragmentWithBack(commentCount, FollowingFragment.this);

        FragmentTransaction fragmentTransaction =
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();

        // Enter, exit, pop-enter and pop-exit animations, so the comment screen slides up on open
        // and back down on return.
        fragmentTransaction.setCustomAnimations(
                R.anim.in_from_bottom,
                R.anim.out_to_top,
                R.anim.in_from_top,
                R.anim.out_from_bottom
        );

        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so VideoItem2 must implement it.
        args.putSerializable("video_data", selectedVideo);
        commentFragment.setArguments(args);

        // The comment screen is added to the back stack, which makes hasBackStackEntries() true until the
        // user goes back.
        fragmentTransaction.addToBackStack(null);
        // The comment screen replaces the contents of followingCommentContainer.
        fragmentTransaction.replace(
                R.id.followingCommentContainer,
                commentFragment
        );
        fragmentTransaction.commit();
    }


    /**
     * The count changes at once and the flag only when the server replies. Example: likeCount "12"
     * with likeFlag "false" becomes "13" and sends "like"; the reply sets likeFlag to "true".
     */
    public void toggleLike(final int position, final VideoItem2 video) {
        progressHelper.show();
        String action;
        // Any flag other than "true", ignoring case, is treated as not liked.
        if (video.likeFlag.equalsIgnoreCase("true")) {
            // parseInt throws NumberFormatException if likeCount is not a plain integer.
            video.likeCount = "" + (Integer.parseInt(video.likeCount) - 1);
            action = "dislike";
        } else {
            video.likeCount = "" + (Integer.parseInt(video.likeCount) + 1);
            action = "like";
        }
        final String finalAction = action;
        Request<String> request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_action_master.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressHelper.dismiss();
                        swipeRefresh.setRefreshing(false);
                        // The response body is not inspected; any reply counts as success. The
                        // item is removed and reinserted at the same index, and all rows are
                        // rebound.
                        videos.remove(position);
                        if (finalAction.equalsIgnoreCase("like")) {
                            video.likeFlag = "true";
                        } else {
                            video.likeFlag = "false";
                        }
                        videos.add(position, video);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the blocking dialog closes and the no-internet layout is shown.
                progressHelper.dismiss();
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The server receives the video, the acting user, the video's owner and the
                // action.
                params.put("video_id", video.videoId);
                params.put("user_id", sessionManager.getUsersId());
                params.put("video_user_id", video.userId);
                params.put("action", finalAction);
                params.put("content", "");

                return params;
            }
        };

        // Same single-attempt 30 second policy as fetchVideos.
        request.setRetryPolicy((new DefaultRetryPolicy(30000, 0,
                1.0f)));

        AppController.getInstance().addToRequestQueue(request, requestTag);
    }


    /**
     * Saves the clip from its direct URL as the video id plus .mp4 under the VidTok folder of
     * external storage, showing a progress dialog meanwhile.
     */
    public void downloadVideo(final VideoItem2 video) {

            // Both flags false, so the dialog closes only through dismissProgressDialog.
            FollowingFragment.showProgressDialog(context, false, false);

        // The downloader is initialized on every call, with the application context so no activity
        // is held.
        PRDownloader.initialize(getActivity().getApplicationContext());
        DownloadRequest downloader = PRDownloader.download(video.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", video.videoId + ".mp4").build();

        downloader.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });

        downloader.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {

            }
        });

        downloader.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });

        downloader.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Multiplying as long before dividing keeps the precision: 5,000,000 of 10,000,000
                // bytes gives 50.
                int percent = (int) ((progress.currentBytes * 100L) / progress.totalBytes);

                // Half the percentage is passed, so 50 percent downloaded sets the bar to 25.
                FollowingFragment.updateDialogProgress(percent / 2);

            }
        });

        downloader.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

                // The dialog is closed first, then the saved file is handed to the media scanner.
                FollowingFragment.dismissProgressDialog();
                scanVideoFile(video);
            }

            @Override
            public void onError(Error error) {
                // On error the dialog is closed too, so it never stays open after the download
                // ends.
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                FollowingFragment.dismissProgressDialog();
            }
        });

    }

    /**
     * Builds the same path downloadVideo wrote to, so the scanner indexes the saved clip.
     */
    public void scanVideoFile(VideoItem2 video) {

        // Passing null MIME types lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(getActivity(),
                new String[]{Environment.getExternalStorageDirectory() + "/VidTok/" + video.videoId + ".mp4"},

                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // The bar reference is cleared before cancelling, so late progress callbacks hit the
            // null check in updateDialogProgress.
            dialogProgressBar = null;
            progressDialog.cancel();
        }
    }

    /**
     * Does nothing when no dialog bar is set, such as after dismissProgressDialog.
     */
    public static void updateDialogProgress(int progress) {
        if (dialogProgressBar != null) {
            dialogProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onResult(String count) {
        // The comment screen reports "error" to show the no-internet layout, or reports the new
        // count.
        if (count.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            // Example: a result of "8" sets commentsCount to "8" on the item at lastPosition and
            // rebinds the rows.
            int commentCount = Integer.parseInt(count);
            // The item is taken from lastPosition, the row that is currently playing.
            VideoItem2 item = videos.get(lastPosition);
            item.commentsCount = "" + commentCount;
            videos.remove(lastPosition);
            videos.add(lastPosition, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a heart image at the touch point inside the row's layout and removes it once its
     * fade-out finishes.
     */
    public void showLikeAnimation(VideoItem2 video,
                                  RelativeLayout layout,
                                  MotionEvent e) {

        // The 100 pixel offsets move the image up and left of the finger: a touch at (300, 500)
        // gives margins of 200 and 400.
        int x = (int) e.getX() - 100;
        int y = (int) e.getY() - 100;

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

        ImageView ivLike = new ImageView(context);

        params.setMargins(x, y, 0, 0);
        ivLike.setLayoutParams(params);

        // A liked video shows ic_like and an unliked one ic_like_fill, read before toggleLike
        // changes anything.
        if (video.likeFlag.equalsIgnoreCase("true")) {
            ivLike.setImageDrawable(
                    getResources().getDrawable(
                            R.drawable.ic_like
                    )
            );
        } else {
            ivLike.setImageDrawable(
                    getResources().getDrawable(
                            R.drawable.ic_like_fill
                    )
            );
        }

        // Added to the row's layout so it appears over the playing video.
        layout.addView(ivLike);

        Animation fadeOut =
                AnimationUtils.loadAnimation(
                        context,
                        R.anim.fade_out
                );

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view at animation end stops repeated double taps from piling up
                // images.
                layout.removeView(ivLike);
            }
        });

        ivLike.startAnimation(fadeOut);
    }

    /**
     * Creates a new dialog on each call and stores it with its bar in the static fields used by
     * the other static helpers.
     */
    public static void showProgressDialog(Context context, boolean isOutSideTouch, boolean isOnKeyTouch) {
        // The dialog is built on the caller's context, so that context must be able to show
        // windows.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        dialogProgressBar = progressDialog.findViewById(R.id.pbar);

        // A false flag turns off cancelling by an outside touch.
        if (!isOutSideTouch)
            progressDialog.setCanceledOnTouchOutside(false);
        // A false flag also blocks the back key, so the dialog closes only through
        // dismissProgressDialog.
        if (!isOnKeyTouch)
            progressDialog.setCancelable(false);

        progressDialog.show();
    }


}
