/*
 * Runs the app's main screen. A bottom navigation bar swaps fragments in the R.id.container slot
 * and restyles the bar and the add-filter icon for each tab: white on transparent over the home
 * video feed, black on white elsewhere. Most tabs first check connectivity and login state, and
 * show a no-internet popup or a sign-up bottom sheet instead of the tab when either check fails.
 * Facebook login (through CallbackManager) and Google login (through startActivityForResult with
 * request code 101) both end in a POST to the social registration endpoint. On success that POST
 * writes the user into AppPrefs and restarts this activity in a fresh task. Navigation also keeps
 * resetting shared state: four video flags in AppPrefs, the static DashboardFragment.pager,
 * AppController.loadFollowingOnOpen and the for-you player held statically by MainFragment.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import app.fragments.DashboardFragment;
import app.fragments.DiscoverFragment;
import app.fragments.InboxFragment;
import app.fragments.MainFragment;
import app.fragments.PlayerScreenFragment;
import app.fragments.ProfileFragment2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;
import com.sk.vidtok.Videoediting.Video_Recoder_B;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Static, so it is shared across instances and reassigned each time onCreate runs; it holds
     * the AppController singleton.
     */
    public static AppController appController;
    /**
     * Static and reassigned in onCreate, so after a restart it points at the newest activity's
     * bar. Every tab change and back press recolours it through setItemTextColor,
     * setItemIconTintList and setItemBackground.
     */
    public static BottomNavigationView bottomNavigation;
    /**
     * Static like bottomNavigation; it shows the addfilter drawable on home-styled screens and
     * make_video on white-styled ones.
     */
    public static ImageView addFilterImage;
    /**
     * Arms the double-press exit: the first back press on the home tab sets it, a Handler clears
     * it 3000 ms later, and a second press while it is still true finishes the activity.
     */
    public boolean backPressed = false;
    /**
     * Hidden by showHomeFragment and made visible by the add-video, discover, me and inbox paths,
     * so it is visible on every non-home screen.
     */
    public View shadowView;
    /**
     * Both come from intent extras in onCreate, and getStringExtra returns null when an extra is
     * absent, so the empty default of inbox is replaced by null. A non-null type of exactly "post"
     * selects the Post argument; any non-null inbox opens the inbox at startup.
     */
    public String type, inbox = "";
    /**
     * Built in onCreate with the Google sign-in API. It is connected only when
     * session.isSaveInfo() is true, in onStart and onResume, and signOutGoogle needs it connected
     * to do anything.
     */
    public GoogleApiClient apiClient;
    // google
    public GoogleSignInClient googleSignInClient;
    // facebook
    public CallbackManager callbackManager;
    /**
     * Set to this in onCreate, so anything that reads it before onCreate runs sees null.
     */
    public Context context;
    /**
     * Backs login state, the login type code, user fields, the Firebase token and the video flags;
     * it must exist before any listener or lifecycle callback below touches it, which onCreate
     * ensures.
     */
    public AppPrefs session;
    // dialog
    public BottomSheetDialog signUpDialog;
    /**
     * A new sheet is built on every showSignInDialog call, so this field and the sign-in view
     * fields always refer to the most recently shown sheet.
     */
    public BottomSheetDialog signInDialog;
    // print signup statement
    public TextView signUpMoreText, disclaimerText;
    /**
     * Filled from whichever sheet was inflated last; the sign-in and sign-up Facebook and Google
     * buttons run the same login methods.
     */
    public ConstraintLayout signUpDefaultButton, fbSignUpButton, googleSignUpButton, signInDefaultButton, fbSignInButton, googleSignInButton;
    public ImageView signUpCloseImage, signUpLoginImage, signInCloseImage;
    /**
     * Both start true and persist across sheets, since showing a new sheet does not reset them;
     * the "more" text listeners flip them.
     */
    public boolean signUpMoreExpanded = true, signInMoreExpanded = true;
    public TextView signInMoreText;

    /**
     * Request code 101 matches the Google sign-in intent started in signInWithGoogle. Every other
     * result goes to callbackManager, which is assigned only in loginWithFacebook, so this branch
     * expects the Facebook flow to have started first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleGoogleSignInResult(task);

        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling works on the fragment in the main container rather than a back stack,
        // because replaceFragment never adds transactions to one.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // Leaving the player screen clears the static pager and rebuilds MainFragment. For a
        // logged-in user, selecting page_home also runs the page_home case of the navigation
        // listener, which refreshes home again and shows the bar.
        if (currentFragment instanceof PlayerScreenFragment) {
            DashboardFragment.pager = null;

            replaceFragment(new MainFragment()); // back to the home fragment

            if (session.isLogin()) {
                bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                AppController.loadFollowingOnOpen = true;
                bottomNavigation.setSelectedItemId(R.id.page_home);
                bottomNavigation.setVisibility(View.VISIBLE);
            } else {
                bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
            }
        } else {
            if (currentFragment instanceof DashboardFragment) {
                // On the dashboard, back first returns the static pager from page 1 to page 0, and
                // only a back press on page 0 reaches the exit logic.
                if (DashboardFragment.pager.getCurrentItem() == 1) {
                    DashboardFragment.pager.setCurrentItem(0);
                } else {
                    if (bottomNavigation.getSelectedItemId() == R.id.page_home) {
                        // A visible fragment in commentContainer is closed by the default back
                        // behaviour before any exit prompt appears.
                        Fragment commentFragment = getSupportFragmentManager().findFragmentById(R.id.commentContainer);
                        if (commentFragment != null && commentFragment.isVisible()) {
                            super.onBackPressed();
                        } else {
                            // This is the second press within the 3-second window. In save-info
                            // mode the social login is cleared before finishing, so the user is
                            // logged out on exit.
                            if (backPressed) {
                                if (session.isSaveInfo()) {
                                    signOutSocial();
                                }

                                finish();

                                return;
                            }

                            this.backPressed = true;
                            Toast.makeText(this, "Press again back to exit!", Toast.LENGTH_SHORT).show();

                            // Example: a press at 0 s arms the flag and shows the toast, a press
                            // at 2 s exits, but a press at 4 s finds the flag already reset and
                            // only shows the toast again.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    backPressed = false;
                                }
                            }, 3000);
                        }

                    }

                    else {
                        // Back from any other tab returns to MainFragment with home styling and
                        // reselects page_home, which runs that case of the navigation listener.
                        replaceFragment(new MainFragment());

                        bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                        bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                        bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                        addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                        AppController.loadFollowingOnOpen = true;
                        bottomNavigation.setSelectedItemId(R.id.page_home);
                    }
                }
            } else {
                // Same home-tab logic as the dashboard branch, without the pager step, for any
                // other fragment type.
                if (bottomNavigation.getSelectedItemId() == R.id.page_home) {
                    Fragment commentFragment = getSupportFragmentManager().findFragmentById(R.id.commentContainer);
                    if (commentFragment != null && commentFragment.isVisible()) {
                        super.onBackPressed();
                    } else {
                        if (backPressed) {
                            if (session.isSaveInfo()) {
                                signOutSocial();
                            }

                            finish();

                            return;
                        }

                        this.backPressed = true;
                        Toast.makeText(this, "Press again back to exit!", Toast.LENGTH_SHORT).show();

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                backPressed = false;
                            }
                        }, 3000);
                    }

                }  else {
                    replaceFragment(new MainFragment());

                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                    addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                    AppController.loadFollowingOnOpen = true;
                    bottomNavigation.setSelectedItemId(R.id.page_home);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window so a focused input stays visible above the keyboard instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_dashboard);

        context = this;
        session = new AppPrefs(context);

        // The Facebook SDK is initialised here, before any LoginManager call from the sign-in
        // sheets.
        FacebookSdk.sdkInitialize(context);

        appController = AppController.getInstance();

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        addFilterImage = (ImageView) findViewById(R.id.imgAddFilter);
        shadowView = findViewById(R.id.viewShadow);

        type = getIntent().getStringExtra("type");

        inbox = getIntent().getStringExtra("inbox");


        // create a api client
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getApplicationContext());
        // The client carries only the Google sign-in API; connection is left to onStart and
        // onResume.
        builder.addApi(Auth.GOOGLE_SIGN_IN_API);


        apiClient = builder.build();

        // Offline startup shows the popup instead of home, and the popup's only button finishes
        // the activity.
        if (NetworkUtils.isConnected(context)) {
            showHomeFragment();
        } else {
            showNoInternetPopup();
        }


        // Returning true marks the tapped item as selected. The only path that falls through to
        // false is page_me while offline, so the selection stays where it was there.
        BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    // The recorder opens only for a logged-in user, but whenever the device is
                    // online the counter is reported and loadFollowingOnOpen is set, whether or
                    // not the user is logged in.
                    case R.id.page_add_video:
                        shadowView.setVisibility(View.VISIBLE);
                        if (NetworkUtils.isConnected(getContext(DashboardActivity.this))) {
                            if (session.isLogin()) {
                                DashboardFragment.pager = null;
                                startActivity(new Intent(context, Video_Recoder_B.class));
                            } else {
                                Toast.makeText(context, "Login First!", Toast.LENGTH_SHORT).show();
                            }

                            AppController.loadFollowingOnOpen = true;
                            reportVideoCounter();
                        } else {
                            showNoInternetPopup();
                        }

                        // These four flags are cleared on this path whether or not the device is
                        // online; the page_me path sets two of them to true instead before showing
                        // the profile.
                        session.setPrivateDeleteVideo(false);
                        session.setPrivatePublicVideo(false);
                        session.setPublicPrivateDeleteVideo(false);
                        session.setLikeVideo(false);

                        return true;
                    case R.id.page_discover:
                        shadowView.setVisibility(View.VISIBLE);
                        if (NetworkUtils.isConnected(getContext(DashboardActivity.this))) {
                            // Discover always uses the black-on-white style and the make_video
                            // icon.
                            replaceFragment(new DiscoverFragment());

                            bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                            bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                            bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                            addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                            AppController.loadFollowingOnOpen = true;
                            reportVideoCounter();


                        } else {
                            showNoInternetPopup();
                        }

                        session.setPrivateDeleteVideo(false);
                        session.setPrivatePublicVideo(false);
                        session.setPublicPrivateDeleteVideo(false);
                        session.setLikeVideo(false);
                        return true;
                    case R.id.page_home:
                        // The for-you player is stopped and released before home is rebuilt, and
                        // its static reference is nulled so later null checks (for example in
                        // onResume) skip it.
                        if (NetworkUtils.isConnected(getContext(DashboardActivity.this))) {
                            if (MainFragment.forYouFragment.player != null) {
                                MainFragment.forYouFragment.player.setPlayWhenReady(false);
                                MainFragment.forYouFragment.player.stop();
                                MainFragment.forYouFragment.player = null;
                            }

                            DashboardFragment.pager = null;

                            // refreshHome calls showHomeFragment, which replaces the container
                            // with a new DashboardFragment and hides the shadow view.
                            refreshHome();

                            AppController.loadFollowingOnOpen = true;

                            session.setPrivateDeleteVideo(false);
                            session.setPrivatePublicVideo(false);
                            session.setPublicPrivateDeleteVideo(false);
                            session.setLikeVideo(false);
                            reportVideoCounter();
                        } else {
                            showNoInternetPopup();
                        }


                        return true;
                    case R.id.page_me:
                        shadowView.setVisibility(View.VISIBLE);
                        if (NetworkUtils.isConnected(getContext(DashboardActivity.this))) {
                            // Logged in gets the white style. Logged out keeps the black style
                            // only when Discover is showing, because the sign-up sheet opens over
                            // the current fragment instead of replacing it.
                            if (session.isLogin()) {
                                bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                                bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                                bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                                addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                            } else {
                                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                                if (currentFragment instanceof DiscoverFragment) {
                                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                                    addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                                } else {
                                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                                    addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                                }
                            }

                            // The profile is opened with view-profile off, and with private-delete
                            // and like flags on and the other two off, before ProfileFragment2 is
                            // created.
                            if (session.isLogin()) {
                                session.setViewProfile(false);

                                session.setPrivateDeleteVideo(true);
                                session.setPrivatePublicVideo(false);
                                session.setPublicPrivateDeleteVideo(false);
                                session.setLikeVideo(true);
                                replaceFragment(new ProfileFragment2());
                            } else {
                                showSignUpDialog();
                            }

                            // Returning true only on the online path keeps the Me item unselected
                            // when offline, because that path breaks out to return false.
                            AppController.loadFollowingOnOpen = true;
                            return true;
                        } else {
                            showNoInternetPopup();
                        }


                        break;
                    case R.id.page_inbox:
                        shadowView.setVisibility(View.VISIBLE);
                        if (NetworkUtils.isConnected(getContext(DashboardActivity.this))) {
                            // Read before any replacement so the logged-out style can match the
                            // screen that stays behind the sign-up sheet.
                            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                            if (session.isLogin()) {
                                bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                                bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                                bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                                addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                            } else {
                                if (currentFragment instanceof DiscoverFragment) {
                                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                                    addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                                } else {
                                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                                    addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                                }
                            }

                            // Unlike add-video and discover, the counter is reported here only for
                            // a logged-in user.
                            if (session.isLogin()) {
                                replaceFragment(new InboxFragment());
                                reportVideoCounter();

                            } else {
                                showSignUpDialog();
                            }

                            AppController.loadFollowingOnOpen = true;
                        } else {
                            showNoInternetPopup();
                        }

                        session.setPrivateDeleteVideo(false);
                        session.setPrivatePublicVideo(false);
                        session.setPublicPrivateDeleteVideo(false);
                        session.setLikeVideo(false);

                        return true;
                }

                return false;
            }
        };

        bottomNavigation.setOnNavigationItemSelectedListener(navListener);


        // Runs after showHomeFragment, so a non-null inbox extra, even an empty one, immediately
        // replaces the new dashboard with InboxFragment. The colours set here are white for a
        // logged-in user and black otherwise.
        if (inbox != null) {
            if (NetworkUtils.isConnected(context)) {
                if (session.isLogin()) {
                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                    addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                } else {
                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                    addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                }

                if (session.isLogin()) {
                    replaceFragment(new InboxFragment());
                } else {
                    showSignUpDialog();
                }

                AppController.loadFollowingOnOpen = true;
            } else {
                showNoInternetPopup();
            }

            session.setPrivateDeleteVideo(false);
            session.setPrivatePublicVideo(false);
            session.setPublicPrivateDeleteVideo(false);
            session.setLikeVideo(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a sheet that is still showing keeps it from outliving the activity's window;
        // the sign-in sheet is not checked here.
        if (signUpDialog != null && signUpDialog.isShowing()) {
            signUpDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the Firebase instance token asynchronously on every resume and stores it. The
        // registration requests send the stored value as DeviceToken, so a registration that fires
        // before this completes sends whatever was stored earlier.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                String deviceToken = task.getResult().getToken();
                session.setFirebaseToken("" + deviceToken);
            }
        });

        // In save-info mode the client is reconnected on resume if onStop disconnected it.
        if (session.isSaveInfo()) {
            if (apiClient.isConnected()) {
            } else {
                apiClient.connect();
            }
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // On the main, profile, inbox and discover screens the for-you player is stopped and
        // released on resume, so returning to the activity never resumes playback by itself.
        if (currentFragment instanceof MainFragment) {
            if (MainFragment.forYouFragment.player != null) {
                MainFragment.forYouFragment.player.setPlayWhenReady(false);
                MainFragment.forYouFragment.player.stop();
                MainFragment.forYouFragment.player = null;
            }
        } else if (currentFragment instanceof ProfileFragment2) {
            if (MainFragment.forYouFragment.player != null) {
                MainFragment.forYouFragment.player.setPlayWhenReady(false);
                MainFragment.forYouFragment.player.stop();
                MainFragment.forYouFragment.player = null;
            }
        } else if (currentFragment instanceof InboxFragment) {
            if (MainFragment.forYouFragment.player != null) {
                MainFragment.forYouFragment.player.setPlayWhenReady(false);
                MainFragment.forYouFragment.player.stop();
                MainFragment.forYouFragment.player = null;
            }

            // Resuming on the inbox repeats the page_inbox logic, which replaces the container
            // with a new InboxFragment and, when logged in, reports the video counter again.
            shadowView.setVisibility(View.VISIBLE);
            if (NetworkUtils.isConnected(context)) {
                if (session.isLogin()) {
                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.black));
                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.black));
                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.white));
                    addFilterImage.setImageDrawable(getDrawable(R.drawable.make_video));
                } else {
                    bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
                    bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
                    bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
                    addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
                }

                if (session.isLogin()) {
                    replaceFragment(new InboxFragment());
                    reportVideoCounter();
                } else {
                    showSignUpDialog();
                }

                AppController.loadFollowingOnOpen = true;
            } else {
                showNoInternetPopup();
            }

            session.setPrivateDeleteVideo(false);
            session.setPrivatePublicVideo(false);
            session.setPublicPrivateDeleteVideo(false);
            session.setLikeVideo(false);
        } else if (currentFragment instanceof DiscoverFragment) {
            if (MainFragment.forYouFragment.player != null) {
                MainFragment.forYouFragment.player.setPlayWhenReady(false);
                MainFragment.forYouFragment.player.stop();
                MainFragment.forYouFragment.player = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // on start connect your api client
        if (session.isSaveInfo()) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // clean up your api client
        if (session.isSaveInfo()) {
            // The isConnected check prevents a disconnect call on a client that never connected.
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
        }
    }

    public void showNoInternetPopup() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the layout gets proper layout params; attachToRoot
        // false leaves attaching to the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_nointernet, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back and outside taps are ignored and the Cancel button, which also
        // finishes the activity, is the only way out.
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the popup layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

    public final void showHomeFragment() {
        // Only the private-delete and private-public flags are cleared here; the like and
        // public-private-delete flags are left as they were.
        shadowView.setVisibility(View.GONE);

        session.setPrivateDeleteVideo(false);
        session.setPrivatePublicVideo(false);

        if (type != null) {
            // equals is case-sensitive, so only a type of exactly "post" passes "Post" to the
            // dashboard; for example "Post" or a null type both pass an empty string.
            if (type.equals("post")) {
                Fragment fragment = new DashboardFragment(); // here DashBoardFragment is your home fragment
                Bundle bundle = new Bundle();
                bundle.putString("type", "Post");
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            } else {
                Fragment fragment = new DashboardFragment(); // here DashBoardFragment is your home fragment
                Bundle bundle = new Bundle();
                bundle.putString("type", "");
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        } else {
            Fragment fragment = new DashboardFragment(); // here DashBoardFragment is your home fragment
            Bundle bundle = new Bundle();
            bundle.putString("type", "");
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }

        bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.white));
        bottomNavigation.setItemIconTintList(getResources().getColorStateList(R.color.white));
        bottomNavigation.setItemBackground(getResources().getDrawable(R.color.transparent));
        addFilterImage.setImageDrawable(getDrawable(R.drawable.addfilter));
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss lets this run from network callbacks or after
        // onSaveInstanceState without an IllegalStateException, at the cost that the change can be
        // lost if the state is later restored. No back stack entry is added, so onBackPressed
        // handles all navigation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void signOutGoogle() {
        // on below line checking
        // if user is already sign in.
        if (apiClient.isConnected()) {
            // sign out method
            Auth.GoogleSignInApi.signOut(apiClient);
            // The client is disconnected right after signing out, and onStop skips its own
            // disconnect once isConnected is false.
            apiClient.disconnect();
        }
    }

    public void signOutSocial() {
        // Each of the three login type codes clears the login flag and the stored preferences; the
        // G and F codes also sign out of Google or Facebook. Any other code leaves the session
        // untouched.
        if (session.getLoginType().contentEquals("M")) {
            session.setLogin(false);
            session.clear();
        } else if (session.getLoginType().contentEquals("G")) {
            session.setLogin(false);
            session.clear();
            signOutGoogle();
        } else if (session.getLoginType().contentEquals("F")) {
            session.setLogin(false);
            session.clear();
            LoginManager.getInstance().logOut();
        }
    }

    public void refreshHome() {
        showHomeFragment();
    }

    public void reportVideoCounter() {
        // Posts the stored video id list so the server can count views, sending "[{}]" when
        // nothing is stored under arrayvideoid.
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_counter.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a response with success true empties the stored list, so the next call
                    // does not resend the same ids. Network errors and malformed JSON keep the
                    // list for a later retry.
                    if (obj.getBoolean("success")) {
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
            /**
             * Passing the request parameters
             */
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams to build the form-encoded POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("video_ids", "" + session.getStringByKey("arrayvideoid", "[{}]"));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "VIDTOK_VIDEO_COUNTER");
    }

    public void showSignInDialog() {
        // A fresh sheet and fresh view references are created on each call, replacing the fields
        // from any previous sign-in sheet.
        signInDialog = new BottomSheetDialog(context);

        View view = getLayoutInflater().inflate(R.layout.sign_in_view_dailog, null, false);
        signInDialog.setContentView(view);

        signInCloseImage = view.findViewById(R.id.close_Sign_In);
        ImageView signInImage = view.findViewById(R.id.option_Sign_In);
        fbSignInButton = view.findViewById(R.id.btnFB_SignIn);
        googleSignInButton = view.findViewById(R.id.btnGoogle_SignIn);
        signInDefaultButton = view.findViewById(R.id.btnUserDefault_SignIn);
        signInMoreText = view.findViewById(R.id.txtMore_SignIn);

        signInMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches hide the "more" text and show the default sign-in button; only the
                // stored flag differs between them.
                if (isSignInMoreExpanded()) {
                    setSignInMoreExpanded(false);
                    getSignInMoreText().setVisibility(View.GONE);
                    getSignInDefaultButton().setVisibility(View.VISIBLE);
                } else {
                    setSignInMoreExpanded(true);
                    getSignInMoreText().setVisibility(View.GONE);
                    getSignInDefaultButton().setVisibility(View.VISIBLE);
                }
            }
        });

        signInCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSignInDialog().isShowing()) {
                    getSignInDialog().cancel();
                }
            }
        });

        signInDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                // The L code marks LoginActivity as a login, where the sign-up sheet sets R for
                // registration.
                getSession().setRtype("L");
                startActivity(intent);
            }
        });


        fbSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Facebook and Google buttons share their handlers with the sign-up sheet.
                loginWithFacebook();

            }
        });

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                signInWithGoogle();

            }
        });

        signInDialog.show();
    }

    public void showSignUpDialog() {
        signUpDialog = new BottomSheetDialog(context);

        View view = getLayoutInflater().inflate(R.layout.sign_up_view_dailog, null, false);
        signUpDialog.setContentView(view);

        signUpCloseImage = view.findViewById(R.id.close);
        ImageView signUpOptionImage = view.findViewById(R.id.option);
        fbSignUpButton = view.findViewById(R.id.btnFB);
        googleSignUpButton = view.findViewById(R.id.btnGoogle);
        signUpDefaultButton = view.findViewById(R.id.btnUserDefault);
        signUpMoreText = view.findViewById(R.id.txtMore);
        disclaimerText = view.findViewById(R.id.textDisc);

        signUpLoginImage = view.findViewById(R.id.btnlogin);

        // The terms and privacy URLs are read from session and placed unquoted into anchor href
        // attributes, then rendered as links.
        String termsLink = "<a href=" + session.getTermsAndCondition() + ">Terms of use</a>";
        String privacyLink = "<a href=" + session.getPrivacyAndPolicy() + ">Privacy Policy.</a>";

        String disclaimer = "By continuing, you agree to VidTok's <b><u>" + termsLink + "</u></b> and</br>confirm that you have read VidTok's <b><u>" + privacyLink + "</u></b> ";

        disclaimerText.setText(Html.fromHtml(disclaimer));
        // LinkMovementMethod is what makes the anchors in the disclaimer respond to taps; without
        // it the links only look like links.
        disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());

        // Switches to the sign-in sheet only while the sign-up sheet is still showing, dismissing
        // it first so the two never overlap.
        signUpLoginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSignUpDialog().isShowing()) {
                    getSignUpDialog().dismiss();
                    showSignInDialog();
                }
            }
        });

        signUpMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the sign-in sheet, this toggles both ways: expanded hides the "more" text
                // and shows the default button, and collapsed does the reverse.
                if (isSignUpMoreExpanded()) {
                    setSignUpMoreExpanded(false);
                    getSignUpMoreText().setVisibility(View.GONE);
                    getSignUpDefaultButton().setVisibility(View.VISIBLE);
                } else {
                    setSignUpMoreExpanded(true);
                    getSignUpMoreText().setVisibility(View.VISIBLE);
                    getSignUpDefaultButton().setVisibility(View.GONE);
                }
            }
        });

        signUpCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSignUpDialog().isShowing()) {
                    getSignUpDialog().cancel();
                }
            }
        });

        signUpDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                getSession().setRtype("R");
                startActivity(intent);
            }
        });


        fbSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loginWithFacebook();

            }
        });

        googleSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                signInWithGoogle();

            }
        });

        signUpDialog.show();
    }

    public void loginWithFacebook() {
        AccessToken.getCurrentAccessToken();
        // Starts the login UI first, then creates callbackManager and registers the callback. The
        // result arrives later through onActivityResult, which forwards it to callbackManager, so
        // the registration is in place before it is needed.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        // Only success is acted on; cancel and error are ignored, and the sheet stays open.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookToken(AccessToken.getCurrentAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    // handle facebook token
    private void handleFacebookToken(AccessToken token) {
        // Passes the token on to fetch the profile, which then registers the user on the server.
        fetchFacebookProfile(token);
    }

    public void signInWithGoogle() {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Email is requested on top of the default scopes so the account's email can be stored and
        // sent to the server.
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();

        // last signed-in account, if any
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(this);

        // on below line we are getting our sign in client.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // With a remembered account the sign-in UI is skipped and the user is registered directly
        // from that account's id, name, email and photo URL, with an empty string when there is no
        // photo.
        if (lastAccount != null) {
            lastAccount.getDisplayName();
            lastAccount.getGivenName();
            lastAccount.getFamilyName();
            lastAccount.getEmail();

            if (lastAccount.getPhotoUrl() != null) {
                lastAccount.getPhotoUrl().toString();
            }
            session.setUserEmailId(lastAccount.getEmail());
            registerGoogleUser("" + lastAccount.getId(), "google", lastAccount.getDisplayName(), lastAccount.getEmail(), lastAccount.getPhotoUrl() == null ? "" : lastAccount.getPhotoUrl().toString());
        } else {
            Intent signInIntent = googleSignInClient.getSignInIntent();

            // Code 101 routes the result through onActivityResult to handleGoogleSignInResult.
            startActivityForResult(signInIntent, 101);
        }

    }

    // handle google signin result.
    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch
            // ignores it, so the sheet simply stays open.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String personEmail = account.getEmail();

            // The email is stored before the connectivity check, so it is kept even when
            // registration is skipped for being offline.
            session.setUserEmailId(personEmail);

            if (NetworkUtils.isConnected(context)) {
                if (account.getPhotoUrl() == null) {
                    registerGoogleUser("" + account.getId(), "google", account.getDisplayName(), account.getEmail(), "");
                } else {
                    registerGoogleUser("" + account.getId(), "google", account.getDisplayName(), account.getEmail(), "" + account.getPhotoUrl().toString());
                }
            } else {
                showNoInternetPopup();
            }
        } catch (ApiException e) {
            // sign-in failed; ignored
        }
    }

    // fetch the Facebook profile, then register it on the server
    public final void fetchFacebookProfile(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the Graph request failed, and nothing is registered.
                if (object == null) {
                    return;
                }
                try {
                    // A missing first_name, last_name or id throws JSONException, which is
                    // printed, and registration does not happen.
                    String firstName = object.getString("first_name");
                    String lastName = object.getString("last_name");
                    String id = object.getString("id");
                    // The profile image URL is built from the Facebook id. The email field is
                    // requested below but not read here, so the server receives an empty email for
                    // Facebook users.
                    String imageUrl = "https://graph.facebook.com/" + id + "/picture?type=normal";

                    registerFacebookUser(id, "facebook", firstName + " " + lastName, "", imageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        // Limits the Graph response to these fields; executeAsync delivers it to onCompleted.
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void registerFacebookUser(String socialId, String socialMedia, String userName, String emailId, String photoUrl) {
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_registerwithsocial.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            // A response with success false is ignored without feedback.
                            if (obj.getBoolean("success")) {
                                JSONObject userData = obj.getJSONObject("userdata");


                                // Fields are written one by one, so if a later key is missing the
                                // JSONException leaves earlier fields saved while the login flag
                                // stays false. The server name fills both name and username.
                                getSession().setUsersId(userData.getString("user_id"));
                                getSession().setName(userData.getString("name"));
                                getSession().setUsername(userData.getString("name"));
                                getSession().setAccountMode(userData.getString("accounts_mode"));
                                getSession().setLogin(true);
                                getSession().setLoginType("F");

                                Toast.makeText(context, "Login Successfully", Toast.LENGTH_SHORT).show();

                                DashboardFragment.pager = null;
                                // CLEAR_TASK with NEW_TASK discards the current task and starts a
                                // new instance that builds the logged-in UI, and finish ends this
                                // one; pager is cleared first because the new dashboard recreates
                                // it.
                                Intent intent = new Intent(DashboardActivity.this, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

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

            /**
             * Passing the request parameters
             */
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The same parameter set is sent for both providers; DeviceToken is the token
                // stored by onResume, and install_version is the fixed string "4.0".
                params.put("social_unique_id", socialId);
                params.put("name", userName);
                params.put("email_id", emailId);
                params.put("social_media", socialMedia);
                params.put("image_url", photoUrl);
                params.put("DeviceToken", "" + getSession().getFirebaseToken());
                params.put("install_version", "4.0");

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Registration_Menaul");
    }

    public void registerGoogleUser(String socialId, String socialMedia, String userName, String emailId, String photoUrl) {
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_registerwithsocial.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(context, "" + response, Toast.LENGTH_LONG);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Same flow as registerFacebookUser except the login type stored is G,
                            // which signOutSocial later uses to sign out of Google too.
                            if (obj.getBoolean("success")) {
                                JSONObject userData = obj.getJSONObject("userdata");


                                // As in the Facebook path, a missing key partway through leaves
                                // the earlier fields saved while the login flag stays false.
                                getSession().setUsersId(userData.getString("user_id"));
                                getSession().setName(userData.getString("name"));
                                getSession().setUsername(userData.getString("name"));
                                getSession().setAccountMode(userData.getString("accounts_mode"));
                                getSession().setLogin(true);
                                getSession().setLoginType("G");

                                Toast.makeText(context, "Login Successfully", Toast.LENGTH_SHORT).show();

                                // The restart in a fresh task makes the new instance build its bar
                                // and fragments with the logged-in state.
                                DashboardFragment.pager = null;
                                Intent intent = new Intent(DashboardActivity.this, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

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

            /**
             * Passing the request parameters
             */
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Values come from the Google account; the photo URL is an empty string when the
                // account has none.
                params.put("social_unique_id", socialId);
                params.put("name", userName);
                params.put("email_id", emailId);
                params.put("social_media", socialMedia);
                params.put("image_url", photoUrl);
                params.put("DeviceToken", "" + getSession().getFirebaseToken());
                params.put("install_version", "4.0");

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Registration_Menaul");
    }

    /**
     * Private accessors used by the anonymous listeners in the sign-up and sign-in sheets; they
     * read the fields at click time, so they see the most recently shown sheet.
     */
    private boolean isSignUpMoreExpanded() {
        return signUpMoreExpanded;
    }

    private void setSignUpMoreExpanded(boolean signUpMoreExpanded) {
        this.signUpMoreExpanded = signUpMoreExpanded;
    }

    private TextView getSignUpMoreText() {
        return signUpMoreText;
    }

    private ConstraintLayout getSignUpDefaultButton() {
        return signUpDefaultButton;
    }

    private boolean isSignInMoreExpanded() {
        return signInMoreExpanded;
    }

    private void setSignInMoreExpanded(boolean signInMoreExpanded) {
        this.signInMoreExpanded = signInMoreExpanded;
    }

    private TextView getSignInMoreText() {
        return signInMoreText;
    }

    private ConstraintLayout getSignInDefaultButton() {
        return signInDefaultButton;
    }

    private BottomSheetDialog getSignInDialog() {
        return signInDialog;
    }

    private BottomSheetDialog getSignUpDialog() {
        return signUpDialog;
    }

    private AppPrefs getSession() {
        return session;
    }

    /**
     * Returns the context field of the activity passed in; the navigation listener always passes
     * this activity, so the result equals context.
     */
    private Context getContext(DashboardActivity dashboardActivity) {
        return dashboardActivity.context;
    }
}
