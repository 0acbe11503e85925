/*
 * Shows one hashtag's page, built from the Intent extras: a banner image, a formatted view count
 * and a description, with the hashtag's videos loaded page by page into a three-column grid. Data
 * flows from a POST request in loadVideos into the shared videoList, which the adapter renders.
 * The fields lastNo and pageNo carry paging state between the scroll listener, the request
 * parameters and the response handlers. The record button checks the network first and then the
 * login before it opens the recorder, and tapping a tile opens the full video list at that
 * position.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import app.adapter.VideoLikesAdapter;
import app.model.VideoItem;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.GridSpacingDecoration;
import app.util.NetworkUtils;
import app.util.NumberFormatter;
import app.util.OnItemClickListener;
import app.util.ProgressUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;
import com.sk.vidtok.Videoediting.Video_Recoder_B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViralBannerActivity extends AppCompatActivity implements OnItemClickListener{

    public Context context;

    public RecyclerView recyclerView;
    public TextView nameText, descriptionText, viewsText;
    public ImageView bannerImage, recordButton, backButton;
    public LottieAnimationView progressBar;
    /**
     * Read when the record button is tapped for the login check, and in getParams for the user id
     * sent with every page request.
     */
    public AppPrefs userSession;

    public VideoLikesAdapter adapter;
    /**
     * The adapter holds this same list, so each page appends here and then only needs
     * notifyDataSetChanged rather than a new adapter.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    public GridLayoutManager layoutManager;

    public String hashtag = "", thumbnailUrl = "", totalViews = "";

    /**
     * Offset of the last page requested from scrolling; zero means none yet, or that the last
     * request failed.
     */
    public int lastNo = 0;
    /**
     * Count of pages that came back with success true, sent as page_no and passed on as "cnt" when
     * a tile is opened.
     */
    public int pageNo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viral_banner);


        context = this;
        userSession = new AppPrefs(context);

        nameText = findViewById(R.id.nametxt);
        descriptionText = findViewById(R.id.textView11);
        TextView txtName = findViewById(R.id.txtTitle);
        recordButton = findViewById(R.id.btnRecord);
        backButton = findViewById(R.id.imgback);
        bannerImage = findViewById(R.id.bannerpic);
        progressBar = findViewById(R.id.progressBarL);
        recyclerView = findViewById(R.id.recyListVideos);

        ProgressUtils.init(context, progressBar);
        viewsText = findViewById(R.id.txtViews);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        // All three extras are read without defaults, so the caller must supply "hashtag",
        // "thamnailurl" and "totalV".
        hashtag=getIntent().getStringExtra("hashtag");
        String pos=getIntent().getStringExtra("pos");
        thumbnailUrl= getIntent().getStringExtra("thamnailurl");
        totalViews=getIntent().getStringExtra("totalV");
        nameText.setText(hashtag);

        Glide.with(context).load(thumbnailUrl).into(bannerImage);
        // totalV must be a decimal integer string, because parseLong throws for null or
        // non-numeric text and onCreate would then fail.
        long countValue = Long.parseLong(totalViews);
        viewsText.setText(""+ NumberFormatter.format(countValue));

        // Html.fromHtml renders the hashtag in bold, followed by a fixed grey sentence.
        CharSequence stringTxt = "<b>"+hashtag+"</b> <font color='#93959a'>use this hastag in your video and make your video more popular</font>";
        descriptionText.setText(Html.fromHtml(String.valueOf(stringTxt)));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);

            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network is checked before login, so an offline user sees the connection message
                // even when logged out.
                if(NetworkUtils.isNetworkAvailable(context)){

                    if(userSession.isLogin()){
                        startActivity(new Intent(ViralBannerActivity.this, Video_Recoder_B.class));
                    }else{
                        Toast.makeText(context, "Login First!", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(context, "Please check internet connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Three columns per row, so the last visible position is what decides whether the grid has
        // reached its end.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(context, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Loads the next page once the last item is visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll-state change, not only when idle, so lastNo keeps the
                // offset last asked for and each page is requested once.
                if (adapter != null && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // Example: with 18 tiles showing and index 17 visible, lastNo becomes 18 and
                    // loadVideos(18, pageNo) runs; later state changes at the same spot find
                    // lastNo already 18 and send nothing.
                    if (lastNo != layoutManager.findLastVisibleItemPosition() + 1) {
                        lastNo = layoutManager.findLastVisibleItemPosition() + 1;
                        loadVideos(lastNo, pageNo);
                    }
                } else ProgressUtils.hide();
            }
        });

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadVideos(lastNo, pageNo);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Moves the view down by its own height over 500 ms, and fillAfter keeps it drawn at the end
     * position; a view that has not been laid out has height 0 and does not move.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight()
        );

        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }
    /**
     * Makes the view visible first, then slides it from one height below back to its laid-out
     * place over 500 ms.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0
        );

        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Sends one page request for the current hashtag, and the handlers append the results, advance
     * pageNo on success, or clear lastNo on error; the progress animation is shown at the start
     * and hidden in each branch.
     */
    public void loadVideos(int lastNo, int pageNo) {
        ProgressUtils.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_hastag_video.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    boolean status;

                    status = object.getBoolean("success");

                    if (status) {

                        // The field is incremented, not the parameter, so the next
                        // scroll-triggered call sends the following page number.
                        ViralBannerActivity.this.pageNo++;
                        ProgressUtils.hide();

                        // Every listed key is read with getString, which throws JSONException if
                        // one is absent; that ends the loop in the catch, leaving earlier items of
                        // the page in videoList.
                        JSONArray jsonArray = object.getJSONArray("video_data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            VideoItem videoItem = new VideoItem();

                            videoItem.setVideoId(jsonObject.getString("video_id"));
                            videoItem.setUserId(jsonObject.getString("user_id"));
                            videoItem.setVideoName(jsonObject.getString("video_name"));
                            videoItem.setPlayCounter(jsonObject.getString("play_counter"));
                            videoItem.setShareCounter(jsonObject.getString("share_counter"));
                            videoItem.setVideoFileName(jsonObject.getString("video_file_name"));
                            videoItem.setAnimationId(jsonObject.getString("animation_id"));
                            videoItem.setMusicId(jsonObject.getString("music_id"));
                            videoItem.setHashtags(jsonObject.getString("hashtags"));
                            videoItem.setWaterMark(jsonObject.getString("water_mark"));
                            videoItem.setWidth(jsonObject.getString("width"));
                            videoItem.setHeight(jsonObject.getString("height"));
                            videoItem.setRatio(jsonObject.getString("ratio"));
                            videoItem.setDuration(jsonObject.getString("duration"));
                            videoItem.setHeart(jsonObject.getString("heart"));
                            videoItem.setLikes(jsonObject.getString("like_count"));
                            videoItem.setDiggCount(jsonObject.getString("digg_count"));
                            videoItem.setMentions(jsonObject.getString("mentaions"));
                            videoItem.setCommentsCount(jsonObject.getString("comments_count"));
                            videoItem.setDownloaded(jsonObject.getString("downloaded"));
                            videoItem.setVideoText(jsonObject.getString("video_text"));
                            videoItem.setVideoUrl(jsonObject.getString("video_url"));
                            videoItem.setThumbnailUrl(jsonObject.getString("thumbnail_url"));
                            videoItem.setViewProfileCounter(jsonObject.getString("view_profile_counter"));
                            videoItem.setPlayCounter(jsonObject.getString("play_counter"));

                            videoList.add(videoItem);

                        }

                        // The first successful page creates and attaches the adapter, and later
                        // pages only refresh it.
                        if (adapter == null) {
                            adapter = new VideoLikesAdapter(context, videoList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // The listener is set again after every page; this activity receives each
                        // tile tap.
                        adapter.setOnItemClickListener(ViralBannerActivity.this);

                    } else {
                        ProgressUtils.hide();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtils.hide();
                // a failed page is asked for again on the next scroll
                ViralBannerActivity.this.lastNo = 0;

            }
        }) {
            @Override

            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                param.put("user_id", userSession.getUsersId());
                param.put("hashtag", hashtag);
                if (lastNo == 0) param.put("last_no", "");
                else param.put("last_no", "" + lastNo);
                param.put("page_no", "" + pageNo);
                return param;
            }

        };

        // The request goes through the app-wide Volley queue under the tag "VIDTOK_SEARCHING".
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_SEARCHING");
    }

    @Override
    public void onItemClick(View view, int position) {

        // The position is the tile index in videoList, and "cnt" carries pageNo, the number of
        // pages loaded so far.
        Intent intent=new Intent(ViralBannerActivity.this, ViewAllVidTokVideoListActivity.class);
        intent.putExtra("hashtag",hashtag);
        intent.putExtra("positionbid", position);
        intent.putExtra("cnt", pageNo);
        startActivity(intent);


    }
}
