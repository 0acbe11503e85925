/*
 * Shows a vertical, page-snapping feed of videos liked by the user given in the intent extras, and
 * plays one of them at a time with ExoPlayer. loadLikedVideos or loadNextPage sends a POST
 * request. parseVideos or appendVideos turns the reply into two lists that share indexes:
 * videoList (with an empty item added at the end) and mediaSources. The scroll listener then works
 * out which page is showing and calls playVideoAt for it. Likes, comments, sharing/download and
 * opening a profile arrive through the adapter's callback and the gesture listener. Each played
 * video id is added to a JSON array kept in AppPrefs, and onDestroy posts that array with
 * sendVideoCounter.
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
import app.fragments.CommentFragment;
import app.fragments.VideoActionSheet;
import app.holder.SelectedVideoHolder;
import app.listener.ActionListener;
import app.listener.CommentCallback;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;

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
 * Implements Player.Listener so the buffering spinner follows the player's state. Implements
 * CommentCallback so CommentFragment can report a new comment count back through onResult.
 */
public class LikesVideoActivity extends AppCompatActivity implements Player.Listener, CommentCallback {

    /**
     * Static and shared by the static showProgressDialog and dismissProgressDialog. Each call to
     * showProgressDialog replaces this reference with a new dialog.
     */
    public static Dialog progressDialog;
    public RecyclerView recyclerView;
    public SimpleExoPlayer player;
    public int startPosition;
    public ProgressBar progressBar;
    public Context context;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set to the last index when scrolling reaches the empty end item. appendVideos then plays
     * from this index once the next page arrives. Refresh and retry reset it to 0.
     */
    public static int currentPosition;
    public static VideoFeedAdapter videoAdapter;
    /**
     * Static list shared with the adapter. After a load it always ends with an empty VideoItem2.
     * Every item before that one has a MediaSource at the same index in mediaSources.
     */
    public static ArrayList<VideoItem2> videoList = new ArrayList<>();
    /**
     * Set by showProgressDialog and nulled by dismissProgressDialog, so setDownloadProgress writes
     * to it only while a dialog is open.
     */
    public static ProgressBar dialogProgressBar;
    /**
     * selectedIndex is the index of the page now playing, and -1 means none. Because of that, the
     * first onScrolled at position 0 counts as a change and starts playback. counter goes up on
     * each playVideoAt and wraps after 4, so the fifth call takes it from 5 back to 0.
     */
    public int selectedIndex = -1, counter = 0;
    public AppPrefs prefs;
    public Button retryButton;
    public LinearLayout noInternetLayout;
    /**
     * Queue tag used for the list requests and the like requests.
     */
    public String requestTag = "json_obj_req";
    public LottieAnimationView loadingAnimation;
    public ImageView imgback;
    public LoadingDialog loadingDialog;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Comes from the intent and is sent with every list request as "video_user_id".
     */
    public String video_user_id = "";
    /**
     * Set in onPause to whether the player was playing, so onResume restarts only a video that was
     * actually playing.
     */
    public boolean wasPlaying=false;
    /**
     * One source per real video, in the same order as videoList. playVideoAt(position) reads both
     * lists at the same index, so they must be cleared and filled together.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    public JSONObject jsonObject;
    /**
     * Grows by one {"video_id": ...} object on each playVideoAt call. A video that plays twice is
     * recorded twice.
     */
    public JSONArray jsonArray = new JSONArray();

