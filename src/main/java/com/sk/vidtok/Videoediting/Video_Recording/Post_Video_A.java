/*
 * Builds the post screen for one video file. Caption, hashtags, privacy and sound come from a
 * draft's extras and AppPrefs, or, for a new recording, only the sound comes from
 * AppPaths.soundId. Trending hashtags are loaded into the hashtag field's suggestions. Post sends
 * everything as one multipart request and, on success, deletes the draft and opens the Dashboard
 * in a cleared task. Drafts saves or updates a draft row through DraftRepository and opens the
 * Dashboard the same way. viewVideo gives both paths the same Public or Private value.
 */
package com.sk.vidtok.Videoediting.Video_Recording;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.HashtagSuggestionAdapter;
import app.drafts.DraftRepository;
import app.fragments.DashboardFragment;
import app.ui.progress.AppPaths;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.LoadingDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.bumptech.glide.Glide;
import com.hendraanggrian.appcompat.widget.Hashtag;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the new video with its caption, hashtags and who can watch it, or keeps it as a draft.
 * Opened from a draft ("isDraftVideo" and the draft's extras; view, sound id, name and author in
 * AppPrefs) it starts from the draft, updates it, and deletes it once posted.
 */
public class Post_Video_A extends AppCompatActivity {

    public Context context;
    public AppPrefs session;
    public LoadingDialog progressDialog;
    public ImageView closeImage, thumbImage;
    public EditText captionEdit;
    public MultiAutoCompleteTextView hashtagEdit;
    public RadioButton privateRadio;
    public TextView draftsText, postText;
    public HashtagSuggestionAdapter<Hashtag> hashtagAdapter;

    public boolean isDraftVideo;
    /**
     * Row id of the draft being edited; stays 0 for a new recording.
     */
    public int draftId;
    /**
     * For a new recording only videoPath and musicId get values; duration and the other music
     * fields stay null and are passed on as null.
     */
    public String videoPath, duration, musicId, musicFile, musicName, musicAuthor, musicOriginal, musicFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        context = this;
        session = new AppPrefs(context);
        progressDialog = new LoadingDialog(this);

        closeImage = findViewById(R.id.imgClose);
        thumbImage = findViewById(R.id.imgThumb);
        captionEdit = findViewById(R.id.edtCaption);
        hashtagEdit = findViewById(R.id.edtHashtags);
        privateRadio = findViewById(R.id.rbPrivate);
        draftsText = findViewById(R.id.txtDrafts);
        postText = findViewById(R.id.txtPost);

        videoPath = getIntent().getStringExtra("video_path");
        isDraftVideo = getIntent().getBooleanExtra("isDraftVideo", false);
        if (isDraftVideo) {
            draftId = getIntent().getIntExtra("video_Draft_id", 0);
            // the caption edited in the draft list wins over the one typed here before
            String caption = getIntent().getStringExtra("caption");
            captionEdit.setText(caption == null || caption.contentEquals("") ? getIntent().getStringExtra("video_name") : caption);
            hashtagEdit.setText(getIntent().getStringExtra("hastags"));
            duration = getIntent().getStringExtra("duration");
            musicFile = getIntent().getStringExtra("music_file");
            musicOriginal = getIntent().getStringExtra("music_original");
            musicFlag = getIntent().getStringExtra("music_flag");
            musicId = session.getMusicid();
            musicName = session.getMusicname();
            musicAuthor = session.getMusicother();
            // AppPrefs holds the draft's Public or Private value; only the exact text "Private"
            // checks the box.
            privateRadio.setChecked(session.getViewvideo().contentEquals("Private"));
        } else {
            // the sound the recorder used; none gives the video its own original sound
            musicId = AppPaths.soundId == null ? "" : AppPaths.soundId;
        }

        // Glide decodes a frame of the local video file to show as the thumbnail.
        Glide.with(this).load(videoPath).into(thumbImage);

