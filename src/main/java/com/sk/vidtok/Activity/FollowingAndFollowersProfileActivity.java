/*
 * Shows another user's profile, opened from a list with the extras f_id (profile user id), f_type
 * and pos, and lets the logged-in user follow or unfollow that user. onCreate calls initViews,
 * which starts loadUserData; its Volley response fills the header, sets the follow button, writes
 * into the shared SelectedVideoHolder.selectedVideo and then starts loadViewCounter. onResume
 * reloads the like, follower and following counts. A follow change is written back into either
 * ViewAllVidTokVideoListActivity.videoList or UserSearchFragment.searchResults, so the list that
 * opened this screen shows the new state. Every request has an empty error listener, and JSON
 * errors only print a stack trace.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PairTabsAdapter;
import app.fragments.UserSearchFragment;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.NumberFormatter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, but initViews registers it only on the follow,
 * close and edit buttons.
 */
public class FollowingAndFollowersProfileActivity extends AppCompatActivity implements View.OnClickListener {
    public AppPrefs userSession;
    public String profileUserId;
    /**
     * setTabIcons reads indexes 0 and 1, so the tab layout must hold at least two tabs whenever it
     * runs.
     */
    public static int[] tabIcons = new int[]{R.drawable.uploadpr, R.drawable.favorites_view};
    public TextView accountNameText,editProfileButton;
    /**
     * Raw "heart" string from loadUserData. It stays empty until that response arrives, and
     * showLikesPopup then shows 0. Any other value must be a whole number, or Long.parseLong
     * throws.
     */
    public String likesCount = "";
    public ImageView closeButton;
    public CircleImageView profileImage;
    public TextView userNameText, followingCountText, followerCountText, likesText, bioText, profileCounterText;
    public TextView followButton;
    /**
     * Holds "true" or "false" as the server sends it. The same value is copied into
     * SelectedVideoHolder.selectedVideo.followingFlag, and onClick reads that copy, not this
     * field.
     */
    public String followingFlag;
    /**
     * Set in onCreate to this activity. Toasts, the connectivity check and Glide use it.
     */
    public Context context;
    /**
     * Index written back into UserSearchFragment.searchResults after a follow change, from the
     * "pos" extra; it defaults to 0.
     */
    public int videoIndex;
    public String sessionId;
    /**
     * followType is overwritten in initViews by the f_type extra. loadUserData calls contentEquals
     * on it, so the extra must be present or building the request params throws.
     */
    public String viewProfileCounter, followType = "";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PairTabsAdapter pagerAdapter;
    /**
     * Tag used only for the counts request in loadLikeFollowCounts.
     */
    public String requestTag = "json_obj_req";

