/*
 * Settings screen that links to account, privacy and preference screens, opens the policy URLs
 * held in AppPrefs, and handles logout and account deletion. onCreate binds the views and builds a
 * GoogleApiClient whose connection follows onStart, onResume and onStop. It shows the logout and
 * delete controls only for a logged-in session. Deletion runs from a confirmation popup to a POST
 * to the server, then to logout() on success. logout() branches on the stored login type, clears
 * the session, signs out of Facebook or Google where needed and restarts DashboardActivity in a
 * fresh task.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import app.fragments.DashboardFragment;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.ProgressUtils;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAndPrivacyActivity extends AppCompatActivity {

    public ImageView imgClose;
    public ConstraintLayout lnr_logout,lnr_content_pref,lnr_my_Privacy, lnr_Privacy_policy, lnr_copyright_policy,lnr_my_act;
    /**
     * Built in onCreate with the Google sign-in API; signOutGoogle acts on it only while it is
     * connected.
     */
    public GoogleApiClient mGoogleApiClient;
    public Context context;
    public AppPrefs session;
    public TextView btnDeletAcc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_and_privacy);
        // context and session are set before anything else because every listener, dialog and
        // request callback below reads them.
        context = SettingAndPrivacyActivity.this;
        session=new AppPrefs(context);

        imgClose = findViewById(R.id.imgClose);
        lnr_logout=findViewById(R.id.lnr_logout);
        lnr_content_pref=findViewById(R.id.lnr_content_pref);
        lnr_my_Privacy=findViewById(R.id.lnr_my_Privacy);
        lnr_Privacy_policy=findViewById(R.id.lnr_Privacy_policy);
        lnr_copyright_policy=findViewById(R.id.lnr_copyright_policy);


        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(getApplicationContext());
        apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API);
        mGoogleApiClient = apiClientBuilder.build();
        btnDeletAcc=findViewById(R.id.btnDeletAcc);

        // Both policy links open the URLs that SplashActivity saved into the same AppPrefs from
        // its config response.
        lnr_Privacy_policy.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(session.getPrivacyAndPolicy()))));

        lnr_copyright_policy.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(session.getTermsAndCondition()))));

        lnr_my_act=findViewById(R.id.lnr_my_act);

        // Close leaves the screen the same way the back key does.
        imgClose.setOnClickListener(v -> onBackPressed());

        // setupClickListeners dereferences lnr_content_pref, lnr_my_Privacy, lnr_my_act and
        // btnDeletAcc, so it must run after all of them are found above.
        setupClickListeners();
        // Visibility is decided once at creation; onResume does not check the login state again.
        if (session.isLogin()) {
            lnr_logout.setVisibility(View.VISIBLE);
            btnDeletAcc.setVisibility(View.VISIBLE);
        }
        else {
            lnr_logout.setVisibility(View.GONE);
            btnDeletAcc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects only when isConnected() reports not connected, avoiding a second connect after
        // onStart already asked for one.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connection is requested on each start and released in onStop, so the client is connected
        // only between start and stop.
        mGoogleApiClient.connect();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    // Method to show the logout confirmation dialog
    public void showLogoutPopup() {
        // Inflate the logout confirmation popup layout
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Passing the content view as parent with attachToRoot false lets the popup layout's
        // parameters resolve without adding it to the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_logout, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside taps leave it open; Cancel dismisses it and
        // Logout goes straight to logout().
        builder.setCancelable(false);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Buttons in the dialog
        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        TextView logoutButton = dialogView.findViewById(R.id.btnLogout);

        // Set click listeners for the buttons
        logoutButton.setOnClickListener(v -> logout());  // Logout user
        cancelButton.setOnClickListener(view -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss(); // Close the dialog
            }
        });

        alertDialog.show();  // Show the dialog
    }

    // Method to show the delete account confirmation dialog
    public void showDeleteAccountPopup() {
        // Inflate the delete account confirmation popup layout
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Built the same way as the logout popup, but from popup_delete.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_delete, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Buttons in the dialog
        TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        // The confirm button in popup_delete carries the id btnLogout, so it is looked up under
        // that id.
        TextView deleteButton = dialogView.findViewById(R.id.btnLogout);

        // Set click listeners for the buttons
        deleteButton.setOnClickListener(v -> deleteAccount()); // Delete account
        cancelButton.setOnClickListener(view -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss(); // Close the dialog
            }
        });

        alertDialog.show();  // Show the dialog
    }

    // Method to handle actual account deletion process
    public void deleteAccount() {
        // Only the failure and network-error paths below hide this loader; a successful reply
        // hands straight to logout().
        ProgressUtils.showLoader(); // Show loading indicator
        // The body comes from getParams() below, sending only the stored user id.
        StringRequest deleteRequest = new StringRequest(
                Request.Method.POST, ApiConfig.baseUrl + "vidtok_user_account_delete.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parse the response
                            JSONObject jsonObject = new JSONObject(response);
                            // Example: {"success":true} leads to logout(), while
                            // {"success":false,"message":"..."} hides the loader and toasts the
                            // message; a reply that is not JSON or lacks these keys lands in the
                            // catch.
                            if (jsonObject.getBoolean("success")) {
                                logout(); // Log out the user after successful deletion
                            } else {
                                ProgressUtils.hideLoader(); // Hide loading indicator
                                Toast.makeText(context, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtils.hideLoader(); // Hide loading indicator on error
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUsersId());
                return params;
            }
        };
        // Queued on the app-wide Volley queue that AppController holds, with an empty tag.
        AppController.getInstance().addToRequestQueue(deleteRequest, "");
    }

    // Method to handle the logout logic based on login type (Google, Facebook, etc.)
    public void logout() {
        // Branches on the stored login type: "M" and "F" restart the dashboard here, "G" hands
        // that to signOutGoogle, and any other value leaves the session as it is.
        if (session.getLoginType().contentEquals("M")) {
            // setLogin(false) and clear() run before any navigation, so the restarted dashboard
            // sees a logged-out session.
            session.setLogin(false);
            session.clear();
            DashboardFragment.pager = null;
            // NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot return to
            // the signed-in screens.
            Intent intent = new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (session.getLoginType().contentEquals("G")) {
            session.setLogin(false);
            session.clear();
            // The session is already cleared here; signOutGoogle signs out and restarts the
            // dashboard only while mGoogleApiClient is connected.
            signOutGoogle();
        } else if (session.getLoginType().contentEquals("F")) {
            session.setLogin(false);
            session.clear();
            // The Facebook SDK session is ended as well as the app's own.
            LoginManager.getInstance().logOut();
            DashboardFragment.pager = null;
            Intent intent = new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    // Method to set up UI interaction listeners for content preferences, logout, privacy, etc.
    public void setupClickListeners() {
        lnr_content_pref.setOnClickListener(v -> {
            // Content preferences need a logged-in session; otherwise only a toast is shown.
            if (session.isLogin()) {
                startActivity(new Intent(SettingAndPrivacyActivity.this, ContentPreferenceActivity.class));
            } else {
                Toast.makeText(context, "Login first!", Toast.LENGTH_SHORT).show();
            }
        });

        lnr_logout = findViewById(R.id.lnr_logout);
        // Any exception while building the popup is caught and printed, so the tap does not end
        // the activity.
        lnr_logout.setOnClickListener(v -> {
            try {
                showLogoutPopup();  // Show the logout confirmation dialog
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        lnr_my_Privacy.setOnClickListener(view -> {
            Intent i = new Intent(SettingAndPrivacyActivity.this, ManageMyAccountActivity.class);
            // With CLEAR_TOP, if ManageMyAccountActivity is already in the task, the activities
            // above it are finished.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        });

        lnr_my_act.setOnClickListener(view -> {
            // Same flags and effect as above, for MyAccountEditActivity.
            Intent i = new Intent(SettingAndPrivacyActivity.this, MyAccountEditActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        });

        btnDeletAcc.setOnClickListener(v -> {
            // The network is checked before the popup, so the confirmation is offered only when a
            // connection is reported.
            if (NetworkUtils.isNetworkAvailable(context)) {
                showDeleteAccountPopup();  // Show the delete account confirmation dialog
            } else {
                Toast.makeText(context, "Please check internet connection!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Method to sign out the user from Google
    public final void signOutGoogle() {
        // Sign-out, disconnect and the dashboard restart all depend on the client being connected
        // at the moment of the call.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            DashboardFragment.pager = null;
            Intent intent = new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
