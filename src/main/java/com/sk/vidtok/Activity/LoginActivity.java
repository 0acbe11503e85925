/*
 * Collects a phone number, plus a username, email, age and account mode when signing up. It posts
 * them to the server and hands the returned otp and user data to OtpVerificationActivity. The
 * stored Rtype picks the mode: "R" gives sign-up and "L" gives sign-in. Any other value leaves the
 * default heading and a send button whose click does nothing. onCreate builds the views through
 * initViews, which shapes the form with updateViewsForMode and wires the send button to
 * validation, then to sendRegistrationRequest or sendLoginRequest. Both requests show
 * progressDialog, and their listeners dismiss it on success, server refusal, bad JSON and network
 * error.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.ProgressUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;
import com.sk.vidtok.Utils.DropDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    public ImageView closeImage;
    public TextView headingTextView, sendCodeTextView, hyperLinkTextView, userModeTextView;
    public LottieAnimationView progressBar;
    public Context context;
    public AppPrefs sessionManager;
    public LoadingDialog progressDialog;
    public CheckBox termsCheckBox;
    public TextInputEditText usernameEditText, emailEditText, phoneEditText;
    public TextInputLayout nameInputLayout;
    /**
     * Starts as Public whatever the switch's initial state. It changes only when the switch is
     * toggled, because the listener fires on changes alone.
     */
    public String accountMode = "Public";
    public SwitchCompat modeSwitch;
    public DropDown ageDropDown;
    public RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        sessionManager = new AppPrefs(context);
        progressDialog = new LoadingDialog(LoginActivity.this);
        initViews();
        // initViews must run first so that headingTextView is bound. Rtype is read fresh from
        // AppPrefs here and on every click, never cached.
        if (sessionManager.getRtype().contentEquals("R")) {
            headingTextView.setText("Sign Up");
        } else if (sessionManager.getRtype().contentEquals("L")) {
            headingTextView.setText("Sign In");
        }
    }


    /**
     * Sign-in posts only the phone field and the Firebase token. On success the reply must carry a
     * userdata array and an otp.
     */
    public void sendLoginRequest() {
        progressDialog.show();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("userdata");
                                // Each element overwrites the same two preferences, so with
                                // several entries the last one's mode and number are kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject userData = jsonArray.getJSONObject(i);
                                    sessionManager.setAccountMode(userData.getString("accounts_mode"));
                                    sessionManager.setUserMobileNo(userData.getString("phone_number") + "");
                                }
                                Intent intent = new Intent(LoginActivity.this, OtpVerificationActivity.class);
                                intent.putExtra("otp", jsonObject.getString("otp") + "");
                                // Only the first element is passed on. An empty array makes
                                // getJSONObject(0) throw, which lands in the catch and leaves the
                                // user on this screen.
                                intent.putExtra("userdata", jsonArray.getJSONObject(0).toString());
                                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from
                                // the otp screen does not return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                // A refusal shows the server's message field. If that field is
                                // missing, getString throws and the catch only dismisses the
                                // dialog.
                                Toast.makeText(context, jsonObject.getString("message") + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; the user gets no message.
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("input_field", "" + phoneEditText.getText().toString());
                params.put("DeviceToken", "" + sessionManager.getFirebaseToken());
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(loginRequest, "Registration_Menaul");

    }

    /**
     * The sign-up reply carries userdata as a single object, unlike the array in the sign-in
     * reply.
     */
    public void sendRegistrationRequest() {
        progressDialog.show();
        StringRequest registrationRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_registeration.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(context, response + "", Toast.LENGTH_LONG);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getBoolean("success")) {
                                progressDialog.dismiss();
                                // Sign-up stores the number typed in the field, while sign-in
                                // takes it from the server reply.
                                sessionManager.setUserMobileNo(phoneEditText.getText() + "");
                                Intent intent = new Intent(LoginActivity.this, OtpVerificationActivity.class);
                                intent.putExtra("otp", jsonObject.getString("otp") + "");
                                intent.putExtra("userdata", jsonObject.getJSONObject("userdata").toString());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, jsonObject.getString("message") + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("input_field", "" + phoneEditText.getText().toString());
                params.put("email_id", "" + emailEditText.getText().toString());
                params.put("username", "" + usernameEditText.getText().toString());
                params.put("accounts_mode", "" + accountMode);
                // Age is whatever text the drop-down shows, and email is sent without checks,
                // possibly empty.
                params.put("age", "" + ageDropDown.getText().toString());
                params.put("DeviceToken", "" + sessionManager.getFirebaseToken());
                params.put("install_version", "4.0");
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(registrationRequest, "Registration_Menaul");
    }


    /**
     * Shapes the form for the stored Rtype. Any other value leaves every view as the layout
     * defines it.
     */
    public void updateViewsForMode() {

        if (sessionManager.getRtype().contentEquals("R")) {
            sendCodeTextView.setText("Send Otp");
            nameInputLayout.setVisibility(View.VISIBLE);
        } else if (sessionManager.getRtype().contentEquals("L")) {
            // sign-in needs only the phone number, so terms are accepted implicitly
            phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // This runs before initViews attaches the checkbox listener, so checking the box here
            // does not change the send button's background.
            termsCheckBox.setChecked(true);
            relativeLayout.setVisibility(View.GONE);
            hyperLinkTextView.setVisibility(View.GONE);
            termsCheckBox.setVisibility(View.GONE);
            nameInputLayout.setVisibility(View.GONE);
            sendCodeTextView.setText("Send Otp");
            userModeTextView.setVisibility(View.GONE);
            modeSwitch.setVisibility(View.GONE);
            emailEditText.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        closeImage = findViewById(R.id.imgClose);
        headingTextView = findViewById(R.id.txtHeading);
        termsCheckBox = findViewById(R.id.termandCondition);
        hyperLinkTextView = findViewById(R.id.txtHyperLink);
        hyperLinkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If the stored link is null or no app can open it, the exception is printed
                    // and the tap does nothing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sessionManager.getTermsAndCondition()));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        ageDropDown = findViewById(R.id.drop);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.this.onBackPressed();
            }
        });
        // age options from 13 to 100
        ArrayList<String> ages = new ArrayList<>();
        // The bound is inclusive, so the drop-down gets 88 entries, 13 through 100.
        for (int i = 13; i <= 100; i++) {
            ages.add(String.valueOf(i));
        }
        ageDropDown.setOptions(ages);
        relativeLayout = findViewById(R.id.rel);
        usernameEditText = findViewById(R.id.edt_username);
        emailEditText = findViewById(R.id.edt_email);
        phoneEditText = findViewById(R.id.edt_phone);
        sendCodeTextView = findViewById(R.id.txtSendCode);
        progressBar = findViewById(R.id.progressBarL);
        ProgressUtils.initProgress(context, progressBar);
        nameInputLayout = findViewById(R.id.textInputLayoutname);
        userModeTextView = findViewById(R.id.txtUserMode);
        modeSwitch = findViewById(R.id.swithcomp);
        termsCheckBox = findViewById(R.id.termandCondition);
        updateViewsForMode();
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    termsCheckBox.setChecked(true);
                    // The send button's background mirrors the box. Calling setChecked with the
                    // state just reported leaves the box as it is.
                    sendCodeTextView.setBackground(context.getResources().getDrawable(R.drawable.btnlogout));
                } else {
                    termsCheckBox.setChecked(false);
                    sendCodeTextView.setBackground(context.getResources().getDrawable(R.drawable.darcklogin));
                }
            }
        });
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    accountMode = "Public";
                    userModeTextView.setText("Account Mode (Public)");
                } else {
                    accountMode = "Private";
                    userModeTextView.setText("Account Mode (Private)");
                }
            }
        });

        // Only sign-up sets the initial background from the box. Sign-in keeps the layout's
        // background, since its box was checked before the listener existed.
        if (!sessionManager.getRtype().contentEquals("L")) {
            if (sessionManager.getRtype().contentEquals("R")) {
                if (termsCheckBox.isChecked()) {
                    sendCodeTextView.setBackground(context.getResources().getDrawable(R.drawable.btnlogout));
                } else {
                    sendCodeTextView.setBackground(context.getResources().getDrawable(R.drawable.darcklogin));
                }
            }
        }

        sendCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchecked box makes the button do nothing and shows no message. Sign-in
                // always passes, because updateViewsForMode checked the hidden box.
                if (termsCheckBox.isChecked()) {
                    if (sessionManager.getRtype().contentEquals("R")) {
                        // Username and phone are the only sign-up fields checked; email and age go
                        // out as they are.
                        if (usernameEditText.getText().toString().contentEquals("")) {
                            Toast.makeText(context, "Please enter username!", Toast.LENGTH_SHORT).show();
                        } else if (phoneEditText.getText().toString().contentEquals("")) {
                            Toast.makeText(context, "Please enter phone number!", Toast.LENGTH_SHORT).show();
                        } else if (!(phoneEditText.getText().toString().length() > 9)) {
                            Toast.makeText(context, "Please enter valid phone number!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Connectivity is checked before queuing, so an offline tap only shows
                            // a toast and never opens the progress dialog.
                            if (NetworkUtils.isOnline(context)) {
                                sendRegistrationRequest();
                            } else {
                                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (sessionManager.getRtype().contentEquals("L")) {


                        if (phoneEditText.getText().toString().contentEquals("")) {
                            Toast.makeText(context, "Please enter phone number!", Toast.LENGTH_SHORT).show();
                        } else if (!(phoneEditText.getText().toString().length() > 9)) {
                            Toast.makeText(context, "Please enter valid phone number!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (NetworkUtils.isOnline(context)) {
                                sendLoginRequest();
                            } else {
                                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }
        });
    }

}
