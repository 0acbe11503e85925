/*
 * Shows the profile of a user picked from a video or a search result, reading that user from the
 * shared SelectedVideoHolder.selectedVideo record. onCreate calls initViews, which fills the
 * header, bio, tab pager and avatar and sends the profile-view counter request. onResume then
 * posts for the like, follower and following counts and the follow state, and puts the tab icons
 * back. The follow button calls addFollowing or removeFollowing depending on the shared
 * followingFlag. Each successful call writes the flag back, copies the record into the static list
 * of ViewAllVidTokVideoListActivity or UserSearchFragment, and fetches the stats again; network
 * errors are ignored.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; initViews registers it on the follow, close and edit-profile
 * views, and onClick picks the action by view id.
 */
public class SearchUserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;
    public TextView accountNameView;
    public TextView userNameView;
    public TextView followingCount;
    public TextView profileCounter;
    public TextView likesCount;
    public TextView followersCount;
    public TextView bioView;
    public TextView editProfileButton;
    /**
     * Id of the profile being shown, copied from the selected record in initViews; every request
     * sends it as the profile or following user.
     */
    public String profileUserId;
    public String userName;
    public String accountName;
    public String profileImageUrl;
    /**
     * Starts empty so showLikesPopup can fall back to "0" if initViews has not set it; initViews
     * sets it from the record's heart value.
     */
    public String totalLikes = "";
    /**
     * Tag for the stats request; the follow, unfollow and counter requests pass their own tag
     * strings.
     */
    public String requestTag = "json_obj_req";
    public CircleImageView profileImage;
    public TextView followButton;
    public AppPrefs sessionManager;
    /**
     * Icons for the two pager tabs, by tab index; setupTabIcons reads index 0 and index 1.
     */
    public int[] tabIcons = new int[]{R.drawable.uploadpr, R.drawable.favorites_view};
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PairTabsAdapter pagerAdapter;
    /**
     * Row index of this profile in the search results, from the "pos" extra; used when a follow
     * change is copied back into that list.
     */
    public int position;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            finish();
        } else if (view.getId() == R.id.imgShare) {
            // sharing is not handled here
        } else if (view.getId() == R.id.lnr_following) {
            Intent intent = new Intent(SearchUserProfileActivity.this, FollowActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        } else if (view.getId() == R.id.lnr_follwers) {
            Intent intent = new Intent(SearchUserProfileActivity.this, FollowActivity.class);
            // The two follow-list branches differ only in this extra, which marks the followers
            // list rather than the following list.
            intent.putExtra("followrs", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        } else if (view.getId() == R.id.lnr_likes) {
            showLikesPopup();
        } else if (view.getId() == R.id.btnEditProfile) {
            Intent intent = new Intent(SearchUserProfileActivity.this, EditProfileActivity.class);
            // CLEAR_TOP closes any activities above an existing EditProfileActivity in the task
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view.getId() == R.id.btnFollow) {

            // Follow and unfollow need a logged-in user. The branch is chosen from the shared
            // flag: "true" unfollows, "false" follows, and null or any other value does nothing. A
            // missing connection only shows a toast and sends no request.
            if (sessionManager.isLogin()) {
                if (SelectedVideoHolder.selectedVideo.followingFlag != null) {
                    if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            removeFollowing();
                        } else {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("false")) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            addFollowing();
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
        setContentView(R.layout.activity_search_user_profile);
        context = this;
        sessionManager = new AppPrefs(context);
        // Defaults to 0 when the caller passes no "pos", so the first search row is the one
        // updated on follow.
        position = getIntent().getIntExtra("pos", 0);
        // Views must be found and the selected record read here before onResume runs, because
        // onResume uses viewPager and pagerAdapter and its request reads profileUserId.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so counts and the follow button are refreshed after coming back
        // from the follow lists or edit screen.
        fetchUserStats();
        // A current page of 0 stays 0, and any other page is set to 1, the second of the two tabs.
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        // Refreshing the adapter makes the linked TabLayout rebuild its tabs, which drops their
        // icons, so setupTabIcons must run after this call.
        pagerAdapter.notifyDataSetChanged();
        setupTabIcons();
    }

    /**
     * Builds a dialog from popup_likes that can't be closed with back or outside taps; only its OK
     * button dismisses it.
     */
    public void showLikesPopup() {
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_likes, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        TextView txtLikes = dialogView.findViewById(R.id.txtLikes);
        // totalLikes holds the record's heart value as text. Empty text shows 0 without parsing;
        // otherwise the text is parsed as a long and formatted. The name in the message comes from
        // the session prefs.
        if (!totalLikes.contentEquals("")) {
            long likes = Long.parseLong(totalLikes);
            txtLikes.setText(sessionManager.getUsername() + " Total Received " + NumberFormatter.format(likes) + " Likes");
        } else {
            txtLikes.setText(sessionManager.getUsername() + " Total Received 0 Likes");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the profile and login user ids and, on success, fills the three count views and
     * restyles the follow button from the server's following_flag. A success of false leaves the
     * screen unchanged. Empty error listener: a failed request changes nothing.
     */
    public void fetchUserStats() {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_get_user_like_following.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString and getBoolean throw JSONException when a key is missing.
                            // The catch below then stops the update part way, so counts already
                            // set stay and the button is not restyled.
                            if (object.getBoolean("success")) {
                                // An empty count string shows as 0, and so does a null or
                                // non-numeric one.
                                if (object.getString("heart").contentEquals("")) {
                                    likesCount.setText("0");
                                } else {
                                    long likes = object.optLong("heart");
                                    likesCount.setText(NumberFormatter.format(likes));
                                }
                                if (object.getString("follower").contentEquals("")) {
                                    followersCount.setText("0");
                                } else {
                                    long followers = object.optLong("follower");
                                    followersCount.setText(NumberFormatter.format(followers));
                                }
                                if (object.getString("following").contentEquals("")) {
                                    followingCount.setText("0");
                                } else {
                                    long following = object.optLong("following");
                                    followingCount.setText(NumberFormatter.format(following));
                                }
                                // Overwrites the shared record's flag with the server value, so
                                // the next follow click acts on the latest state rather than on
                                // the value passed in from the list.
                                SelectedVideoHolder.selectedVideo.followingFlag = object.getString("following_flag");
                                if (SelectedVideoHolder.selectedVideo.followingFlag != null) {
                                    if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                                        followButton.setText("Unfollow");
                                        followButton.setTextColor(Color.BLACK);
                                        followButton.setBackground(getResources().getDrawable(R.drawable.bg_border));
                                    } else if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("false")) {
                                        followButton.setText("Follow");
                                        followButton.setTextColor(Color.WHITE);
                                        followButton.setBackground(getResources().getDrawable(R.drawable.bg_border_follow));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("profile_user_id", profileUserId);
                params.put("login_user_id", sessionManager.getUsersId());

                return params;
            }
        };

        // One attempt with no retries (second argument 0), waiting up to 30000 ms, that is 30
        // seconds; the backoff multiplier of 1 has no effect without retries.
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                1f);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Reads the selected record into fields, chooses between the edit and follow buttons, sets the
     * follow style and bio, links tabs to the pager, sets the names, starts the profile counter
     * request and loads the avatar. The record must already be set before this activity starts.
     */
    public void initViews() {
        closeButton = (ImageView) findViewById(R.id.imgClose);
        accountNameView = (TextView) findViewById(R.id.txtUserNameAcc);
        userNameView = (TextView) findViewById(R.id.txtUserName);
        followingCount = (TextView) findViewById(R.id.txt_following);
        followersCount = (TextView) findViewById(R.id.txt_followingvalue);
        likesCount = (TextView) findViewById(R.id.txt_likes);
        bioView = (TextView) findViewById(R.id.txt_tap_to_bio);
        editProfileButton = (TextView) findViewById(R.id.btnEditProfile);
        profileCounter = (TextView) findViewById(R.id.txtProfileCounter);
        profileImage = (CircleImageView) findViewById(R.id.userProfileImg);
        followButton = (TextView) findViewById(R.id.btnFollow);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        profileUserId = SelectedVideoHolder.selectedVideo.userId;
        // The profile id is saved in the prefs before the pager adapter and its fragments are
        // created below.
        sessionManager.setVideoUserId(profileUserId);
        userName = SelectedVideoHolder.selectedVideo.username;
        accountName = SelectedVideoHolder.selectedVideo.name;
        profileImageUrl = SelectedVideoHolder.selectedVideo.avatarUrl;
        // Concatenating with "" turns the heart value into text for showLikesPopup; a numeric
        // heart of 12 becomes "12".
        totalLikes = SelectedVideoHolder.selectedVideo.heart + "";

        // On the viewer's own profile only Edit Profile shows; on anyone else's only Follow shows.
        if (sessionManager.getUsersId().contentEquals(profileUserId)) {
            editProfileButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            editProfileButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }
        // Gives the button its first look from the flag carried in by the list; fetchUserStats
        // later restyles it from the server's answer. A null flag leaves the layout's default
        // look.
        if (SelectedVideoHolder.selectedVideo.followingFlag != null) {
            if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                followButton.setText("Unfollow");
                followButton.setTextColor(Color.BLACK);
                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border));
            } else if (SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("false")) {
                followButton.setText("Follow");
                followButton.setTextColor(Color.WHITE);
                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border_follow));
            }
        }
        // With a null accountsMode the bio view keeps whatever the layout defines. A private
        // account hides the bio from anyone who doesn't follow it; otherwise a non-empty bio is
        // shown and a null or empty one is hidden.
        if (SelectedVideoHolder.selectedVideo.accountsMode != null) {
            // When accountsMode is "Private", followingFlag must not be null, because contentEquals
            // is called on it directly with no null check.
            if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private") && !SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                bioView.setVisibility(View.GONE);
                bioView.setText("");
            } else {
                if (SelectedVideoHolder.selectedVideo.bio != null) {
                    if (!SelectedVideoHolder.selectedVideo.bio.contentEquals("")) {
                        bioView.setVisibility(View.VISIBLE);
                        bioView.setText("" + SelectedVideoHolder.selectedVideo.bio);
                    } else {
                        bioView.setVisibility(View.GONE);
                        bioView.setText("");
                    }
                } else {
                    bioView.setVisibility(View.GONE);
                    bioView.setText("");
                }

            }
        }
        sessionManager.setViewProfile(true);
        pagerAdapter = new PairTabsAdapter(getSupportFragmentManager());
        // The TabLayout is linked before the adapter is set; setupWithViewPager follows later
        // adapter changes by default, so the tabs are still filled.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // A non-empty account name shows under it with the username above. An empty one falls back
        // to the username on both lines, as does a null name on the record.
        if (accountName != null) {
            if (!accountName.contentEquals("") && accountName != null) {
                userNameView.setText(userName);
                accountNameView.setText(accountName);
            } else {
                userNameView.setText(userName);
                accountNameView.setText(userName);
            }
        } else {
            if (SelectedVideoHolder.selectedVideo.name == null) {
                userNameView.setText(userName);
                accountNameView.setText(userName);
            } else {
                userNameView.setText(userName);
                accountNameView.setText(SelectedVideoHolder.selectedVideo.name);
            }
        }
        // Sent once per creation, not on resume, so reopening the tab from onResume doesn't post
        // another profile view.
        setupProfileCounter();

        // An empty URL loads the bundled user drawable; otherwise the URL loads with that drawable
        // as placeholder.
        if (profileImageUrl.contentEquals("")) {
            Glide.with(context).load(R.drawable.user).into(profileImage);
        } else {
            Glide.with(context).load(profileImageUrl).placeholder(R.drawable.user).into(profileImage);
        }

        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
    }

    /**
     * Posts the viewer and profile ids to start following. On success it shows the server message,
     * sets the shared flag to "true", copies the record into the list it came from, restyles the
     * button as Unfollow and fetches the stats again for the new follower count.
     */
    public void addFollowing() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_add_folllowing_you.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                Toast.makeText(context, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                followButton.setText("Unfollow");
                                SelectedVideoHolder.selectedVideo.followingFlag = "true";
                                // A non-empty video list is treated as the source screen ahead of
                                // the search list, so lastPosition there must still point at
                                // this profile's row.
                                if (ViewAllVidTokVideoListActivity.videoList.size() > 0) {
                                    // Replaces the row at lastPosition with the shared record and
                                    // redraws that list, so the list shows the new follow state
                                    // once this screen closes.
                                    ViewAllVidTokVideoListActivity.videoList.set(ViewAllVidTokVideoListActivity.lastPosition, SelectedVideoHolder.selectedVideo);
                                    ViewAllVidTokVideoListActivity.videoAdapter.notifyDataSetChanged();
                                } else if (UserSearchFragment.searchResults!=null && UserSearchFragment.searchResults.size() > position) {
                                    // position comes from the "pos" extra and defaults to 0; an
                                    // index past the end of the list leaves the list as it is.
                                    UserSearchFragment.searchResults.set(position, SelectedVideoHolder.selectedVideo);
                                    UserSearchFragment.searchAdapter.notifyDataSetChanged();
                                }
                                // The color and background are set after the list update, next to
                                // the text change above, so all three come from the same success
                                // branch.
                                followButton.setTextColor(Color.BLACK);
                                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border));
                                // The stats request also restyles the button from the server flag,
                                // so the button ends in the server's state even if it differs from
                                // the optimistic one set here.
                                fetchUserStats();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", sessionManager.getUsersId());
                params.put("following_user_id", profileUserId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_ADD_FOLLLOWING_YOU");
    }

    /**
     * Mirror of addFollowing against the remove endpoint. On success it sets the shared flag to
     * "false", copies the record into the source list, restyles the button as Follow and fetches
     * the stats again.
     */
    public void removeFollowing() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_remove_following_you.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                Toast.makeText(context, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                SelectedVideoHolder.selectedVideo.followingFlag = "false";
                                 if (ViewAllVidTokVideoListActivity.videoList.size() > 0) {
                                    ViewAllVidTokVideoListActivity.videoList.set(ViewAllVidTokVideoListActivity.lastPosition, SelectedVideoHolder.selectedVideo);
                                    ViewAllVidTokVideoListActivity.videoAdapter.notifyDataSetChanged();
                                } else if (UserSearchFragment.searchResults != null && UserSearchFragment.searchResults.size() > 0) {
                                     try {
                                         UserSearchFragment.searchResults.set(position, SelectedVideoHolder.selectedVideo);
                                         UserSearchFragment.searchAdapter.notifyDataSetChanged();
                                     }catch (Exception e){
                                         e.printStackTrace();
                                     }
                                }
                                followButton.setText("Follow");
                                followButton.setTextColor(Color.WHITE);
                                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border_follow));
                                fetchUserStats();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", sessionManager.getUsersId());
                params.put("following_user_id", profileUserId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_ADD_FOLLLOWING_YOU");
    }

    /**
     * Posts the viewer and profile ids to the profile-view counter endpoint and shows the returned
     * count. On success, or on any failure message but one, the response's view_profile_counter is
     * formatted; optLong gives 0 when it is missing or not a number.
     */
    public void setupProfileCounter() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_view_profile_counter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                profileCounter.setText(NumberFormatter.format(object.optLong("view_profile_counter")));
                            } else {
                                // When the server answers that this is the viewer's own profile,
                                // the count comes from the selected record's viewProfileCounter
                                // instead of the response, parsed as a long.
                                if (object.getString("message").contentEquals("User Own Profile")) {
                                    profileCounter.setText(NumberFormatter.format(Long.parseLong(SelectedVideoHolder.selectedVideo.viewProfileCounter)));
                                } else {
                                    profileCounter.setText(NumberFormatter.format(object.optLong("view_profile_counter")));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Prefixing "" turns a null id into the text "null" instead of putting null in the
                // parameter map.
                params.put("user_id", "" + sessionManager.getUsersId());
                params.put("profile_user_id", "" + profileUserId);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_VIEW_PROFILE_COUNTER");
    }

    /**
     * Assumes the adapter provides exactly two tabs, in the same order as tabIcons; with fewer
     * tabs, getTabAt(1) has no tab to return.
     */
    public final void setupTabIcons() {
        // Must run after any adapter refresh, since rebuilding the tabs clears icons set earlier.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

}
