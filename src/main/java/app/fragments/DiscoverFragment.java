/*
 * Builds the discover screen: a banner pager that advances itself on a timer, and a vertical list
 * of hashtags, each carrying its parsed videos. onCreateView sets the shared fields, then either
 * starts the two POST requests or, with no network, shows a blocking popup. Each Volley response
 * is parsed into model objects and only then wired to its adapter, so the views stay empty until
 * data arrives. Tapping a hashtag row opens that hashtag's page by list position, and a confirmed
 * search opens the tag search screen. The page timer started in onCreateView is stopped in
 * onDestroyView.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.sk.vidtok.Activity.SearchTagActivity;
import com.sk.vidtok.Activity.ViralBannerActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import app.adapter.BannerPagerAdapter;
import app.adapter.HashtagAdapter;
import app.model.Banner;
import app.model.Hashtag;
import app.model.VideoItem;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.OnItemClickListener;
import app.util.ProgressUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the hashtag adapter, which is why onItemClick indexes into the
 * same hashtags list the adapter was built from.
 */
public class DiscoverFragment extends Fragment implements OnItemClickListener {
    private MaterialSearchBar searchBar;
    private ViewPager bannerPager;
    private TabLayout tabLayout;
    /**
     * Filled by loadBanners and handed to the banner adapter; onCreateView starts it empty.
     */
    private ArrayList<Banner> banners;
    private Context context;
    /**
     * Created fresh in each onCreateView, because a Timer that has been cancelled cannot accept
     * new tasks.
     */
    private Timer refreshTimer;
    private RecyclerView discoverList;
    private AppPrefs prefs;
    LottieAnimationView progressBar;

    /**
     * Holds one entry per hashtag in response order, so row positions from the adapter index
     * straight into it.
     */
    ArrayList<Hashtag> hashtags;
    ArrayList<VideoItem> videos;
    HashtagAdapter adapter;

    @Override
    public void onResume() {
        // Runs each time the screen comes back to the front, pausing both home feed players so
        // their videos stop playing underneath it.
        super.onResume();
        // Both home feed players are reached through static fields and may be null if those feeds
        // never built a player, hence the null checks before calling setPlayWhenReady(false) on each.
        SimpleExoPlayer followingPlayer = MainFragment.followingFragment.player;
        if (followingPlayer != null) {
            followingPlayer.setPlayWhenReady(false);
        }
        SimpleExoPlayer forYouPlayer = MainFragment.forYouFragment.player;
        if (forYouPlayer != null) {
            forYouPlayer.setPlayWhenReady(false);
        }

    }

    public DiscoverFragment() {
    }

