/*
 * Asks for a username, then records in AppPrefs that the session is logged in, with login type "M"
 * and that name. It then opens DashboardActivity as a fresh task.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.DashboardFragment;
import app.util.AppPrefs;

import com.google.android.material.textfield.TextInputEditText;
import com.sk.vidtok.R;

public class LoginUserNameActivity extends AppCompatActivity {
    public TextInputEditText usernameEditText;
    public Context context;
    public AppPrefs sessionManager;
    public TextView doneTextView;
    public ImageView closeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user_name);
        context = this;
        sessionManager = new AppPrefs(context);
        initViews();
    }

    public void initViews() {
        usernameEditText = findViewById(R.id.edtUsername);
        doneTextView = findViewById(R.id.txtDone);
        closeImage = findViewById(R.id.txtClose);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUserNameActivity.this.onBackPressed();
            }
        });
        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused; a name made only of spaces passes.
                if (usernameEditText.getText().toString().contentEquals("")) {
                    Toast.makeText(context, "Please enter username!", Toast.LENGTH_SHORT).show();
                } else {
                    sessionManager.setLogin(true);
                    sessionManager.setLoginType("M");
                    sessionManager.setUsername(usernameEditText.getText().toString());
                    // pager is a static field that outlives activities; it is cleared here before
                    // the new dashboard starts.
                    DashboardFragment.pager = null;
                    Intent intent = new Intent(LoginUserNameActivity.this, DashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and the ones before it, so Back
                    // from the dashboard does not return to them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }
}
