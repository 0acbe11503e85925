/*
 * Lets the user search a server's music catalog, lists the results vertically, and when a row is
 * tapped saves that sound as the selection, downloads its audio, and finishes with the sound's
 * name and id as the activity result. onCreate wires the views and runs one search with whatever
 * the search box holds. searchSounds posts the query, refills the static soundList and attaches
 * this activity as the adapter's item listener, so taps come back to onItemClick. onItemClick
 * stops the adapter's shared preview MediaPlayer before downloadAndReturnSound runs. Player state
 * callbacks switch the play, loading, pause and done views inside playerItemView.
 */
package com.sk.vidtok.Videoediting.SoundLists;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.AppPaths;
import app.sound.adapter.SoundAdapter;
import app.model.SoundItem;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.OnItemClickListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.request.StringRequest;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;
import com.wonderkiln.camerakit.CameraView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundList_Main_A extends AppCompatActivity implements View.OnClickListener, Player.Listener, OnItemClickListener {

    public Context context;
    public AppPrefs session;
    /**
     * Static and replaced by a fresh list on every onCreate; searchSounds clears and refills it
     * and onItemClick indexes it by adapter position, so its order must match the rows shown.
     */
    public static ArrayList<SoundItem> soundList;
    public static RecyclerView soundRecyclerView;
    public SoundAdapter soundAdapter;
    public EditText searchEditText;
    public ImageView closeSearchButton;
    public TextView cancelTextView;
    public SimpleExoPlayer exoPlayer;
    /**
     * Row whose play, loading, pause and done views the player callbacks toggle; showLoading reads
     * it without a null check, so it has to be set before buffering is reported.
     */
    public View playerItemView;
    /**
     * Keeps the latest download reachable after downloadAndReturnSound returns.
     */
    public DownloadRequest requestTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list_main);
        context = SoundList_Main_A.this;
        session = new AppPrefs(this.context);
        soundList = new ArrayList<>();
        searchEditText = findViewById(R.id.edt_search_souundlist);
        cancelTextView = findViewById(R.id.txtCancel);

        CameraView cameraView = findViewById(R.id.camera);

        soundRecyclerView = findViewById(R.id.listviewSound);
        closeSearchButton = findViewById(R.id.btnCloseSearch);
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged with length 0, which hides this button
                // again.
                searchEditText.setText("");
                hideKeyboard(SoundList_Main_A.this);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button is shown only while the box holds at least one character.
                if (charSequence.length() > 0) {
                    closeSearchButton.setVisibility(View.VISIBLE);
                } else {
                    closeSearchButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        findViewById(R.id.Goback).setOnClickListener(this);
        // The Cancel text and the back arrow (handled in onClick) both leave through
        // onBackPressed.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        c.k.a.a.b_2.b_3 materialDesignController = new c.k.a.a.b_2.b_3(context);
        materialDesignController.a(false);
        materialDesignController.b(false);
        materialDesignController.a(Gravity.END);
        materialDesignController.a();
        // PRDownloader has to be initialized before downloadAndReturnSound calls
        // PRDownloader.download.
        PRDownloader.initialize(this.context);
        // Vertical, top-to-bottom list with a fixed size and item prefetch turned off.
        soundRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        soundRecyclerView.setNestedScrollingEnabled(false);
        soundRecyclerView.setHasFixedSize(true);
        soundRecyclerView.getLayoutManager().setItemPrefetchEnabled(false);
        searchEditText = findViewById(R.id.edt_search_souundlist);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new request; other actions return
                // false so the default handling still runs, and typing by itself only toggles the
                // clear button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSounds();
                    return true;
                }
                return false;
            }
        });
        // First load, using the search box's current text as the query.
        searchSounds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayer player = SoundAdapter.player;
        // Releases the adapter's shared preview player and clears the static reference, but only
        // when it is playing; a paused player is left untouched.
        if (player != null && player.isPlaying()) {
            SoundAdapter.player.stop();
            SoundAdapter.player.release();
            SoundAdapter.player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback, detaches this activity as listener so no more state callbacks reach the
        // row views, then frees the player.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.removeListener(SoundList_Main_A.this);
            exoPlayer.release();
        }
    }

    @SuppressLint("WrongConstant")
    public void showPlaybackControls() {
        // Called on STATE_READY: hides the spinner and shows pause and done for the active row.
        if (playerItemView != null) {
            playerItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            playerItemView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            playerItemView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        // Called on STATE_BUFFERING: swaps the play button for the spinner.
        playerItemView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        playerItemView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    public void searchSounds() {
        // POST request; the search text is sent as "music_search"
        StringRequest musicListRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_getallmusic.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Expects an object with a "music_data" array whose entries each carry all
                    // eight string keys; a non-JSON body or any missing key throws, and the catch
                    // below only prints the trace, so the list can be left cleared or partly
                    // filled with the adapter not notified.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray musicArray = jsonObject.getJSONArray("music_data");

                    // Clearing first makes each response replace the previous results instead of
                    // appending to them.
                    soundList.clear();
                    for (int i = 0; i < musicArray.length(); i++) {
                        SoundItem soundItem = new SoundItem();
                        JSONObject object = musicArray.getJSONObject(i);
                        soundItem.setMusicId(object.getString("music_id"));
                        soundItem.setMusicAuthor(object.getString("music_author"));
                        soundItem.setMusicFileName(object.getString("music_file_name"));
                        soundItem.setMusicName(object.getString("music_name"));
                        soundItem.setMusicOriginal(object.getString("music_original"));
                        soundItem.setUserId(object.getString("user_id"));
                        soundItem.setCreated(object.getString("created"));
                        soundItem.setMusicUrl(object.getString("music_url"));
                        soundList.add(soundItem);
                    }
                    // The adapter is created on the first successful response; later responses
                    // only notify it that the shared list changed.
                    if (soundAdapter == null) {
                        soundAdapter = new SoundAdapter(context, soundList);
                        soundRecyclerView.setAdapter(soundAdapter);
                    } else {
                        soundAdapter.notifyDataSetChanged();
                    }
                    // Set after every load so row taps are routed to onItemClick.
                    soundAdapter.setListener(SoundList_Main_A.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("gffg", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("music_search", searchEditText.getText().toString());

                return params;
            }
        };
        // Queued with a tag so requests from this screen can be cancelled together by that tag.
        AppController.getInstance().addToRequestQueue(musicListRequest, "VIDTOK_ACTIVITY");
    }

    public void showPlayButton() {
        // Called on STATE_ENDED: returns the row to its idle look with only the play button
        // visible.
        if (playerItemView != null) {
            playerItemView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            playerItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            playerItemView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            playerItemView.findViewById(R.id.done).setVisibility(View.GONE);
        }
    }

    // hide the keyboard after done editing in edittext
    public void hideKeyboard(Activity activity) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so getWindowToken has an object to be called
        // on.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Goback) {
            onBackPressed();
        }
    }

    /**
     * Shows a modal "Please Wait..." dialog while audioUrl downloads; the target directory and
     * file name come from AppPaths and don't depend on which sound was chosen.
     */
    public void downloadAndReturnSound(final String soundId, final String soundName, final String audioUrl) {

        final ProgressDialog progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        DownloadRequest requestTask = PRDownloader.download(audioUrl, AppPaths.downloadDir, AppPaths.downloadFileName).build();

        requestTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });

        requestTask.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        });

        requestTask.setOnCancelListener(new OnCancelListener() {});

        requestTask.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
            }
        });
        // Stored in the field as well, so the request outlives this method's local variable.
        this.requestTask = requestTask;
        // once the download finishes, return the chosen sound to the caller
        this.requestTask.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                progressDialog.dismiss();
                Intent resultIntent = new Intent();
                // The caller receives isSelected "yes" plus the sound's name and id, with
                // RESULT_OK.
                resultIntent.putExtra("isSelected", "yes");
                resultIntent.putExtra("sound_name", soundName);
                resultIntent.putExtra("sound_id", soundId);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                // Called right after finish so the closing uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);

            }

            @Override
            public void onError(Error error) {
                // On failure the dialog closes and no result is set, so the list stays open and
                // the user can tap again.
                progressDialog.dismiss();

            }
        });

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Maps player states to row views; STATE_IDLE has no branch and changes nothing.
        if (playbackState == Player.STATE_BUFFERING) {
            showLoading();
        } else if (playbackState == Player.STATE_READY) {
            showPlaybackControls();
        } else if (playbackState == Player.STATE_ENDED) {
            showPlayButton();
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes soundList directly, so it must be the row's position in the list the adapter
        // was built from.
        SoundItem sound = soundList.get(pos);
        // The choice is written to preferences before the download starts, so it is kept even when
        // the download fails.
        session.setMusicid(sound.getMusicId());
        session.setMusicname(sound.getMusicName());
        session.setSelectedMusicFileName(sound.getMusicFileName());
        session.setSelectedMusicUrl(sound.getMusicUrl());
        session.setMusicselect(true);
        MediaPlayer player = SoundAdapter.player;
        // Stops any preview still playing so it doesn't keep sounding during the download or after
        // the activity finishes.
        if (player != null && player.isPlaying()) {
            SoundAdapter.player.stop();
            SoundAdapter.player.release();
            SoundAdapter.player = null;
        }
        downloadAndReturnSound(sound.musicId, sound.musicName, sound.musicUrl);
    }
}
