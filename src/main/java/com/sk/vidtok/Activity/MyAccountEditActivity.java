/*
 * Both rows open the same EditDataManageAccountActivity, differing only in the "value" extra,
 * which is "Phone" or "Email". The close icon finishes this screen without opening anything.
 */
package com.sk.vidtok.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sk.vidtok.R;

/**
 * My account: the phone number and the email, each changed on EditDataManageAccountActivity.
 */
public class MyAccountEditActivity extends AppCompatActivity {

    public ImageView closeImage;
    public LinearLayout phoneLayout, emailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_edit);
        closeImage = findViewById(R.id.imgClose);
        phoneLayout = findViewById(R.id.lnrPhone);
        emailLayout = findViewById(R.id.lnrEmail);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEdit("Phone");
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEdit("Email");
            }
        });
    }

    /**
     * The edit screen is stacked on top, so finishing it returns here, and the only data it
     * receives is the one string chosen by the tapped row.
     */
    public void openEdit(String value) {
        Intent intent = new Intent(MyAccountEditActivity.this, EditDataManageAccountActivity.class);
        intent.putExtra("value", value);
        startActivity(intent);
    }
}