    Paint paint = new Paint();

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and ready hides it. Idle and ended leave it as it is.
        switch (playbackState){
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onResult(String content)  {
        // CommentFragment sends either "error" or the new count as a decimal string. Any other
        // non-numeric text would make parseInt throw.
        if (content.equalsIgnoreCase("error")) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            int count = Integer.parseInt(content);
            // The count goes to the item at selectedIndex, which is the page that was playing when
            // the comments were opened. Removing and re-adding the same object keeps the list
            // order and lets the adapter redraw it.
            VideoItem2 item = videoList.get(selectedIndex);
            item.commentsCount = "" + count;
            videoList.remove(selectedIndex);
            videoList.add(selectedIndex, item);
            videoAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views. bindViews must run before the
        // setup methods, because they use refreshLayout, retryButton and recyclerView.
        setContentView(R.layout.activity_likes_video);
        context = this;
        prefs = new AppPrefs(context);
        Intent intent = getIntent();
        video_user_id = intent.getStringExtra("video_user_id");
        // Index the list should open at, defaulting to 0. setupVideoAdapter scrolls there when the
        // first page is bound.
        startPosition = intent.getIntExtra("positionbid", 0);
        bindViews();
        prefs.setFeedFlag(false);
        prefs.setVideoFlag(false);

        setupRetryButton();
        // Creates linearLayoutManager, which playVideoAt and setupVideoAdapter use. It must
        // therefore exist before loadLikedVideos gets a reply.
        setupScrollListener();
        setupRefresh();

        loadLikedVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the current player before sending the recorded video ids.
        if (player != null) {
            player.release();
        }
        sendVideoCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Records the state before pausing so onResume can tell a user pause from a lifecycle
            // pause.
            wasPlaying = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does not resume while a fragment such as the comment sheet is on the back stack, so the
        // video stays paused behind it.
        if (player != null && wasPlaying && !hasBackStack()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses without changing wasPlaying, so onResume still follows the value saved in
        // onPause.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public final void setupRefresh() {
        // Configure the refresh indicator position and colors
        refreshLayout.setProgressViewOffset(false, 0, 200);
        refreshLayout.setColorSchemeResources(R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears both lists and the indexes together so they stay aligned. The scroll
                // listener then treats position 0 as a new page once the reload rebuilds the
                // adapter.
                videoList.clear();
                mediaSources.clear();
                selectedIndex=-1;
                currentPosition = 0;
                if (player!=null){
                    player.setPlayWhenReady(false);
                }
                loadLikedVideos();
            }
        });
    }

