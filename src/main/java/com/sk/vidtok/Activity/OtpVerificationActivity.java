/*
 * onCreate reads the expected code from the intent once and keeps it in otp. The verify button
 * then checks the trimmed input in a fixed order: empty, mismatch, already signed in, and
 * otherwise signIn. signIn copies the account fields from the userdata JSON into AppPrefs, marks
 * the session as logged in with login type "M", and restarts the app's task on DashboardActivity.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.DashboardFragment;
import app.util.AppPrefs;

import com.sk.vidtok.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the code the user types against the "otp" extra the server sent. After a phone login or
 * sign-up ("userdata" extra: the account as the server returned it) a match signs the user in and
 * opens the dashboard; after a phone number change (the user is already signed in) it just
 * closes.
 */
public class OtpVerificationActivity extends AppCompatActivity {

    public Context context;
    public AppPrefs session;
    public String otp;
    public ImageView closeImage;
    public TextView phoneText, verifyText;
    public EditText otpEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        context = this;
        session = new AppPrefs(context);
        // Read only once, so the code to match stays fixed for the life of this screen.
        otp = getIntent().getStringExtra("otp");

        closeImage = findViewById(R.id.imgClose);
        phoneText = findViewById(R.id.txtPhone);
        otpEdit = findViewById(R.id.edtOtp);
        verifyText = findViewById(R.id.txtVerify);

        // The number shown comes from the stored session, not from the intent.
        phoneText.setText("Enter the code sent to " + session.getUserMobileNo());

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming lets input such as " 1234 " match an expected "1234".
                String code = otpEdit.getText().toString().trim();
                if (code.contentEquals("")) {
                    Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else if (!code.contentEquals(otp)) {
                    Toast.makeText(context, "Invalid OTP", Toast.LENGTH_SHORT).show();
                } else if (session.isLogin()) {
                    // phone number change: the new number is already stored
                    Toast.makeText(context, "Phone number verified", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    signIn();
                }
            }
        });
    }

    public void signIn() {
        try {
            // getString throws JSONException if a key is missing. Fields stored before that key
            // stay in AppPrefs, but setLogin(true) is never reached and the screen stays open.
            JSONObject user = new JSONObject(getIntent().getStringExtra("userdata"));
            session.setUsersId(user.getString("user_id"));
            session.setName(user.getString("name"));
            session.setUsername(user.getString("username"));
            session.setAccountMode(user.getString("accounts_mode"));
            session.setUserEmailId(user.getString("email_id"));
            session.setLogin(true);
            session.setLoginType("M");
            DashboardFragment.pager = null;
            Intent intent = new Intent(OtpVerificationActivity.this, DashboardActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from
            // the dashboard cannot return to the login or OTP screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