    /**
     * onCreateView shows this instead of running the loaders when no network is found. Its button
     * closes both the dialog and the host activity, so the user leaves the screen rather than
     * retrying.
     */
    public void showNoInternetPopup() {
        final ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_nointernet, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // setCancelable(false) is passed before the view is set; the only way out shown here is
        // the cancel button.
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the first dismiss, isShowing is false, so a second tap cannot finish the
                // activity again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    getActivity().finish();

                }
            }
        });


        dialog.show();

    }

    /**
     * Posts an empty form to the banner endpoint and, when the success flag is true, turns each
     * bannerdata entry into a Banner. Entries are appended to banners rather than replacing it,
     * and the pager adapter and its tab indicator are set only after the whole array parses.
     */
    public void loadBanners() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.BASE_URL + "vidtok_getbannerdata.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A false success flag leaves the pager without an adapter, so no
                            // banners show.
                            if (json.getBoolean("success")) {
                                JSONArray bannerArray = json.getJSONArray("bannerdata");
                                for (int i = 0; i < bannerArray.length(); i++) {
                                    JSONObject bannerJson = bannerArray.getJSONObject(i);
                                    Banner banner = new Banner();
                                    banner.setBannerId(bannerJson.getString("banner_id"));
                                    banner.setBannerUrl(bannerJson.getString("banner_url"));
                                    banner.setBannerName(bannerJson.getString("banner_name"));
                                    banners.add(banner);
                                }
                                // setupWithViewPager gives the tab layout one tab per adapter
                                // page, so three bannerdata entries yield three tabs that follow
                                // the pager.
                                bannerPager.setAdapter(new BannerPagerAdapter(context, banners));
                                tabLayout.setupWithViewPager(bannerPager);
                            }
                        } catch (JSONException e) {
                            // A missing key stops parsing here; banners added before it stay in
                            // the list, but no adapter is set.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so the pager stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();

                return params;
            }
        };

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, "BANNERS");
    }


    /**
     * Shows the progress animation, posts to the discover endpoint, and builds one Hashtag per
     * hashtag_list entry, each with the VideoItems from its discover_data array. Once the whole
     * response parses, a new HashtagAdapter is installed with this fragment as its click listener.
     */
    public void loadDiscover() {

        ProgressUtils.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.BASE_URL + "vidtok_discover.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response);
                            // No success flag is read here; a response without hashtag_list goes
                            // straight to the catch.
                            JSONArray hashtagArray = json.getJSONArray("hashtag_list");
                            // The progress indicator is hidden once the array has been read,
                            // before the rows are built.
                            ProgressUtils.hide();
                            for (int i = 0; i < hashtagArray.length(); i++) {
                                JSONObject hashtagJson = hashtagArray.getJSONObject(i);
                                Hashtag hashtag = new Hashtag();
                                hashtag.setName(hashtagJson.getString("hashtag"));
                                // Counts are kept as the strings the server sent, for example "12"
                                // for video_total.
                                hashtag.setVideoTotal(hashtagJson.getString("video_total"));

                                // The videos field is replaced for each hashtag, so after the loop
                                // it holds only the last hashtag's videos.
                                videos = new ArrayList<>();
                                JSONArray videoArray = hashtagJson.getJSONArray("discover_data");
                                // Every video key below is required; a missing one throws and ends
                                // the whole parse, so no adapter is set for any hashtag.
                                for (int p = 0; p < videoArray.length(); p++) {
                                    JSONObject videoJson = videoArray.getJSONObject(p);
                                    VideoItem video = new VideoItem();
                                    video.setVideoId(videoJson.getString("video_id"));
                                    video.setUserId(videoJson.getString("user_id"));
                                    video.setVideoName(videoJson.getString("video_name"));
                                    video.setPlayCounter(videoJson.getString("play_counter"));
                                    video.setShareCounter(videoJson.getString("share_counter"));
                                    video.setVideoFileName(videoJson.getString("video_file_name"));
                                    video.setAnimationId(videoJson.getString("animation_id"));
                                    video.setMusicId(videoJson.getString("music_id"));
                                    video.setHashtags(videoJson.getString("hashtags"));
                                    video.setWaterMark(videoJson.getString("water_mark"));
                                    video.setWidth(videoJson.getString("width"));
                                    video.setHeight(videoJson.getString("height"));
                                    video.setRatio(videoJson.getString("ratio"));
                                    video.setDuration(videoJson.getString("duration"));
                                    video.setDiggCount(videoJson.getString("digg_count"));
                                    // Read from the key "mentaions", as the response names it.
                                    video.setMentions(videoJson.getString("mentaions"));
                                    video.setCommentsCount(videoJson.getString("comments_count"));
                                    video.setDownloaded(videoJson.getString("downloaded"));
                                    video.setVideoText(videoJson.getString("video_text"));
                                    video.setVideoUrl(videoJson.getString("video_url"));
                                    video.setLikes(videoJson.getString("like_count"));
                                    video.setThumbnailUrl(videoJson.getString("thumbnail_url"));
                                    video.setBio(videoJson.getString("bio"));
                                    video.setViewProfileCounter(videoJson.getString("view_profile_counter"));

                                    videos.add(video);

                                }
                                hashtag.setVideos(videos);
                                hashtags.add(hashtag);


                            }

                            // The adapter is built over the full hashtags list after the loop, so
                            // two entries with three and five videos give two rows.
                            adapter = new HashtagAdapter(context, hashtags);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                            discoverList.setLayoutManager(linearLayoutManager);
                            discoverList.setAdapter(adapter);
                            // Registering this fragment routes row taps to onItemClick with the
                            // row position.
                            adapter.setOnItemClickListener(DiscoverFragment.this);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request, only the progress indicator is hidden and the list
                        // stays as it was.
                        ProgressUtils.hide();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();

                return params;
            }
        };

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_SEARCHING");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_discovery, container, false);

        // getActivity() supplies the context used by the adapters, preferences and the progress helper. All
        // fields are set here, so the loaders must not run before this point.
        context = getActivity();
        prefs = new AppPrefs(context);
        banners = new ArrayList<>();
        hashtags = new ArrayList<>();

        // Clears the music-profile flag in preferences each time the view is built.
        prefs.setMusicProfile(false);

        bannerPager = view.findViewById(R.id.viewPagerBanner);
        tabLayout = view.findViewById(R.id.tab_layout);
        progressBar = view.findViewById(R.id.progressBarL);
        // ProgressUtils is bound to this screen's animation view before loadDiscover calls show().
        ProgressUtils.init(context, progressBar);
        discoverList = view.findViewById(R.id.ListMainDataDashboard);
        prefs.setMusicProfile(false);

        // The loaders run once per view creation; with no network the popup appears instead and
        // neither request is sent.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadBanners();
            loadDiscover();
        } else {
            showNoInternetPopup();
        }
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        searchBar = view.findViewById(R.id.edtSearch);
        searchBar.setCardViewElevation(10);
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                Intent intent = new Intent(getActivity(), SearchTagActivity.class);
                // The CharSequence goes into the intent as it is, while preferences receive its
                // String form through "" + text.
                intent.putExtra("searchData", text);
                startActivity(intent);
                prefs.setSearchtxt("" + text);
            }

            @Override
            public void onButtonClicked(int buttonCode) {
            }
        });
        bannerPager.setOffscreenPageLimit(banners.size());

        //Auto change of viewpager
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Each tick moves one page forward with a smooth scroll.
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
            }
        };

        // The TimerTask runs on a background thread, so the page change is posted to the Handler
        // created on the UI thread. onDestroyView cancels this timer.
        refreshTimer = new Timer();
        // With zero delay and a 4000 ms period, the first post happens at once and then one
        // follows every four seconds, so the pager steps forward at 0 s, 4 s, 8 s and so on.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 0, 4000);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the four-second ticks, so the task no longer posts page changes to the handler
        // once this view is torn down.
        refreshTimer.cancel();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the tapped hashtag row's; its page shows the hashtag's name and video total.
        Hashtag item = hashtags.get(position);
        Intent intent = new Intent(context, ViralBannerActivity.class);
        intent.putExtra("hashtag", item.getName());
        intent.putExtra("totalV", item.getVideoTotal());
        // pos is sent as a String, so row 2 becomes "2".
        intent.putExtra("pos", position + "");
        startActivity(intent);


    }


}