    /**
     * Dispatches on the clicked view's id. The following and followers branches open the same
     * FollowActivity; only the followers branch adds the extra "followrs" set to 1.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            finish();
        } else if (view.getId() == R.id.imgShare) {
            // Share is not handled here.
        } else if (view.getId() == R.id.lnr_following) {
            startActivity(new Intent(this, FollowActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        } else if (view.getId() == R.id.lnr_follwers) {
            Intent intent = new Intent(this, FollowActivity.class);
            intent.putExtra("followrs", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        } else if (view.getId() == R.id.lnr_likes) {
            showLikesPopup();
        } else if (view.getId() == R.id.btnEditProfile) {
            Intent intent = new Intent(this, EditProfileActivity.class);
            // CLEAR_TOP brings an existing EditProfileActivity in the task to the front and
            // removes the activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (view.getId() == R.id.btnFollow) {
            // The follow branch needs a login. SelectedVideoHolder.selectedVideo must be non-null
            // here, because its flag is read directly.
            if (userSession.isLogin()) {
                // A null flag, or any value other than "true" or "false", makes the tap do
                // nothing. The flag changes only in a success callback, so taps made before a
                // response arrives all see the old value and send the same request again.
                if (SelectedVideoHolder.selectedVideo.followingFlag != null) {
                    if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                        if (NetworkUtils.isConnected(context)) {
                            unfollowUser();
                        } else {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("false")) {
                        if (NetworkUtils.isConnected(context)) {
                            followUser();
                        } else {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_and_followers_profile);
        // context and userSession must be set before initViews. initViews calls
        // userSession.setViewProfile, and the request callbacks it starts use both fields.
        context = FollowingAndFollowersProfileActivity.this;
        userSession = new AppPrefs(context);


        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the counts load on first open. They load
        // again each time the user returns, for example from FollowActivity.
        loadLikeFollowCounts();
        // Sets the pager back to the page it is already on: 0 stays 0 and any other page becomes
        // 1.
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        // A TabLayout linked by setupWithViewPager rebuilds its tabs from page titles when the
        // adapter reports a change, which drops the icons. setTabIcons therefore runs right after
        // notifyDataSetChanged.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            setTabIcons();
        }
    }

    /**
     * Opens a modal popup with the total likes. setCancelable(false) means only the OK button
     * closes it.
     */
    public void showLikesPopup() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content root is passed only so the popup layout gets its layout params. The view is
        // not attached to it, because attachToRoot is false.
        final View dialogView = LayoutInflater.from(FollowingAndFollowersProfileActivity.this).inflate(R.layout.popup_likes, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(FollowingAndFollowersProfileActivity.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the popup layout's own background and shape show
        // through the dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        TextView txtLikes = dialogView.findViewById(R.id.txtLikes);

        // The text names the logged-in session user from AppPrefs, while the number is the viewed
        // profile's heart value. Example: likesCount "1500" is parsed to 1500L and passed to
        // NumberFormatter.format. An empty string gives the fixed "0" text.
        if (!likesCount.contentEquals("")){
            long likes= Long.parseLong(likesCount);
            txtLikes.setText(userSession.getUsername()+" Total Received "+ NumberFormatter.format(likes)+" Likes");
        }else{
            txtLikes.setText(userSession.getUsername()+" Total Received 0"+" Likes");
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * POSTs the viewed profile id and the logged-in id, then writes the heart, follower and
     * following counts into the header. Nothing changes if success is false.
     */
    public void loadLikeFollowCounts() {
        StringRequest countsRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_get_user_like_following.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing "success" key throws JSONException and skips every update.
                            // getString on a missing count key throws the same way and stops
                            // before the counts after it.
                            Boolean success = object.getBoolean("success");
                            if (success) {
                                // Each count follows the same rule: an empty string shows "0",
                                // otherwise the value is read as a long (0 when null or
                                // non-numeric) and shortened by NumberFormatter.
                                if (object.getString("heart").contentEquals("")){
                                    likesText.setText("0");
                                }else {
                                    long counter = object.optLong("heart");
                                    likesText.setText(NumberFormatter.format(counter));
                                }
                                if (object.getString("follower").contentEquals("")){
                                    followerCountText.setText("0");
                                }else {
                                    long counter = object.optLong("follower");
                                    followerCountText.setText(NumberFormatter.format(counter));
                                }
                                if (object.getString("following").contentEquals("")){
                                    followingCountText.setText("0");
                                }else {
                                    long counter = object.optLong("following");
                                    followingCountText.setText(NumberFormatter.format(counter));
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("profile_user_id", profileUserId);
                params.put("login_user_id", userSession.getUsersId());

                return params;
            }
        };
        // Timeout of 30000 ms with 0 retries and backoff 1.0: a single attempt that fails after 30
        // s. The other requests in this class keep Volley's default policy.
        countsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(countsRequest, requestTag);
    }


    /**
     * Reads the extras, binds the views and wires click listeners. It then starts loadUserData and
     * sets up the tab pager.
     */
    public void initViews() {
        profileUserId = getIntent().getStringExtra("f_id");
        followType = getIntent().getStringExtra("f_type");
        // A missing "pos" extra gives 0, so a follow change then writes into the first search
        // result when that list is used.
        videoIndex = getIntent().getIntExtra("pos", 0);
        closeButton = findViewById(R.id.imgClose);
        accountNameText = findViewById(R.id.txtUserNameAcc);
        userNameText = findViewById(R.id.txtUserName);
        followingCountText = findViewById(R.id.txt_following);
        followerCountText = findViewById(R.id.txt_followingvalue);
        likesText = findViewById(R.id.txt_likes);
        bioText = findViewById(R.id.txt_tap_to_bio);
        editProfileButton = findViewById(R.id.btnEditProfile);
        profileCounterText = findViewById(R.id.txtProfileCounter);
        profileImage = findViewById(R.id.userProfileImg);
        followButton = findViewById(R.id.btnFollow);

        viewPager = findViewById(R.id.viewpager);

        tabLayout = findViewById(R.id.tabs);

        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);

        // Volley delivers the response on the main thread after onCreate has returned, so the
        // pager adapter below is already set when the callback calls setTabIcons.
        loadUserData();

        userSession.setViewProfile(true);

        pagerAdapter = new PairTabsAdapter(getSupportFragmentManager());
        // setupWithViewPager runs before setAdapter. The TabLayout listens for the adapter being
        // set and fills its tabs from it at that moment.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * POSTs the logged-in id as user_id and the viewed profile as following_user_id. On success it
     * shows the server message, switches the button to the Unfollow style and stores "true" in
     * both this activity and the shared holder.
     */
    public void followUser() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_add_folllowing_you.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            Boolean success = object.getBoolean("success");
                            if (success) {
                                Toast.makeText(context, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                followButton.setText("Unfollow");
                                followingFlag = "true";
                                SelectedVideoHolder.selectedVideo.followingFlag = followingFlag;
                                // Chooses the list to update. If videoList has items, the holder
                                // replaces the item at lastPosition and videoAdapter must be
                                // non-null. Otherwise searchResults is updated only when
                                // videoIndex is inside it. Example: with 5 search results,
                                // videoIndex 3 replaces item 3, and videoIndex 5 writes nothing.
                                // videoList itself must be non-null, since size() is called on it.
                                if (ViewAllVidTokVideoListActivity.videoList.size() > 0) {
                                    ViewAllVidTokVideoListActivity.videoList.set(ViewAllVidTokVideoListActivity.lastPosition, SelectedVideoHolder.selectedVideo);
                                    ViewAllVidTokVideoListActivity.videoAdapter.notifyDataSetChanged();
                                } else {
                                    if (UserSearchFragment.searchResults != null && UserSearchFragment.searchResults.size() > videoIndex) {
                                        // The written item is the shared selectedVideo, whose
                                        // followingFlag now says following.
                                        UserSearchFragment.searchResults.set(videoIndex, SelectedVideoHolder.selectedVideo);
                                        UserSearchFragment.searchAdapter.notifyDataSetChanged();
                                    }
                                }
                                followButton.setTextColor(Color.BLACK);
                                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userSession.getUsersId());
                params.put("following_user_id", profileUserId);
                return params;
            }
        };

        // unfollowUser queues its request under this same tag.
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_ADD_FOLLLOWING_YOU");
    }

    /**
     * Mirrors followUser with the remove endpoint and the same two params. On success it stores
     * "false", updates the same list, and restores the Follow text, white color and
     * bg_border_follow background.
     */
    public void unfollowUser() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_remove_following_you.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            Boolean success = object.getBoolean("success");
                            if (success) {
                                Toast.makeText(context, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                followingFlag = "false";
                                SelectedVideoHolder.selectedVideo.followingFlag = followingFlag;
                                if (ViewAllVidTokVideoListActivity.videoList.size() > 0) {
                                    ViewAllVidTokVideoListActivity.videoList.set(ViewAllVidTokVideoListActivity.lastPosition, SelectedVideoHolder.selectedVideo);
                                    ViewAllVidTokVideoListActivity.videoAdapter.notifyDataSetChanged();
                                } else {
                                    // Same bounds check as in followUser: the item is written only
                                    // when videoIndex is less than the list size, and
                                    // searchAdapter must be non-null whenever searchResults is.
                                    if (UserSearchFragment.searchResults != null && UserSearchFragment.searchResults.size() > videoIndex) {
                                        UserSearchFragment.searchResults.set(videoIndex, SelectedVideoHolder.selectedVideo);
                                        UserSearchFragment.searchAdapter.notifyDataSetChanged();
                                    }
                                }
                                followButton.setText("Follow");
                                followButton.setTextColor(Color.WHITE);
                                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border_follow));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userSession.getUsersId());
                params.put("following_user_id", profileUserId);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request, "VIDTOK_ADD_FOLLLOWING_YOU");
    }


    /**
     * Fetches the profile view counter. Both branches display the value whether or not success is
     * true. A missing or non-numeric value shows 0.
     */
    public void loadViewCounter() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_view_profile_counter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Boolean success = object.getBoolean("success");
                            if (success) {
                                long counter = object.optLong("view_profile_counter");
                                profileCounterText.setText(NumberFormatter.format(counter));

                            } else {
                                long counter = object.optLong("view_profile_counter");
                                profileCounterText.setText(NumberFormatter.format(counter));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Concatenating with "" turns a null id into the text "null", so the map never
                // holds a null value.
                params.put("user_id", "" + userSession.getUsersId());
                params.put("profile_user_id", "" + profileUserId);
                return params;
            }
        };

        // Started from loadUserData's response, once per element of the userdata array.
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_VIEW_PROFILE_COUNTER");
    }


    /**
     * Requests the profile and fills the screen from every element of "userdata". Each element
     * overwrites the same views, so the last one wins, and each element also starts
     * loadViewCounter.
     */
    public void loadUserData() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_get_userdata_from_following.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("userdata");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject data = array.getJSONObject(i);
                                    VideoItem2 item = new VideoItem2();
                                    // getString and getInt throw JSONException on a missing key.
                                    // The rest of the parse is then skipped, leaving the screen
                                    // partly filled and loadViewCounter not started.
                                    item.username = data.getString("username");
                                    item.name = data.getString("name");
                                    item.userId = data.getString("user_id");
                                    // The shared item takes this profile's user id, so the row
                                    // written back into a list still opens this user.
                                    SelectedVideoHolder.selectedVideo.userId = item.userId;
                                    item.avatarUrl = data.optString("avatar_url");
                                    item.userId = data.getString("user_id");
                                    item.following = data.getString("following");
                                    item.totalVideo = data.getString("total_video");
                                    item.heart = data.getString("heart");
                                    // Kept as a string for showLikesPopup, which parses it only
                                    // when it is opened.
                                    likesCount = item.heart;
                                    item.followingFlag = data.getString("following_flag");
                                    followingFlag = item.followingFlag;
                                    SelectedVideoHolder.selectedVideo.followingFlag = item.followingFlag;
                                    // The follower count must be numeric here, or getInt throws
                                    // and ends the parse.
                                    item.follower = data.getInt("follower");
                                    // The value is not kept, but the key is still required, since
                                    // getString throws when it is absent.
                                    data.getString("like_video_flag");
                                    item.commentVideoFlag = data.getString("comment_video_flag");
                                    item.accountsMode = data.getString("accounts_mode");
                                    SelectedVideoHolder.selectedVideo.accountsMode = item.accountsMode;
                                    item.viewProfileCounter = data.getString("view_profile_counter");
                                    viewProfileCounter = item.viewProfileCounter;
                                    item.bio = data.getString("bio");

                                    // "true" shows Unfollow in black on bg_border, and "false"
                                    // shows Follow in white on bg_border_follow. Any other value
                                    // leaves the button as the layout defines it.
                                    if (item.followingFlag != null) {
                                        if (item.followingFlag.contentEquals("true")) {
                                            followButton.setText("Unfollow");
                                            followButton.setTextColor(Color.BLACK);
                                            followButton.setBackground(getResources().getDrawable(R.drawable.bg_border));
                                        } else if (item.followingFlag.contentEquals("false")) {
                                            followButton.setText("Follow");
                                            followButton.setTextColor(Color.WHITE);
                                            followButton.setBackground(getResources().getDrawable(R.drawable.bg_border_follow));
                                        }
                                    }

                                    if (item.accountsMode != null) {
                                        // For a private account, item.followingFlag must be
                                        // non-null here, or this line throws a
                                        // NullPointerException. In this branch the bio is hidden
                                        // from a viewer who does not follow the user.
                                        if (item.accountsMode.contentEquals("Private") && !item.followingFlag.contentEquals("true")) {
                                            bioText.setVisibility(View.GONE);
                                            bioText.setText("");
                                        } else {
                                            if (item.bio != null && !item.bio.contentEquals("")) {
                                                bioText.setVisibility(View.VISIBLE);
                                                bioText.setText("" + item.bio);
                                            } else {
                                                bioText.setVisibility(View.GONE);
                                                bioText.setText("");
                                            }
                                        }
                                        SelectedVideoHolder.selectedVideo.accountsMode = item.accountsMode;
                                    }

                                    // With an empty name, both text views show the username.
                                    // Otherwise the account header shows the name and the other
                                    // view keeps the username.
                                    if (item.name != null) {
                                        if (item.name.contentEquals("")) {
                                            userNameText.setText(item.username);

                                            accountNameText.setText(item.username);
                                        } else {
                                            userNameText.setText(item.username);

                                            accountNameText.setText(item.name);
                                        }
                                    }

                                    // optString returns an empty string for a missing key, so this
                                    // check does not throw. With no URL the default user drawable
                                    // is loaded directly, and a URL loads with that drawable as
                                    // placeholder.
                                    if (item.avatarUrl.contentEquals("")) {
                                        Glide.with(context).load(R.drawable.user).into(profileImage);
                                    } else {
                                        Glide.with(context).load(item.avatarUrl).placeholder(R.drawable.user).into(profileImage);
                                    }
                                    // An empty, null or non-numeric counter shows 0.
                                    long views = data.optLong("view_profile_counter");
                                    profileCounterText.setText(NumberFormatter.format(views));
                                    // Stores the viewed profile's id in AppPrefs.
                                    userSession.setVideoUserId(profileUserId);

                                    // Viewing your own profile shows Edit Profile and hides
                                    // Follow. profileUserId must be non-null, because
                                    // contentEquals throws on a null argument.
                                    if (userSession.getUsersId().contentEquals(profileUserId)) {
                                        editProfileButton.setVisibility(View.VISIBLE);
                                        followButton.setVisibility(View.GONE);
                                    } else {
                                        editProfileButton.setVisibility(View.GONE);
                                        followButton.setVisibility(View.VISIBLE);
                                    }
                                    setTabIcons();

                                    // The counter shown just above may be replaced when this
                                    // request returns.
                                    loadViewCounter();
                                }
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
                // Only the exact value "following" sends profile_for "following". Any other value,
                // such as "followers" or an empty string, sends "followers". Both branches send
                // the same two ids.
                if (followType.contentEquals("following")) {
                    params.put("user_id", userSession.getUsersId());
                    params.put("profile_user_id", profileUserId);
                    params.put("profile_for", "following");
                } else {
                    params.put("user_id", userSession.getUsersId());
                    params.put("profile_user_id", profileUserId);
                    params.put("profile_for", "followers");
                }
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "Registration_Menaul");
    }

    /**
     * getTabAt returns null when a tab does not exist, so both calls need the two tabs created
     * from pagerAdapter. It is called from onResume and from the loadUserData response.
     */
    public final void setTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);

        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }
}
