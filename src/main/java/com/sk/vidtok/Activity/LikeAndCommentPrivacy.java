/*
 * Lets the user pick a Public, Friends or Private setting for either likes or comments, chosen by
 * the SelectOpt extra. onCreate reads the stored choice from AppPrefs and marks it with a tick.
 * Each row click writes the new choice to AppPrefs, moves the tick, and calls updateLikeFlag or
 * updateCommentFlag, which post that stored choice to the server. savedOption holds the last value
 * the server accepted, so a network error can put the preference back. In every click branch the
 * preference is written before the request is queued, because getParams reads the preference
 * instead of taking the value as an argument.
 */
package com.sk.vidtok.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import app.util.ApiConfig;
import app.util.AppPrefs;

import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeAndCommentPrivacy extends AppCompatActivity {

    /**
     * savedOption starts as the stored preference for the current mode. Only a "Likes" or
     * "Comment" selectOption lets row clicks store or send anything; with any other value a click
     * only moves the ticks.
     */
    public String title = "", selectOption = "", savedOption = "";
    public TextView userNameTextView, followCommentTextView;
    public View linesView;
    public ImageView closeImage, publicTickImage, friendsTickImage, privateTickImage;
    public ConstraintLayout publicLayout, friendsLayout, privateLayout;
    public AppPrefs sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_and_comment_privacy);
        sessionManager = new AppPrefs(LikeAndCommentPrivacy.this);
        closeImage = findViewById(R.id.imgClose);
        publicLayout = findViewById(R.id.constraintMainPublic);
        friendsLayout = findViewById(R.id.constraintMainFriends);
        privateLayout = findViewById(R.id.constraintMainPrivate);
        publicTickImage = findViewById(R.id.imgTick1);
        friendsTickImage = findViewById(R.id.imgTick2);
        privateTickImage = findViewById(R.id.imgTick3);
        userNameTextView = findViewById(R.id.txtUserNameAcc);
        followCommentTextView = findViewById(R.id.txtFollowComment);
        linesView = findViewById(R.id.LINES3);
        title = getIntent().getStringExtra("title");
        selectOption = getIntent().getStringExtra("SelectOpt");
        // Both extras are needed: a missing SelectOpt leaves selectOption null, and contentEquals
        // then throws. For any value other than Likes, savedOption takes the comment setting.
        savedOption = selectOption.contentEquals("Likes") ? sessionManager.getLikecomment() : sessionManager.getCommentVideoSelect();
        userNameTextView.setText(title);
        // In Likes mode the follow-comment note is not touched here, so it keeps its layout
        // visibility. In Comment mode it is shown only for Friends.
        if (selectOption.contentEquals("Likes")) {
            // likes have no "Friends" option
            friendsLayout.setVisibility(View.GONE);
            linesView.setVisibility(View.GONE);
            // If the stored value matches none of the three names, no tick is set and all three
            // keep their layout visibility.
            if (sessionManager.getLikecomment().contentEquals("Public")) {
                publicTickImage.setVisibility(View.VISIBLE);
                friendsTickImage.setVisibility(View.GONE);
                privateTickImage.setVisibility(View.GONE);
            } else if (sessionManager.getLikecomment().contentEquals("Friends")) {
                publicTickImage.setVisibility(View.GONE);
                friendsTickImage.setVisibility(View.VISIBLE);
                privateTickImage.setVisibility(View.GONE);
            } else if (sessionManager.getLikecomment().contentEquals("Private")) {
                publicTickImage.setVisibility(View.GONE);
                friendsTickImage.setVisibility(View.GONE);
                privateTickImage.setVisibility(View.VISIBLE);
            }

        } else if (selectOption.contentEquals("Comment")) {
            friendsLayout.setVisibility(View.VISIBLE);
            linesView.setVisibility(View.VISIBLE);
            if (sessionManager.getCommentVideoSelect().contentEquals("Public")) {
                publicTickImage.setVisibility(View.VISIBLE);
                friendsTickImage.setVisibility(View.GONE);
                privateTickImage.setVisibility(View.GONE);
                followCommentTextView.setVisibility(View.GONE);
            } else if (sessionManager.getCommentVideoSelect().contentEquals("Friends")) {
                publicTickImage.setVisibility(View.GONE);
                friendsTickImage.setVisibility(View.VISIBLE);
                privateTickImage.setVisibility(View.GONE);
                followCommentTextView.setVisibility(View.VISIBLE);
            } else if (sessionManager.getCommentVideoSelect().contentEquals("Private")) {
                publicTickImage.setVisibility(View.GONE);
                friendsTickImage.setVisibility(View.GONE);
                privateTickImage.setVisibility(View.VISIBLE);
                followCommentTextView.setVisibility(View.GONE);
            }


        }

        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is hidden before the mode check, so a Public click hides it in Likes
                // mode too.
                followCommentTextView.setVisibility(View.GONE);
                if (selectOption.contentEquals("Likes")) {
                    sessionManager.setLikecomment("Public");
                    updateLikeFlag();
                } else if (selectOption.contentEquals("Comment")) {
                    sessionManager.setCommentVideoSelect("Public");
                    updateCommentFlag();
                }
                publicTickImage.setVisibility(View.VISIBLE);
                friendsTickImage.setVisibility(View.GONE);
                privateTickImage.setVisibility(View.GONE);
            }
        });
        friendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectOption.contentEquals("Likes")) {
                    sessionManager.setLikecomment("Friends");
                    updateLikeFlag();
                } else if (selectOption.contentEquals("Comment")) {
                    // Only Comment mode shows the note. In Likes mode the Friends row is GONE, so
                    // this branch cannot be reached from a tap.
                    followCommentTextView.setVisibility(View.VISIBLE);
                    sessionManager.setCommentVideoSelect("Friends");
                    updateCommentFlag();
                }
                // The ticks move at once, before the server replies. An error closes the screen
                // instead of moving them back.
                publicTickImage.setVisibility(View.GONE);
                friendsTickImage.setVisibility(View.VISIBLE);
                privateTickImage.setVisibility(View.GONE);

            }
        });
        privateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followCommentTextView.setVisibility(View.GONE);
                if (selectOption.contentEquals("Likes")) {
                    sessionManager.setLikecomment("Private");
                    updateLikeFlag();
                } else if (selectOption.contentEquals("Comment")) {
                    sessionManager.setCommentVideoSelect("Private");
                    updateCommentFlag();
                }
                publicTickImage.setVisibility(View.GONE);
                friendsTickImage.setVisibility(View.GONE);
                privateTickImage.setVisibility(View.VISIBLE);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //-------------------flag update api-----------------------
    public void updateCommentFlag() {
        // Posts user_id and the current comment preference. The reply is expected to be JSON with
        // a boolean success field.
        StringRequest commentRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_comment_flag_update.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a true success moves savedOption forward. A false flag or an
                            // unparsable body leaves both savedOption and the preference as they
                            // are.
                            if (jsonObject.getBoolean("success")) {
                                savedOption = sessionManager.getCommentVideoSelect();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the server keeps its setting: so does this screen
                sessionManager.setCommentVideoSelect(savedOption);
                // At this point the ticks still show the rejected choice, so the screen is closed
                // rather than left showing it.
                Toast.makeText(LikeAndCommentPrivacy.this, "Something went Wrong.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUsersId());
                // Reads the preference when Volley asks for the body, not when the request is
                // built, so it sends whatever the click handler just stored.
                params.put("flag", "" + sessionManager.getCommentVideoSelect());
                return params;
            }
        };
        // Both flag requests are queued under this same tag.
        AppController.getInstance().addToRequestQueue(commentRequest, "VIDTOK_ADD_FOLLLOWING_YOU");

    }

    /**
     * Follows the same flow as updateCommentFlag. It posts the like preference to the like-flag
     * endpoint and restores setLikecomment on a network error.
     */
    public void updateLikeFlag() {
        StringRequest likeRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_video_like_flag_update.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                savedOption = sessionManager.getLikecomment();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the server keeps its setting: so does this screen
                sessionManager.setLikecomment(savedOption);
                Toast.makeText(LikeAndCommentPrivacy.this, "Something went Wrong.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUsersId());
                params.put("flag", "" + sessionManager.getLikecomment());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(likeRequest, "VIDTOK_ADD_FOLLLOWING_YOU");
    }
}