        hashtagAdapter = new HashtagSuggestionAdapter<>(context);
        hashtagEdit.setAdapter(hashtagAdapter);
        // Suggestions start after one typed character of a tag.
        hashtagEdit.setThreshold(1);
        hashtagEdit.setTokenizer(new HashtagTokenizer());
        // Suggestions appear only once this request answers; on a network error the list stays
        // empty.
        loadHashtags();

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        draftsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDraft();
            }
        });
        postText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadVideo();
            }
        });
    }

    public String viewVideo() {
        // The same string is sent to the server, stored in drafts and matched when a draft is
        // reopened.
        return privateRadio.isChecked() ? "Private" : "Public";
    }

    /**
     * Trending hashtags from the discover list, offered while typing after a '#'.
     */
    public void loadHashtags() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_discover.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("hashtag_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The '#' is dropped because the tokenizer's token starts after
                                // the '#'. Picking "travel" after typing "#tra" therefore keeps
                                // the single '#' already in the text.
                                hashtagAdapter.add(new Hashtag(jsonArray.getJSONObject(i).getString("hashtag").replace("#", "")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_SEARCHING");
    }

    public void uploadVideo() {
        // The dialog stays up until the response or the error listener dismisses it.
        progressDialog.show();
        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_upload_video.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // A false success keeps the user on this screen with the server's message, so
                    // they can try again.
                    if (jsonObject.getBoolean("success")) {
                        if (isDraftVideo) {
                            new DraftRepository(getApplicationContext()).deleteDraft(draftId);
                        }
                        // Only a successful post deletes the draft, so a failed upload keeps it.
                        openDashboard("post");
                    }
                } catch (JSONException e) {
                    // An unparsable answer leaves the screen as it is, with the dialog already
                    // dismissed.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, "Upload failed, please try again", Toast.LENGTH_LONG).show();
            }
        });
        request.addStringParam("user_id", session.getUsersId());
        request.addStringParam("video_name", captionEdit.getText().toString());
        request.addStringParam("hashtags", hashtagEdit.getText().toString());
        request.addStringParam("view_video", viewVideo());
        request.addStringParam("music_id", musicId);
        request.addFile("video", videoPath);
        // no retry: a second send would post the video twice
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_UPLOAD_VIDEO");
    }

    public void saveDraft() {
        DraftRepository repository = new DraftRepository(getApplicationContext());
        String caption = captionEdit.getText().toString();
        if (isDraftVideo) {
            // Edits the existing row in place with the same file path, then sets its caption again
            // by id.
            repository.updateDraft(draftId, videoPath, caption, session.getUsersId(), session.getUsername(), duration,
                    hashtagEdit.getText().toString(), viewVideo(), musicId, musicFile, musicName, musicAuthor,
                    musicOriginal, musicFlag);
            repository.updateCaption(caption, draftId);
        } else {
            // The recorder deletes its Vidtok.mp4 when the next recording starts, so the draft
            // keeps a copy of its own.
            File draftFile = new File(getFilesDir(), "draft_" + System.currentTimeMillis() + ".mp4");
            try {
                Files.copy(new File(videoPath).toPath(), draftFile.toPath());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Could not save the draft", Toast.LENGTH_SHORT).show();
                // Nothing is stored and the screen stays open when the copy fails.
                return;
            }
            repository.saveDraft(draftFile.getPath(), caption, session.getUsersId(), session.getUsername(), duration,
                    hashtagEdit.getText().toString(), viewVideo(), musicId, musicFile, musicName, musicAuthor,
                    musicOriginal, musicFlag);
        }
        // Passes an empty type, where a successful post passes "post".
        openDashboard("");
    }

    public void openDashboard(String type) {
        // DashboardFragment keeps its pager in a static field; it is cleared before the new
        // Dashboard starts.
        DashboardFragment.pager = null;
        Intent intent = new Intent(Post_Video_A.this, DashboardActivity.class);
        intent.putExtra("type", type);
        // Clearing the task drops every screen of the posting flow beneath, so Back from the
        // Dashboard can't return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The hashtag being typed is the text after the last '#' before the cursor, up to a space; a
     * picked suggestion is followed by a space.
     */
    public static class HashtagTokenizer implements MultiAutoCompleteTextView.Tokenizer {

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int start = cursor;
            // Walks back to just after the nearest '#'. In "fun #tra" with the cursor at 8, the
            // walk stops at 5 and gives "tra". With no '#' it reaches 0, and the whole text before
            // the cursor is the token.
            while (start > 0 && text.charAt(start - 1) != '#') {
                start--;
            }
            return start;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int end = cursor;
            // The tag ends at the first space at or after the cursor, or at the end of the text.
            while (end < text.length() && text.charAt(end) != ' ') {
                end++;
            }
            return end;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // The space ends the tag, so further typing falls outside it.
            return text + " ";
        }
    }
}
