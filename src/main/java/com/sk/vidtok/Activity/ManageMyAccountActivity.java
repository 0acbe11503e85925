/*
 * Both rows open the same LikeAndCommentPrivacy screen. They differ only in two extras: the
 * heading text, and the option key "Likes" or "Comment". The close icon just finishes this screen.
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
 * Privacy: who can see my liked videos and who can comment on my videos, each chosen on
 * LikeAndCommentPrivacy.
 */
public class ManageMyAccountActivity extends AppCompatActivity {

    public ImageView closeImage;
    public LinearLayout likesLayout, commentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_my_account);
        closeImage = findViewById(R.id.imgClose);
        likesLayout = findViewById(R.id.lnrLikes);
        commentLayout = findViewById(R.id.lnrComment);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        likesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacy("Who can view your liked videos", "Likes");
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacy("Who can comment", "Comment");
            }
        });
    }

    /**
     * The privacy screen is started on top of this one, so finishing it returns here.
     */
    public void openPrivacy(String title, String option) {
        Intent intent = new Intent(ManageMyAccountActivity.this, LikeAndCommentPrivacy.class);
        intent.putExtra("title", title);
        // The option key is passed under "SelectOpt" and the heading under "title".
        intent.putExtra("SelectOpt", option);
        startActivity(intent);
    }
}
