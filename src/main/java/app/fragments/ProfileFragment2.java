/*
 * Builds the signed-in user's own profile screen. onCreateView inflates the layout, binds the
 * header views and three-tab pager, and fills name-independent parts from AppPrefs. onResume must
 * follow it, because it uses the views and session assigned there. onResume pauses the feed
 * player, rebuilds the pager on the page kept in the static selectedTab, and, when online, POSTs
 * the stored user id. The response handler writes name, username, avatar and bio back into
 * AppPrefs and fills the header counters, while onClick routes the header taps to the follow list,
 * profile editor or settings screens.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ProfileTabsAdapter;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.NumberFormatter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.Activity.EditProfileActivity;
import com.sk.vidtok.Activity.FollowActivity;
import com.sk.vidtok.Activity.SettingAndPrivacyActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Header views below are looked up once in onCreateView and then rewritten by the network
     * response each time the profile reloads.
     */
    public CircleImageView profileImage;
    public TextView nameText;
    public ImageView shareImage;
    public TextView usernameText;
    public TextView usernameHashText;
    public LinearLayout followingLayout;
    public LinearLayout followersLayout;
    public LinearLayout likesLayout;
    public TextView followButton;
    public TextView followerCountText, likesCountText, followingCountText;
    /**
     * Static, so it is shared by every instance and holds the pager of whichever instance created
     * its view last.
     */
    public static ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Static like viewPager; onResume only rebuilds the tabs when this has already been set by
     * onCreateView.
     */
    public static ProfileTabsAdapter pagerAdapter;
    /**
     * Host activity captured in onCreateView; used for Toasts, Glide loads, the connectivity check
     * and AppPrefs.
     */
    public Context appContext;
    public TextView bioText, totalVideoText, profileCounterText;
    public AppPrefs session;
    /**
     * Filled from the "heart" field at the end of each successful profile response, for example
     * "1500" becomes 1500; stays 0 until then.
     */
    public int heartCount;
    /**
     * Static, so it outlives this fragment instance; the page listener writes it and onResume reads it
     * back to restore the page after the adapter is rebuilt.
     */
    public static int selectedTab = 0;
    // tab icons
    public int[] tabIcons = {
            R.drawable.uploadpr,
            R.drawable.favorites_view,
            R.drawable.lockiccon,

    };

    @Override
    public void onResume() {
        super.onResume();
        // pause the feed player while the profile is shown
        if (MainFragment.forYouFragment.player != null) {
            MainFragment.forYouFragment.player.setPlayWhenReady(false);
        }
        if (pagerAdapter != null) {
            // A fresh adapter on the child fragment manager replaces the one from onCreateView, so
            // the tab pages are rebuilt on every resume.
            pagerAdapter = new ProfileTabsAdapter(getChildFragmentManager());
            //Adding Adapter To ViewPager
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);
            // Runs after setAdapter, because the tabs that receive icons exist only once the
            // adapter has supplied the pages.
            setupTabIcons();

            // Only pages 0 to 2 are restored; any other stored value leaves the new adapter on its
            // first page.
            if (selectedTab == 0) {
                viewPager.setCurrentItem(0);
            } else if (selectedTab == 1) {
                viewPager.setCurrentItem(1);
            } else if (selectedTab == 2) {
                viewPager.setCurrentItem(2);
            }

            // A new listener is added on each pass through onResume, and every one of them writes the
            // same static field, so extra listeners only repeat the same store.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    selectedTab = position;
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }

                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                }
            });
        }
        // The profile is only requested when a connection is reported; otherwise the header keeps
        // what onCreateView showed from AppPrefs.
        if (NetworkUtils.isConnected(appContext)) {
            loadUserProfile();
        } else {
            Toast.makeText(appContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five header views registered in onCreateView, told apart by view
        // id.
        if (view.getId() == R.id.lnr_following) {
            startActivity(new Intent(getActivity(), FollowActivity.class));
            // Set right after startActivity so the slide-in animation applies to this launch.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);

        } else if (view.getId() == R.id.lnr_follwers) {
            Intent followIn = new Intent(getActivity(), FollowActivity.class);
            // The same FollowActivity serves both lists; the "followrs" extra of 1 marks the
            // followers list, and its absence marks the following list.
            followIn.putExtra("followrs", 1);
            startActivity(followIn);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        } else if (view.getId() == R.id.lnr_likes) {
            // likes have no action
        } else if (view.getId() == R.id.btnFollow) {
            Intent edit = new Intent(getActivity(), EditProfileActivity.class);
            // CLEAR_TOP drops any activities above an existing EditProfileActivity in the task
            // instead of stacking another copy.
            edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(edit);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        } else if (view.getId() == R.id.imgShare) {
            // Reachable only when logged in, since onCreateView hides this icon otherwise.
            startActivity(new Intent(getActivity(), SettingAndPrivacyActivity.class));
        }

    }

    public void loadUserProfile() {
        // The body comes from the getParams() override
        // below. Errors are ignored, so a failed call leaves the header as it was.
        StringRequest profileRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_getuserdata.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each getString throws JSONException on a missing key, which jumps to the
                    // catch and skips every later view update, leaving earlier updates in place.
                    JSONObject obj = new JSONObject(response);
                    JSONObject userJson = obj.getJSONObject("userdata");
                    session.setVideopath(userJson.getString("profile_video"));
                    // With no stored name, username or upload image, only name and username are
                    // taken from the server and the default avatar is shown; the user id and the
                    // hash line are left untouched.
                    if (session.getName().contentEquals("") && session.getUsername().contentEquals("") && session.getUploadImg().contentEquals("")) {
                        session.setName(userJson.getString("name"));
                        session.setUsername(userJson.getString("username"));
                        nameText.setText(session.getName());
                        usernameText.setText(session.getUsername());
                        Glide.with(appContext).load(R.drawable.user).into(profileImage);
                    } else {
                        // Otherwise the server's user_id overwrites the stored one, so the next
                        // request built by getParams sends this value.
                        session.setUsersId(userJson.getString("user_id"));
                        // The "F" and "G" login branches store the same fields, including the
                        // avatar URL as the upload image, differing only in the order the views
                        // are set.
                        if (session.getLoginType().contentEquals("F")) {
                            session.setName(userJson.getString("name"));
                            session.setUsername(userJson.getString("username"));
                            session.setUploadImg(userJson.getString("avatar_url"));
                            nameText.setText(session.getName());
                            usernameText.setText(session.getUsername());
                            usernameHashText.setText("(#" + session.getUsername() + ")");
                            // An empty avatar URL shows the bundled user drawable; a non-empty one
                            // is loaded with that drawable as placeholder and also saved as the
                            // image path.
                            if (userJson.getString("avatar_url").contentEquals("")) {
                                Glide.with(appContext).load(R.drawable.user).into(profileImage);
                            } else {
                                Glide.with(appContext).load(userJson.getString("avatar_url")).placeholder(R.drawable.user).into(profileImage);
                                session.setImgpath(userJson.getString("avatar_url"));
                            }

                        } else if (session.getLoginType().contentEquals("G")) {
                            session.setName(userJson.getString("name"));
                            session.setUsername(userJson.getString("username"));
                            usernameHashText.setText("(#" + session.getUsername() + ")");
                            session.setUploadImg(userJson.getString("avatar_url"));
                            if (userJson.getString("avatar_url").contentEquals("")) {
                                Glide.with(appContext).load(R.drawable.user).into(profileImage);
                            } else {
                                Glide.with(appContext).load(userJson.getString("avatar_url")).placeholder(R.drawable.user).into(profileImage);
                                session.setImgpath(userJson.getString("avatar_url"));
                            }
                            nameText.setText(session.getName());
                            usernameText.setText(session.getUsername());
                        } else {
                            // For any other login type an empty name falls back to the username,
                            // so name "" with username "abc" shows "abc" on both lines and
                            // "(#abc)".
                            if (userJson.getString("name").contentEquals("")) {
                                session.setName(userJson.getString("username"));
                                session.setUsername(userJson.getString("username"));
                                nameText.setText(session.getUsername());
                                usernameText.setText(session.getUsername());
                                usernameHashText.setText("(#" + session.getUsername() + ")");
                            } else {
                                session.setName(userJson.getString("name"));
                                session.setUsername(userJson.getString("username"));
                                nameText.setText(session.getName());
                                usernameText.setText(session.getUsername());
                                usernameHashText.setText("(#" + session.getUsername() + ")");
                            }

                            if (userJson.getString("avatar_url").contentEquals("")) {
                                Glide.with(appContext).load(R.drawable.user).into(profileImage);
                            } else {
                                Glide.with(appContext).load(userJson.getString("avatar_url")).placeholder(R.drawable.user).into(profileImage);
                                session.setImgpath(userJson.getString("avatar_url"));
                            }

                        }
                    }

                    // An empty bio hides the view; a non-empty one is saved to AppPrefs and shown.
                    if (userJson.getString("bio").contentEquals("")) {
                        bioText.setVisibility(View.GONE);
                    } else {
                        bioText.setVisibility(View.VISIBLE);
                        session.setBio(userJson.getString("bio"));
                        bioText.setText("" + session.getBio());
                    }
                    // The count is shown as sent, so "5" becomes "5 Videos", and an empty value
                    // shows "0 Video".
                    if (userJson.getString("total_video").contentEquals("")) {
                        totalVideoText.setText("0 Video");
                    } else {
                        totalVideoText.setText(userJson.getString("total_video") + " Videos");
                    }
                    if (userJson.getString("heart").contentEquals("")) {
                        likesCountText.setText("0");
                    } else {
                        // Non-empty counters must be decimal integer strings to parse; the parsed
                        // number is passed to NumberFormatter for display.
                        long likes = Long.parseLong(userJson.getString("heart"));
                        likesCountText.setText(NumberFormatter.format(likes));
                    }
                    if (userJson.getString("following").contentEquals("")) {
                        followingCountText.setText("0");
                    } else {
                        long following = Long.parseLong(userJson.getString("following"));
                        followingCountText.setText(NumberFormatter.format(following));
                    }
                    if (userJson.getString("follower").contentEquals("")) {
                        followerCountText.setText("0");
                    } else {
                        long followers = Long.parseLong(userJson.getString("follower"));
                        followerCountText.setText(NumberFormatter.format(followers));
                    }

                    // An empty or non-numeric counter counts as 0.
                    profileCounterText.setText(NumberFormatter.format(userJson.optLong("view_profile_counter")));
                    // Reads the same "heart" field shown above, but as an int for the heartCount
                    // field, with empty again meaning 0.
                    heartCount = userJson.getString("heart").contentEquals("") ? 0 : Integer.parseInt(userJson.getString("heart"));
                } catch (JSONException e) {
                    // A parse failure is only logged; nothing on screen reports it.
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
                params.put("user_id", session.getUsersId());
                return params;
            }
        };
        // The request runs asynchronously on the app-wide queue held by AppController; the
        // listener above runs when the response arrives.
        AppController.getInstance().addToRequestQueue(profileRequest, "Registration_Menaul");
    }

    /**
     * Tab i gets tabIcons[i]; the pager must provide at least three tabs, since getTabAt returns
     * null for a missing index.
     */
    public final void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_profiled, container, false);
        // getActivity() is the host activity; the context is kept for later Toasts, image loads and network
        // checks, and it outlives this view.
        appContext = getActivity();
        session = new AppPrefs(appContext);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
        builder.addApi(Auth.GOOGLE_SIGN_IN_API);
        builder.build();
        // These AppPrefs values are written before the tab pager is created further down, pointing
        // the video lists at the user's own id with the private flag cleared.
        session.setPrivatePublicVideo(false);
        session.setVideoUserId(session.getUsersId());
        followingLayout = (LinearLayout) rootView.findViewById(R.id.lnr_following);
        followersLayout = (LinearLayout) rootView.findViewById(R.id.lnr_follwers);
        likesLayout = (LinearLayout) rootView.findViewById(R.id.lnr_likes);

        followButton = (TextView) rootView.findViewById(R.id.btnFollow);
        profileImage = (CircleImageView) rootView.findViewById(R.id.userProfileImg);

        nameText = (TextView) rootView.findViewById(R.id.txtUserName);
        usernameText = (TextView) rootView.findViewById(R.id.txtUserNameAcc);
        shareImage = (ImageView) rootView.findViewById(R.id.imgShare);
        followingCountText = (TextView) rootView.findViewById(R.id.txt_following);
        followerCountText = (TextView) rootView.findViewById(R.id.txt_followingvalue);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpageruser);
        totalVideoText = (TextView) rootView.findViewById(R.id.txtTotalVideo);
        usernameHashText = (TextView) rootView.findViewById(R.id.txtUserNamehash);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        // The settings icon is shown only for a logged-in session.
        if (session.isLogin()) {
            shareImage.setVisibility(View.VISIBLE);
        } else {
            shareImage.setVisibility(View.GONE);
        }

        // The adapter is created here on every view creation, so the check in onResume always sees a
        // non-null adapter once a view exists.
        pagerAdapter = new ProfileTabsAdapter(getChildFragmentManager());
        //Adding Adapter To ViewPager
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        likesCountText = (TextView) rootView.findViewById(R.id.txt_likes);
        bioText = (TextView) rootView.findViewById(R.id.txt_tap_to_bio);
        profileCounterText = (TextView) rootView.findViewById(R.id.txtProfileCounter);
        // Shows the stored username at once; the network response may rewrite this line later.
        usernameHashText.setText("(#" + session.getUsername() + ")");
        followingLayout.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        likesLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        // The bio from AppPrefs is shown immediately so the header is filled before any response
        // arrives.
        if (!session.getBio().contentEquals("")) {
            bioText.setVisibility(View.VISIBLE);
            bioText.setText("" + session.getBio());
        } else {
            bioText.setVisibility(View.GONE);
        }

        return rootView;
    }


}