    /**
     * Builds a new player for each call, so callers release the old one first: onScrolled calls
     * releasePlayer, and loadNextPage does so before appendVideos calls this. The item's view must
     * already be laid out, because findViewByPosition is dereferenced directly.
     */
    public void playVideoAt(final int position) {
        final VideoItem2 item = videoList.get(position);

        try {
            jsonObject = new JSONObject();
            jsonObject.put("video_id", "" + item.videoId);
            // Adds this video to the record and saves the whole array again each time, so the
            // prefs always hold every id played since the activity started.
            jsonArray.put(jsonObject);
            prefs.putStringByKey("arrayvideoid", "" + jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses adaptive track selection with the default parameters, which do not depend on a
        // context.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());

            SimpleExoPlayer player =
                    new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

            // position must be a real video and not the empty end item, which has no MediaSource.
            // onScrolled sends the last index to loadNextPage instead of here.
            player.prepare(mediaSources.get(position));
            // REPEAT_MODE_ALL loops the single prepared source, so the video replays until the
            // user scrolls away.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);

            // Registers this activity so onPlayerStateChanged controls the spinner for this
            // player.
            player.addListener(this);

            View view = linearLayoutManager.findViewByPosition(position);
            PlayerView playerView = view.findViewById(R.id.playerview);
            playerView.setPlayer(player);

            // start playback
            player.setPlayWhenReady(true);
            // The field is set only after setup, so releasePlayer and the lifecycle methods act on
            // this instance from now on.
            this.player = player;

            final RelativeLayout mainLayout = view.findViewById(R.id.mainlayout);

            // taps on the player view are handled by a gesture detector
            playerView.setOnTouchListener(new LikesVideoActivity.VideoTouchListener(player, item, mainLayout, position));


            TextView desc_txt = view.findViewById(R.id.desc_txt);

            final RelativeLayout sound_image_layout = view.findViewById(R.id.sound_image_layout);

            // Rotates the sound disc while the video is on screen.
            Animation aniRotate = AnimationUtils.loadAnimation(context,
                    R.anim.d_clockwise_rotation);
            sound_image_layout.startAnimation(aniRotate);




            counter++;

            if (counter > 4) {
                counter = 0;
            }

    }

    /**
     * Keeps the page data that gestures need. It returns true from every touch so the gesture
     * detector receives the whole event stream.
     */
    private class VideoTouchListener implements View.OnTouchListener {


        final VideoItem2 item;
        final RelativeLayout mainLayout;
        final int position;
        private SimpleExoPlayer player;
        private GestureDetector gestureDetector;

        VideoTouchListener(final SimpleExoPlayer player, final VideoItem2 item, final RelativeLayout mainLayout, final int position) {

            this.item = item;
            this.mainLayout = mainLayout;
            this.position = position;
            this.player = player;

            // The gesture listener is given this object so it can read the page's player, item,
            // layout and position.
            gestureDetector = new GestureDetector(context, new VideoGestureListener(this));

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            gestureDetector.onTouchEvent(event);
            return true;

        }
    }


    /*
     *  Handles taps and flings on the player view.
     *
     * */
    private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

        final LikesVideoActivity.VideoTouchListener touchListener;


        VideoGestureListener(LikesVideoActivity.VideoTouchListener touchListener) {
            this.touchListener = touchListener;

        }

        /**
         * GestureDetector also calls onSingleTapUp for the first tap of a double tap, and that
         * call pauses the video. This check undoes that pause before the like is handled.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            /*
             *  resume playback if it was paused by a single tap.
             *
             **/

            if (!touchListener.player.getPlayWhenReady()) {

                // Reads the state from the page's player but writes to the activity's current
                // player. While this page is the one playing, these are the same instance.
                LikesVideoActivity.this.player.setPlayWhenReady(true);

            }


            /*
             *   check whether the user is logged in.
             *
             **/

            if (prefs.isLogin()) {

                /*
                 *  animating single heart over the view
                 *
                 **/
                showLikeAnimation(touchListener.item, touchListener.mainLayout, e);

                /*
                 *  like or dislike the current video
                 *
                 **/

                toggleLike(touchListener.position, touchListener.item);

            } else
                Toast.makeText(getApplicationContext(), "Login First!", Toast.LENGTH_SHORT).show();


            // A double tap likes the video only for a logged-in user. Others just see a toast.
            return super.onDoubleTap(e);
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            super.onFling(e1, e2, velocityX, velocityY);

            /*
             *  e1 is the initial finger position
             *  e2 is the final finger position
             *
             **/
            float x1 = e1.getX();

            float x2 = e2.getX();


            // Uses the horizontal distance without its sign, so left and right flings give the
            // same span. For example, going from x=400 to x=250 gives 150, which is above 100 and
            // below 1000.
            float mSpan = Math.abs(x1 - x2);

            if (mSpan > 100) {
                if (mSpan < 1000) {

                }
                 else if (mSpan == 1000) {

                } else {

                }
            }


            // Always reports the fling as handled.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Switches between play and pause on each tap, using the page player's playWhenReady
            // as the current state.
            super.onSingleTapUp(e);
            /*
             *   Start the video if it is paused, else pause it
             *
             **/
            if (!touchListener.player.getPlayWhenReady()) {
                LikesVideoActivity.this.player.setPlayWhenReady(true);

            } else {
                LikesVideoActivity.this.player.setPlayWhenReady(false);

            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Full reload. It hides the list, shows the loading animation and clears videoList. Refresh
     * and retry clear mediaSources before calling this, and on the first load both lists are
     * empty. A reply that fails to parse is only logged, and the animation stays on screen.
     */
    public void loadLikedVideos() {

        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        videoList.clear();

        Request<String> request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_user_like_video.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        refreshLayout.setRefreshing(false);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            parseVideos(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // last_no is sent empty here and in loadNextPage.
                params.put("user_id", prefs.getUsersId());
                params.put("video_user_id", "" + video_user_id);
                params.put("last_no", "");
                return params;
            }

        };

        // Allows one attempt with a 30000 ms timeout and no retries. The backoff multiplier is 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * Sends the same request as loadLikedVideos, but appendVideos handles the reply by adding to
     * the list instead of rebuilding the adapter. The player is released first because
     * appendVideos starts a new one through playVideoAt.
     */
    public void loadNextPage() {
        releasePlayer();

        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();

        Request<String> request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_user_like_video.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        refreshLayout.setRefreshing(false);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            appendVideos(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", prefs.getUsersId());
                params.put("video_user_id", "" + video_user_id);
                params.put("last_no", "");
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

    public void releasePlayer() {
        if (player != null) {
            // Removes the listener before release so the freed player no longer changes the
            // spinner.
            player.removeListener(this);
            player.release();
        }
    }

    public void setupVideoAdapter() {
        // Called after each full parse, so every refresh or retry installs a new adapter over the
        // current videoList. The callback decides what to do from the id of the view that was
        // clicked.
        videoAdapter = new VideoFeedAdapter(context, videoList, new VideoFeedAdapter.VideoActionListener() {
            @Override
            public void onVideoAction(final int position, final VideoItem2 item, View view) {
                switch (view.getId()) {
                    case R.id.like_layout:

                        if (prefs.isLogin()) {

                            toggleLike(position, item);

                        } else
                            Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();


                        break;
                    case R.id.comment_layout:

                        // comment_video_flag controls who can open comments. "Private" opens
                        // nothing, "Friends" opens only when followingFlag is "true", and any
                        // other value always opens.
                        if (item.commentVideoFlag.contentEquals("Private")) {

                        } else if (item.commentVideoFlag.contentEquals("Friends")) {
                            if (item.followingFlag.contentEquals("true")) {
                                showCommentsFragment(item);
                            }
                        } else {
                            showCommentsFragment(item);
                        }

                        break;
                    case R.id.shared_layout:
                        VideoActionSheet videoActionSheet = new VideoActionSheet(LikesVideoActivity.this, item, position, new ActionListener() {
                            @Override
                            public void onAction(Bundle bundle) {


                                // Of the action sheet's results, only "save" is handled here, and
                                // it starts downloadVideo for this item.
                                if (bundle.getString("action").equals("save")) {
                                    downloadVideo(item);
                                }
                            }
                        });
                        videoActionSheet.show(LikesVideoActivity.this.getSupportFragmentManager(), "");
                        break;
                    case R.id.user_pic:
                        // Passes the item to the profile screen through a static holder, then
                        // finishes this activity.
                        SelectedVideoHolder.selectedVideo = videoList.get(position);

                        Intent intent = new Intent(LikesVideoActivity.this, SearchUserProfileActivity.class);
                        startActivity(intent);
                        finish();
                        break;

                }
            }
        });

        // Scrolls the layout manager before the adapter is set, so the first layout opens at
        // startPosition.
        videoAdapter.setHasStableIds(true);
        recyclerView.getLayoutManager().scrollToPosition(startPosition);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Posts the stored JSON array of played video ids. If the key is missing, "[{}]" is sent
     * instead. Only a reply with success true clears the stored value. Failed or unparsable
     * replies leave it in place.
     */
    public void sendVideoCounter() {

        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_video_counter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            JSONObject jsonObject = new JSONObject(response);

                            boolean success = jsonObject.getBoolean("success");

                            if (success) {
                                prefs.putStringByKey("arrayvideoid", "");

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
                params.put("video_ids", "" + prefs.getStringByKey("arrayvideoid", "[{}]"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request, "VIDTOK_VIDEO_COUNTER");

    }

    /**
     * Must run before any method that uses refreshLayout, retryButton, recyclerView,
     * loadingAnimation or noInternetLayout.
     */
    public final void bindViews() {
        loadingDialog = new LoadingDialog(this);
        refreshLayout = findViewById(R.id.swiperefresh1);
        progressBar = findViewById(R.id.p_bar);
        loadingAnimation = findViewById(R.id.progressBar);
        noInternetLayout = findViewById(R.id.llNoInternet);
        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retryButton = findViewById(R.id.btnRefresh);
        recyclerView = findViewById(R.id.recylerviewAllVideos);
    }

    /**
     * Whether the Fragment Manager has a back stack to pop
     *
     * @return true - we have at least one fragment in the back stack
     */
    public boolean hasBackStack() {
        // Used by onResume to keep the video paused while a fragment is open.
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }


    public final void setupRetryButton() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error layout and resets the lists and indexes the same way a
                // pull-to-refresh does, then reloads.
                noInternetLayout.setVisibility(View.GONE);
                videoList.clear();
                mediaSources.clear();
                selectedIndex=-1;
                currentPosition = 0;
                loadLikedVideos();
            }
        });
    }

    public final void setupScrollListener() {
        linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        // snaps scrolling to whole items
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
                // Works because each item is as tall as the RecyclerView. With a height of 1920
                // and an offset of 3840 this gives 2. Integer division rounds down, so the index
                // changes only after a full page of scrolling.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight(); //get position by offset

                // The last index is the empty end item. With 5 videos and the end item the size is
                // 6, so reaching index 5 loads more. appendVideos removes the end item, so the
                // first new video lands at index 5, which is currentPosition. If the reply is
                // empty, the list is just the end item, and index 0 already counts as last.
                if (position == videoList.size() - 1) {
                    currentPosition = position;
                    loadNextPage();
                } else if (position != selectedIndex) {
                    // The index check means the many onScrolled calls within one page do not
                    // restart the video.
                    selectedIndex = position;
                    releasePlayer();
                    playVideoAt(selectedIndex);
                }

            }
        });

    }

    public static void setDownloadProgress(int progress) {
        // Does nothing when no download dialog is open.
        if (dialogProgressBar != null) {
            dialogProgressBar.setProgress(progress);
        }
    }

    public void saveVideoToGallery(final VideoItem2 item) {


        // Builds the same path that downloadVideo writes to: the VidTok folder in external
        // storage, with the video id plus ".mp4".
        String folder = Environment.getExternalStorageDirectory() + "/VidTok/";
        String videoFile = item.videoId + ".mp4";

        String path = folder + videoFile;

        // Asks the media scanner to index the downloaded file so it shows up in the gallery. The
        // completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{
                path
        }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });


    }

    /**
     * Every key read with getString or getInt must be present, even the ones whose values are
     * thrown away. Otherwise a JSONException ends the whole parse. Items added before the failure
     * stay in the lists, and the adapter is not set up. Only avatar_url uses optString, so it may
     * be missing.
     */
    public final void parseVideos(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("videodata");
            for (int i = 0; i < jsonArray.length(); i++) {

                VideoItem2 item = new VideoItem2();
                JSONObject object = jsonArray.getJSONObject(i);
                item.name = object.getString("name");
                item.userId = object.getString("user_id");
                item.username = object.getString("username");
                item.videoId = object.getString("video_id");
                item.videoUrl = object.getString("video_url");
                item.thumbnailUrl = object.getString("thumbnail_url");
                object.getString("created_time");
                item.commentsCount = object.getString("comments_count");
                object.getString("video_name");
                object.getString("music_user_id");
                item.musicId = object.getString("music_id");
                item.musicName = object.getString("music_name");
                item.musicOriginal = object.getString("music_original");
                item.avatarUrl = object.optString("avatar_url");
                item.likeCount = object.getString("like_count");
                item.downloaded = object.getString("downloaded");
                item.hashtags = object.getString("hashtags");
                item.userId = object.getString("user_id");
                item.likeFlag = object.getString("like_flag");
                item.followingFlag = object.getString("following_flag");
                item.heart = object.getString("heart");
                item.follower = object.getInt("follower");
                item.following = object.getString("following");
                object.getString("like_video_flag");

                item.commentVideoFlag = object.getString("comment_video_flag");
                item.accountsMode = object.getString("accounts_mode");
                item.bio = object.getString("bio");
                item.viewProfileCounter = object.getString("view_profile_counter");
                item.playCounter = object.getString("play_counter");
                item.musicFlag = object.getString("music_flag");

                AppController.getInstance();
                // Plays through the proxy URL from the app's media cache instead of the raw video
                // URL.
                String proxyUrl = AppController.getMediaCache(this).getProxyUrl(item.videoUrl);

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                        context, Util.getUserAgent(context, "VidTok"));

                MediaSource videoSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));

                // The source is added in the same step as the item, so both lists keep matching
                // indexes.
                mediaSources.add(videoSource);

                videoList.add(item);
            }

            // empty item at the end of the list
            VideoItem2 item = new VideoItem2();

            // This end item has no MediaSource. Reaching it in the scroll listener triggers
            // loadNextPage.
            videoList.add(item);

            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Installs a new adapter over the full list and scrolls to startPosition. The scroll
            // listener then starts playback.
            setupVideoAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void appendVideos(JSONObject jsonObject) {
        // Drops the trailing empty item before appending and adds it again after. If the page
        // comes back empty, the empty item stays and the list shows again.

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("videodata");
            if (jsonArray.length() != 0) {
                // Removes the end item first, so the new videos follow on directly from the last
                // real one. Their indexes then match the MediaSources added in the loop.
                videoList.remove(videoList.size() - 1);
                for (int i = 0; i < jsonArray.length(); i++) {

                    VideoItem2 item = new VideoItem2();
                    JSONObject object = jsonArray.getJSONObject(i);
                    item.name = object.getString("name");
                    item.userId = object.getString("user_id");
                    item.username = object.getString("username");
                    item.videoId = object.getString("video_id");
                    item.videoUrl = object.getString("video_url");
                    item.thumbnailUrl = object.getString("thumbnail_url");
                    object.getString("created_time");
                    item.commentsCount = object.getString("comments_count");
                    object.getString("video_name");
                    object.getString("music_user_id");
                    item.musicId = object.getString("music_id");
                    item.musicName = object.getString("music_name");
                    item.musicOriginal = object.getString("music_original");
                    item.avatarUrl = object.optString("avatar_url");
                    item.likeCount = object.getString("like_count");
                    item.downloaded = object.getString("downloaded");
                    item.hashtags = object.getString("hashtags");
                    item.userId = object.getString("user_id");
                    item.likeFlag = object.getString("like_flag");
                    item.followingFlag = object.getString("following_flag");
                    item.heart = object.getString("heart");
                    item.follower = object.getInt("follower");
                    item.following = object.getString("following");
                    object.getString("like_video_flag");

                    item.commentVideoFlag = object.getString("comment_video_flag");
                    item.accountsMode = object.getString("accounts_mode");
                    item.bio = object.getString("bio");
                    item.viewProfileCounter = object.getString("view_profile_counter");
                    item.playCounter = object.getString("play_counter");
                    item.musicFlag = object.getString("music_flag");

                    AppController.getInstance();
                    String proxyUrl = AppController.getMediaCache(this).getProxyUrl(item.videoUrl);

                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                            context, Util.getUserAgent(context, "VidTok"));

                    MediaSource videoSource =
                            new ProgressiveMediaSource.Factory(dataSourceFactory)
                                    .createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));

                    mediaSources.add(videoSource);

                    videoList.add(item);
                }

                VideoItem2 item = new VideoItem2();

                videoList.add(item);

                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);        // refresh the adapter data.
                videoAdapter.notifyDataSetChanged();
                // Plays the first new video, at the index where the end item used to be.
                playVideoAt(currentPosition);

            } else {
                // On an empty page the list is shown again without starting a player. The player
                // that loadNextPage released is not replaced.
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void downloadVideo(final VideoItem2 item) {

        // Shows the dialog with outside touches and back presses turned off, so it stays open
        // until the download finishes or fails.
        showProgressDialog(context, false, false);

        // Initializes PRDownloader before building the request.
        PRDownloader.initialize(getApplicationContext());
        DownloadRequest downloader = PRDownloader.download(item.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", item.videoId + ".mp4")
                .build();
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
        });

        downloader.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // The percentage is worked out in long arithmetic and then halved. For example, 50
                // of 200 bytes gives 25, which becomes 12, and a finished download shows 50.
                int percent = (int) (progress.currentBytes * 100L / progress.totalBytes) / 2;

                setDownloadProgress(percent);
            }
        });

        downloader.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                dismissProgressDialog();
                // Closes the dialog, then has the finished file scanned into the gallery.
                saveVideoToGallery(item);
            }

            @Override
            public void onError(Error error) {

                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Adds a temporary heart image at the tap point and removes it when its fade-out ends.
     */
    public void showLikeAnimation(final VideoItem2 item, final RelativeLayout mainLayout, MotionEvent e) {

        ImageView like_img_animator = new ImageView(context);

        int x_cord = (int) e.getX();
        int y_cord = (int) e.getY();

        // Moves the image 100 px up and left of the touch point.
        x_cord = x_cord - 100;
        y_cord = y_cord - 100;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(x_cord, y_cord, 0, 0);
        like_img_animator.setLayoutParams(lp);

        // The icon comes from the flag before toggleLike changes it. A video already liked
        // ("true") shows ic_like, and any other value shows ic_like_fill.
        if (item.likeFlag.equalsIgnoreCase("true")) {
            like_img_animator.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            like_img_animator.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        mainLayout.addView(like_img_animator);

        Animation fadeOut = AnimationUtils.loadAnimation(context,
                R.anim.fade_out);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Removing the view here keeps the heart images from building up in the layout
                // with repeated double taps.
                mainLayout.removeView(like_img_animator);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        like_img_animator.startAnimation(fadeOut);

    }

    public final void showCommentsFragment(VideoItem2 item) {

        // commentsCount must be a numeric string, or parseInt throws before the fragment is
        // created.
        int commentCount = Integer.parseInt(item.commentsCount);
        // Passes this activity as the CommentCallback, so a new count comes back through onResult.
        Fragment commentsFragment = new CommentFragment(commentCount, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_data", item);
        commentsFragment.setArguments(bundle);
        // Adding to the back stack lets Back close the comments. It also makes hasBackStack true,
        // which stops onResume from restarting the video.
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, commentsFragment);
        transaction.commit();

    }

    /**
     * Static so the download callbacks can use it. Each call builds a new dialog and replaces the
     * shared reference and dialogProgressBar.
     */
    public static void showProgressDialog(final Context context, boolean cancelOnTouchOutside, final boolean cancelable) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_determinant_progress_layout);
        progressDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        dialogProgressBar = progressDialog.findViewById(R.id.pbar);
        if (!cancelOnTouchOutside) {
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelable) {
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // Clears the bar reference before cancelling, so later progress callbacks skip the
            // closed dialog.
            dialogProgressBar = null;
            progressDialog.cancel();
        }
    }

    /**
     * Changes the like count at once, before the server replies, and flips likeFlag only in the
     * success handler. For example, with likeFlag "false" and likeCount "7", the action is "like",
     * the count becomes "8" right away, and after the reply likeFlag becomes "true".
     */
    public void toggleLike(final int position, final VideoItem2 item) {

        loadingDialog.show();

        String action = "";

        if (item.likeFlag.equalsIgnoreCase("true")) {
            action = "dislike";
            item.likeCount = "" + ((Integer.parseInt(item.likeCount)) - 1);
        } else {
            action = "like";
            item.likeCount = "" + ((Integer.parseInt(item.likeCount)) + 1);
        }

        // A copy that the anonymous request class can capture, since action is reassigned above.
        String finalAction = action;

        Request<String> request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_action_master.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply body is not read. Any response that is not an error counts as
                        // success.
                        loadingDialog.dismiss();
                        refreshLayout.setRefreshing(false);

                        // Replacing the same object at the same index lets notifyDataSetChanged
                        // redraw the new flag and count.
                        videoList.remove(position);

                        if (finalAction.equalsIgnoreCase("like")) {
                            item.likeFlag = "true";

                        } else {
                            item.likeFlag = "false";
                        }

                        videoList.add(position, item);

                        videoAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                // On failure the error layout is shown and likeFlag is left as it was.
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", item.videoId);
                params.put("user_id", prefs.getUsersId());
                params.put("video_user_id", item.userId);
                params.put("action", finalAction);
                // Sent empty for like and dislike actions.
                params.put("content", "");
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

}
