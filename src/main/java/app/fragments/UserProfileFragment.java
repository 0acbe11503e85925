/*
 * Shows the profile of the author of the video held in SelectedVideoHolder. When its page is
 * selected, bindViews copies the author's fields into the header views and builds a two-tab pager.
 * It also queues Volley POSTs for the like, follower and following counts and for the profile-view
 * counter. Follow and unfollow requests change the button and the holder's followingFlag, which
 * fetchUserStats then overwrites with the server's value, so onClick and bindViews both read that
 * flag. onCreateView only inflates the layout and creates the preferences object, and views are
 * looked up later in bindViews.
 */
package app.fragments;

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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PairTabsAdapter;
import app.holder.SelectedVideoHolder;
import app.pages.PageFragment;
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
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.EditProfileActivity;
import com.sk.vidtok.Activity.FollowActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PageFragment so the hosting pager can report when this becomes the visible page.
 * Every clickable header view sends its taps to the single onClick below.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener, PageFragment {
    /**
     * Built in onCreateView; gives the logged-in user's id and name and stores the viewed author's
     * id and the profile flags.
     */
    public AppPrefs sessionManager;
    public ViewPager viewPager;
    public PairTabsAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * Copied from SelectedVideoHolder in bindViews; profileUserId is sent with each of the four
     * requests this fragment posts.
     */
    public String profileUserId, userName, accountName, profileImageUrl;
    public Context context;
    /**
     * Total hearts as text, set in bindViews from the selected video; showLikesDialog parses it
     * with Long.parseLong, so it needs to hold digits by the time the likes row is tapped.
     */
    public String likesCount = "";
    public CircleImageView profileImage;
    public View rootView;
    public TextView followButton;
    public TextView followingCountText, followerCountText, likesText, profileCounterText;
    public ImageView closeButton;
    public TextView accountNameText, userNameText, bioText, editProfileButton;
    /**
     * Icons for tab 0 and tab 1, applied by setupTabIcons in that order.
     */
    public int[] tabIcons = {
            R.drawable.uploadpr,
            R.drawable.favorites_view
    };

    @Override
    public void onResume() {
        // On each resume the fragment pauses both feed players, refreshes the counts and rebuilds
        // the pager pages.
        super.onResume();
        // stop the feed players while this profile is on screen
        if (MainFragment.forYouFragment.player != null)
            MainFragment.forYouFragment.player.setPlayWhenReady(false);

        if (MainFragment.followingFragment.player != null)
            MainFragment.followingFragment.player.setPlayWhenReady(false);

        // Re-queried on every resume, so counts that changed while the fragment was paused show up
        // when it returns.
        fetchUserStats();
        // pagerAdapter is only assigned in bindViews, and only when a video is selected.
        if (pagerAdapter != null) {
            // Setting the current item again keeps the chosen tab (0 stays 0, any other index
            // becomes 1) before notifyDataSetChanged rebuilds the pages.
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
            pagerAdapter.notifyDataSetChanged();
        }
        // Icons are applied again because TabLayout recreates its tabs from the adapter's titles
        // when the adapter data changes, which drops custom icons.
        if (tabLayout != null) {
            setupTabIcons();
        }
    }

    @Override
    public void onPageSelected() {
        // Views are bound here rather than in onCreateView, so the header shows whichever video is
        // selected each time this page is shown.
        bindViews(rootView);
    }

    /**
     * Leaving the page keeps the views and any queued requests as they are.
     */
    @Override
    public void onPageDeselected() {

    }

    @Override
    public void onClick(View view) {
        // One handler serves every header control; the view id picks the branch, and an unknown id
        // does nothing.
        Intent intent;
        if (view.getId() == R.id.imgClose) {
            // Returns to the first page of DashboardFragment's static pager instead of finishing
            // anything, so this fragment stays alive behind it.
            DashboardFragment.pager.setCurrentItem(0);
        } else if (view.getId() == R.id.imgShare) {

        } else if (view.getId() == R.id.btnFollow) {
            // A logged-in viewer toggles follow state from the holder's flag string. A null flag,
            // or any value other than "true" or "false", makes the tap do nothing. With no network
            // only a toast is shown.
            if (sessionManager.isLogin()) {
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
                ((DashboardActivity) getActivity()).bottomNavigation.setVisibility(View.VISIBLE);
                // A guest is sent to the Me tab instead. The bottom bar is shown in black on
                // white, ProfileFragment replaces the content, the add button gets the make_video
                // icon, loginRequired is raised and the Me item is selected.
                DashboardActivity.bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                DashboardActivity.bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                DashboardActivity.bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                ((DashboardActivity) getActivity()).replaceFragment(new ProfileFragment());
                DashboardActivity.addFilterImage.setImageDrawable(getActivity().getDrawable(R.drawable.make_video));
                AppController.loginRequired = true;
                DashboardActivity.bottomNavigation.setSelectedItemId(R.id.page_me);
                Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.lnr_follwers) {
            // The extra "followrs" set to 1 tells this launch apart from the following-list launch
            // further down, which sends no extra.
            intent = new Intent(getActivity(), FollowActivity.class);
            intent.putExtra("followrs", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.lnr_likes) {
            // Opens the non-cancelable likes popup built from likesCount.
            showLikesDialog();
        } else if (view.getId() == R.id.btnEditProfile) {
            intent = new Intent(getActivity(), EditProfileActivity.class);
            // With CLEAR_TOP, if EditProfileActivity is already in the task, the activities above
            // it are closed and it comes to the front rather than being stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view.getId() == R.id.lnr_following) {
            intent = new Intent(getActivity(), FollowActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a popup with the total hearts received, formatted by NumberFormatter.
     * setCancelable(false) blocks the back key and outside taps, so the OK button is the only way
     * to close it.
     */
    public void showLikesDialog() {
        // The activity's content view is passed as the parent only so the layout's params resolve;
        // attachToRoot is false so the dialog takes ownership of the view.
        final ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_likes, viewGroup, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        // A transparent window background keeps the popup layout's own background shapes
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btnOk = (TextView) dialogView.findViewById(R.id.btnOk);
        TextView txtLikes = (TextView) dialogView.findViewById(R.id.txtLikes);
        // likesCount must hold a decimal number here; bindViews fills it from the selected video's
        // heart count.
        long likes = Long.parseLong(likesCount);
        // The name shown comes from the stored session, not from the viewed profile's userName.
        txtLikes.setText(sessionManager.getUsername() + " Total Received " + NumberFormatter.format(likes) + " Likes");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Empty public constructor, which the fragment framework needs to re-create the fragment.
     */
    public UserProfileFragment() {
    }

    /**
     * Tag passed with every stats request when it is queued.
     */
    public String statsRequestTag = "json_obj_req";

    /**
     * Posts the viewed and viewing user ids and, on success, writes the three counts and the
     * follow button state. An empty count string shows "0"; otherwise the digits are parsed to a
     * long and formatted, e.g. "2500" goes through NumberFormatter.format(2500L).
     */
    public void fetchUserStats() {
        Request<String> strReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_get_user_like_following.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);


                            // When success is false nothing on screen changes, so the previous
                            // counts stay.
                            if (obj.getBoolean("success")) {
                                if (obj.getString("heart").contentEquals("")) {
                                    likesText.setText("0");
                                } else {
                                    long like = Long.parseLong(obj.getString("heart"));
                                    likesText.setText(NumberFormatter.format(like));
                                }

                                if (obj.getString("follower").contentEquals("")) {
                                    followerCountText.setText("0");
                                } else {
                                    long followers = Long.parseLong(obj.getString("follower"));
                                    followerCountText.setText(NumberFormatter.format(followers));
                                }

                                if (obj.getString("following").contentEquals("")) {
                                    followingCountText.setText("0");
                                } else {
                                    long following = Long.parseLong(obj.getString("following"));
                                    followingCountText.setText(NumberFormatter.format(following));
                                }

                                // The server's following_flag replaces the local flag, including
                                // the value followUser or unfollowUser just set.
                                SelectedVideoHolder.selectedVideo.followingFlag = obj.getString("following_flag");
                                if (SelectedVideoHolder.selectedVideo.followingFlag != null) {
                                    // "true" gives Unfollow in black text on bg_border, and
                                    // "false" gives Follow in white text on bg_border_follow. Any
                                    // other value leaves the button as it was.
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
                            // A malformed reply or a missing key stops the update at that point;
                            // views already written keep their new values.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Volley calls getParams when it builds the POST body, so the ids are read when the
            // request is sent rather than when it is created.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("profile_user_id", profileUserId);
                params.put("login_user_id", sessionManager.getUsersId());
                return params;
            }

        };

        // A 30-second timeout with zero retries means each POST is sent at most once; the 1.0
        // backoff multiplier has no effect without a retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, statsRequestTag);
    }

    /**
     * Sends the follow for the viewer and this author. On success it switches the button and the
     * flag to the followed state at once, then refetches stats so the follower count and the
     * server's flag replace them.
     */
    public void followUser() {
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_add_folllowing_you.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);


                            // A false success leaves the button and the flag unchanged, and the
                            // error listener is empty, so a failed tap gives no feedback.
                            if (obj.getBoolean("success")) {

                                followButton.setText("Unfollow");
                                SelectedVideoHolder.selectedVideo.followingFlag = "true";
                                followButton.setTextColor(Color.BLACK);
                                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border));
                                fetchUserStats();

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
                params.put("user_id", sessionManager.getUsersId());
                params.put("following_user_id", profileUserId);

                return params;
            }
        };
        // Queued under a fixed tag that unfollowUser also uses.
        AppController.getInstance().addToRequestQueue(strReq, "VIDTOK_ADD_FOLLLOWING_YOU");

    }

    /**
     * Same steps as followUser against the removal endpoint: on success the flag becomes "false",
     * the button returns to the white Follow style, and the stats are refetched.
     */
    public void unfollowUser() {
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_remove_following_you.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            if (obj.getBoolean("success")) {
                                SelectedVideoHolder.selectedVideo.followingFlag = "false";
                                followButton.setText("Follow");
                                followButton.setTextColor(Color.WHITE);
                                followButton.setBackground(getResources().getDrawable(R.drawable.bg_border_follow));
                                fetchUserStats();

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
                params.put("user_id", sessionManager.getUsersId());
                params.put("following_user_id", profileUserId);

                return params;
            }
        };
        // Uses the same queue tag as the follow request.
        AppController.getInstance().addToRequestQueue(strReq, "VIDTOK_ADD_FOLLLOWING_YOU");

    }

    /**
     * Reports that the viewer opened this profile and shows the counter that comes back. Both
     * success branches show view_profile_counter, so the counter is updated whether success is
     * true or false.
     */
    public void recordProfileView() {


        StringRequest strReq = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_view_profile_counter.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);

                            if (jObj.getBoolean("success")) {
                                profileCounterText.setText(NumberFormatter.format(Long.parseLong(jObj.getString("view_profile_counter"))));
                            } else {
                                profileCounterText.setText(NumberFormatter.format(Long.parseLong(jObj.getString("view_profile_counter"))));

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
                // Concatenating with "" turns a null id into the string "null" instead of putting
                // a null value into the map.
                params.put("user_id", "" + sessionManager.getUsersId());
                params.put("profile_user_id", "" + profileUserId);


                return params;
            }

        };


        AppController.getInstance().addToRequestQueue(strReq, "VIDTOK_VIEW_PROFILE_COUNTER");
    }

    /**
     * Sets icons on tabs 0 and 1. The catch absorbs the NullPointerException that occurs when
     * getTabAt returns null because the pager has no adapter and so no tabs yet.
     */
    public final void setupTabIcons() {
        try {
            if (tabLayout != null) {
                tabLayout.getTabAt(0).setIcon(tabIcons[0]);
                tabLayout.getTabAt(1).setIcon(tabIcons[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets no container layout params. The context and
        // preferences are set here because bindViews and every request use them.
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_search_user_profile, null, false);
        context = getActivity();
        sessionManager = new AppPrefs(context);
        return rootView;
    }

    /**
     * Looks up every view first. Only when a video is selected does it copy the author's data,
     * choose the edit or follow button, apply the bio's privacy, queue the stats request, load the
     * avatar and build the pager. Listeners and the view-counter request run in both cases.
     */
    public final void bindViews(View view) {
        sessionManager.setLikeVideo(false);
        accountNameText = view.findViewById(R.id.txtUserNameAcc);
        closeButton = view.findViewById(R.id.imgClose);
        userNameText = view.findViewById(R.id.txtUserName);
        followingCountText = view.findViewById(R.id.txt_following);
        followerCountText = view.findViewById(R.id.txt_followingvalue);
        likesText = view.findViewById(R.id.txt_likes);
        bioText = view.findViewById(R.id.txt_tap_to_bio);
        profileImage = view.findViewById(R.id.userProfileImg);
        followButton = view.findViewById(R.id.btnFollow);
        editProfileButton = view.findViewById(R.id.btnEditProfile);
        profileCounterText = view.findViewById(R.id.txtProfileCounter);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);

        // The holder starts as an empty item, whose null userId means that no video is selected yet.
        if (SelectedVideoHolder.selectedVideo.userId != null) {
            profileUserId = SelectedVideoHolder.selectedVideo.userId;
            userName = SelectedVideoHolder.selectedVideo.username;
            this.accountName = SelectedVideoHolder.selectedVideo.name;
            profileImageUrl = SelectedVideoHolder.selectedVideo.avatarUrl;

            likesCount = "" + SelectedVideoHolder.selectedVideo.heart;
            // The viewed author's id is also kept in preferences.
            sessionManager.setVideoUserId(profileUserId);

            // On one's own profile Edit Profile is shown and Follow hidden; e.g. a stored id "42"
            // and a profileUserId of "42" take the edit branch.
            if (sessionManager.getUsersId().contentEquals(profileUserId)) {
                editProfileButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
            } else {
                editProfileButton.setVisibility(View.GONE);
                followButton.setVisibility(View.VISIBLE);
            }

            // With a null accountsMode the bio view is not touched, so it keeps whatever the
            // layout or an earlier bind left.
            if (SelectedVideoHolder.selectedVideo.accountsMode != null) {
                if (SelectedVideoHolder.selectedVideo.accountsMode.contentEquals("Private") && !SelectedVideoHolder.selectedVideo.followingFlag.contentEquals("true")) {
                    // A private profile hides the bio from a viewer who does not follow it; its
                    // followers see it as on a public profile.
                    bioText.setVisibility(View.GONE);

                    bioText.setText("");
                } else {
                    bioText.setVisibility(View.VISIBLE);
                    // A null or empty bio hides the text view instead of showing a blank line.
                    if (SelectedVideoHolder.selectedVideo.bio == null || SelectedVideoHolder.selectedVideo.bio.contentEquals("")) {
                        bioText.setVisibility(View.GONE);
                        bioText.setText("");
                    } else {
                        bioText.setVisibility(View.VISIBLE);

                        bioText.setText("" + SelectedVideoHolder.selectedVideo.bio);
                    }

                }
            }
            // Queued before the name and avatar are set, but Volley delivers the reply later on
            // the main thread, so every view here is bound by the time it arrives.
            fetchUserStats();
            // An empty display name falls back to the username on both labels, and a null one
            // leaves both labels untouched.
            if (this.accountName != null) {
                if (this.accountName.contentEquals("")) {
                    userNameText.setText(userName);
                    accountNameText.setText(userName);
                } else {
                    userNameText.setText(userName);
                    accountNameText.setText(this.accountName);
                }
            }

            // An empty URL loads the bundled user drawable; otherwise the URL is loaded with that
            // drawable as the placeholder until it arrives.
            if (profileImageUrl.contentEquals("")) {
                Glide.with(context).load(R.drawable.user).into(profileImage);

            } else {
                Glide.with(context).load(profileImageUrl).placeholder(R.drawable.user).into(profileImage);
            }

            sessionManager.setViewProfile(true);
            // The child fragment manager ties the tab pages to this fragment, and a new adapter on
            // each bind replaces the pages for the newly selected author.
            pagerAdapter = new PairTabsAdapter(getChildFragmentManager());
            // setupWithViewPager runs before setAdapter; TabLayout listens for the adapter change
            // and builds its tabs from the new adapter.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);

        }
        // Listeners are set even when no video is selected, so taps still reach onClick.
        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        // A profile view is posted on every page selection, so each return to this page records
        // another view.
        recordProfileView();
        if (tabLayout != null) {
            // Icons are applied after the pager is wired, once the tabs built from the adapter
            // exist.
            setupTabIcons();

        }
    }
}
