/*
 * Launch screen that plays a Lottie animation, fetches app configuration from the server and
 * decides where to go next. The config reply saves the terms and privacy URLs in AppPrefs. It then
 * opens the maintenance screen, shows a forced or optional update dialog, or calls
 * navigateAfterDelay. navigateAfterDelay waits three seconds on a background thread, then opens
 * DashboardActivity, or PermissionActivity on first launch, in a new task and finishes the splash.
 * Network and parse errors fall through to the same delayed navigation.
 */
package com.sk.vidtok.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import app.fragments.DashboardFragment;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.UpdateDialogBuilder;
import app.util.WelcomePrefs;

import com.airbnb.lottie.LottieAnimationView;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public WelcomePrefs welcomePrefs;
    public LottieAnimationView progressBar;
    public Context context ;
    public AppPrefs session ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;
        session = new AppPrefs(context);
        welcomePrefs = new WelcomePrefs(this);
        progressBar = findViewById(R.id.progressBar);
        progressBar.playAnimation();
        // The splash sets no timer of its own; the config response is the only thing that moves it
        // on.
        fetchConfig();
    }

    public final void navigateAfterDelay() {
        // The 3000 ms wait runs on a new thread, so the UI thread stays free to keep the animation
        // running.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Example: isFirstTimeLaunch() true opens PermissionActivity; false opens the
                    // dashboard and forwards the launching intent's "inbox" extra, which is null
                    // when the intent had none.
                    if (!welcomePrefs.isFirstTimeLaunch()) {
                        DashboardFragment.pager = null;
                        Intent intent  = new Intent(SplashActivity.this, DashboardActivity.class);
                        // NEW_TASK with CLEAR_TASK plus finish() leaves the target as the only
                        // activity, so back cannot return to the splash.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("inbox", getIntent().getStringExtra("inbox"));
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, PermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        }).start();
    }


    public void fetchConfig() {
        // Every route away from the splash starts in this response; after a network error or an
        // unreadable reply the app goes on as with no update.
        StringRequest configRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_getconfigdata.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject config = new JSONObject(response);
                    if (config.getBoolean("success")) {
                        // This key is read before the policy URLs, so a reply without
                        // android_current_v throws before those URLs are saved and goes to the
                        // catch.
                        String currentVersion = config.getString("android_current_v");
                        session.setTermsAndCondition(config.getString("terms_and_condition"));
                        session.setPrivacyAndPolicy(config.getString("privacy_and_policy"));
                        // Any value other than the exact text "false" counts as maintenance; this
                        // path schedules no navigateAfterDelay.
                        if (!config.getString("maintenance_mode").contentEquals("false"))
                        {
                            startActivity(new Intent(SplashActivity.this, UnderMaintainceActivity.class));
                        } else {
                            // Offer an update when the server's current version differs from this build
                            if (!"4.0".contentEquals(currentVersion)) {
                                // Force wins over normal when both are "true"; showUpdateDialog
                                // receives the force flag, so a normal update gets the optional one.
                                if (config.getString("force_download").contentEquals("true")) {
                                    showUpdateDialog(config.getString("force_download"));
                                } else if (config.getString("normal_download").contentEquals("true")) {
                                    showUpdateDialog(config.getString("force_download"));
                                } else {
                                    // Neither flag is exactly "true", so startup goes on as if no
                                    // update existed.
                                    navigateAfterDelay();
                                }
                            } else {
                                // The match is exact text: a server value of "4.0" lands here,
                                // while "4.1", "3.9" or "4.00" all count as different and reach
                                // the update checks.
                                navigateAfterDelay();
                            }
                        }
                    } else {
                        // Policy URLs are stored even when success is false, so settings links
                        // still work; missing keys throw, and the app goes on all the same.
                        session.setTermsAndCondition(config.getString("terms_and_condition"));
                        session.setPrivacyAndPolicy(config.getString("privacy_and_policy"));
                        navigateAfterDelay();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    navigateAfterDelay();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                navigateAfterDelay();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Logged-out sessions still send the user_id key, with an empty value.
                if(session.isLogin()){
                    params.put("user_id", session.getUsersId());
                } else {
                    params.put("user_id", "");
                }
                return params;
            }
        };

        // Tagged "Versioncode" on the shared Volley queue that AppController holds.
        AppController.getInstance().addToRequestQueue(configRequest, "Versioncode");
    }

    /**
     * Static so that any Activity can open its own store listing; the market URI is built from the
     * running package name.
     */
    public static void openPlayStore(Activity context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public void showUpdateDialog(String forceUpdate) {
        // forceUpdate carries the force_download text, and the test ignores case, so "TRUE" also
        // selects the forced dialog.
        if (forceUpdate.equalsIgnoreCase("true")) {
            UpdateDialogBuilder.Builder builder = new UpdateDialogBuilder.Builder(this);
            builder.setTitle("Upgrade Version App");
            builder.setMessage("Some Important change we do in next version !! Please Download it Now.");
            builder.setButtonColor("#FF4081");
            builder.setPositiveText("Download Now");
            builder.setGifResource(R.drawable.gif8);
            // Not cancelable and with no route to navigateAfterDelay, so the user either goes to
            // the store or closes the app.
            builder.setCancelable(false);
            builder.setOnPositiveClick(new UpdateDialogBuilder.Listener() {
                @Override
                public void onClick() {
                    openPlayStore(SplashActivity.this);
                }
            });
            builder.setOnNegativeClick(new UpdateDialogBuilder.Listener() {
                @Override
                public void onClick() {
                    // forceUpdate is always "true", ignoring case, in this branch, so the negative
                    // action closes the app's activities through finishAffinity.
                    if (forceUpdate.equalsIgnoreCase("true")) {
                        finishAffinity();
                    }
                }
            });
            builder.build();
        } else {
            UpdateDialogBuilder.Builder builder = new UpdateDialogBuilder.Builder(this);
            builder.setTitle("Update App Dialog");
            builder.setMessage("New version is available!! Please Download");
            builder.setButtonColor("#FF4081");
            builder.setPositiveText("Download");
            builder.setNegativeText("Not Now");
            builder.setGifResource(R.drawable.gif8);
            builder.setCancelable(false);
            builder.setOnPositiveClick(new UpdateDialogBuilder.Listener() {
                @Override
                public void onClick() {
                    // forceUpdate never matches "true" in this branch, so Download opens the store
                    // and Not Now resumes normal startup through navigateAfterDelay.
                    if (forceUpdate.equalsIgnoreCase("true")) {
                        finishAffinity();
                    } else {
                        openPlayStore(SplashActivity.this);
                    }
                }
            });
            builder.setOnNegativeClick(new UpdateDialogBuilder.Listener() {
                @Override
                public void onClick() {
                    if (forceUpdate.equalsIgnoreCase("true")) {
                        finishAffinity();
                    } else {
                        navigateAfterDelay();
                    }
                }
            });
            builder.build();
        }
    }

}
