/*
 * Searches the server for sounds matching the saved search text, lists them, plays a streamed
 * preview of a tapped sound, and on "done" downloads that sound and opens the recorder screen.
 * onCreateView calls loadSounds when the network is up; its response fills soundList and
 * setSoundAdapter binds it. The row click handler saves the chosen sound in AppPrefs and then
 * either previews it through playPreview or downloads it through downloadAndRecord. Player state
 * callbacks to onPlayerStateChanged switch the buttons on the row held in itemView, and stopPlayer
 * must run before a new player is built so the old one is released.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;
import com.sk.vidtok.Videoediting.Video_Recoder_B;

import app.adapter.SoundSearchAdapter;
import app.model.SoundItem;
import app.ui.progress.AppPaths;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundFragment extends Fragment implements Player.Listener {
    public Context context;
    public RecyclerView recyclerView;
    public ArrayList<SoundItem> soundList;
    public SoundSearchAdapter adapter;

    public AppPrefs session;
    /**
     * Holds the URL of the sound being previewed, or "none" when nothing is selected; playPreview
     * compares against it to tell a second tap on the same row from a new one.
     */
    public String selectedUrl = "none";
    public SimpleExoPlayer player;
    public DownloadRequest downloadTask;
    /**
     * Read only by the click handler: a preview starts only when this is null or its thread has
     * finished.
     */
    public Thread downloadThread;
    public ConstraintLayout noDataLayout;
    /**
     * Row view of the last previewed sound; every control toggle acts on this row, so with several
     * rows only the most recent one changes.
     */
    public View itemView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops and releases any preview, the same steps as stopPlayer, so
        // audio never keeps playing behind another screen.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.release();
        }
        showPlayButton();
    }

    /**
     * Posts the search to the server and rebuilds the list from the "musicdata" array in the JSON
     * reply.
     */
    public void loadSounds() {
        // The search text goes in the body built by getParams() below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_searching.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray musicArray = json.getJSONArray("musicdata");
                    // An empty array leaves the earlier soundList as it was and only shows the
                    // no-data layout; a non-empty one replaces the whole list.
                    if (musicArray.length() > 0) {
                        soundList.clear();
                        for (int i = 0; i < musicArray.length(); i++) {
                            JSONObject jsonObject = musicArray.getJSONObject(i);
                            SoundItem item = new SoundItem();
                            item.setMusicId(jsonObject.getString("music_id"));
                            item.setMusicName(jsonObject.getString("music_name"));
                            item.setMusicAuthor(jsonObject.getString("music_author"));
                            item.setMusicOriginal(jsonObject.getString("music_original"));
                            item.setMusicFileName(jsonObject.getString("music_file_name"));
                            item.setUserId(jsonObject.getString("user_id"));
                            item.setMusicUrl(jsonObject.getString("music_url"));
                            soundList.add(item);
                        }

                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    // The adapter and layout manager are recreated on every reply, whether or not
                    // any rows came back.
                    setSoundAdapter();
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                } catch (JSONException e) {
                    // A malformed reply or a missing key in any item aborts parsing; the list
                    // stays partly filled and the adapter is not rebound.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search_field", session.getSearchtxt());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_SEARCHING");
    }

    /**
     * Binds soundList to a new adapter whose click callback holds all selection logic.
     */
    public void setSoundAdapter() {
        adapter = new SoundSearchAdapter(context, soundList, new SoundSearchAdapter.SoundClickListener() {
            @Override
            public void onItemClick(View view, int pos, SoundItem item) {
                // The chosen sound is stored in AppPrefs on every tap, preview or done, so later
                // screens see the last tapped sound.
                session.setMusicother(item.getMusicAuthor());
                session.setMusicid(item.getMusicId());
                session.setMusicname(item.getMusicName());
                session.setMusicoriginal(item.getMusicOriginal());
                session.setMusicselect(true);

                // The done button stops any preview first, so playback does not overlap the
                // download dialog and recorder screen.
                if (view.getId() == R.id.done) {
                    stopPlayer();
                    downloadAndRecord(item.getMusicId(), item.getMusicName(), item.getMusicUrl());
                } else {
                    // Any other tap previews the sound, but only when no download thread is
                    // running; a live thread makes the tap do nothing beyond saving the selection.
                    if (downloadThread != null && !downloadThread.isAlive()) {
                        stopPlayer();
                        playPreview(view, item);
                    } else if (downloadThread == null) {
                        stopPlayer();
                        playPreview(view, item);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("WrongConstant")
    public void showPlayingControls() {
        if (itemView != null) {
            itemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            itemView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on STATE_BUFFERING. It has no null check because the player listener is added in
     * playPreview only after itemView has been set.
     */
    public void showLoadingControls() {
        itemView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        itemView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    /**
     * Pauses, detaches this fragment so no more state callbacks reach the row, releases the
     * player, and then resets the row to its play button.
     */
    public void stopPlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.release();
        }
        showPlayButton();
    }

    /**
     * Resets the current row to its idle look: play visible, spinner, pause and done hidden.
     */
    public void showPlayButton() {
        if (itemView != null) {
            itemView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            itemView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            itemView.findViewById(R.id.done).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sound, container, false);
        context = getActivity();
        session = new AppPrefs(context);
        // The downloader is initialised here, before any row can be tapped, because
        // downloadAndRecord depends on it.
        PRDownloader.initialize(context);
        soundList = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recy_sound);
        noDataLayout = rootView.findViewById(R.id.CnNoData);

        // Without a connection no request is sent, and the list and no-data layout stay as
        // inflated.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadSounds();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Starts or stops a preview for the tapped row. The click handler has already called
     * stopPlayer, so the old player is released first. Example: tap A plays A and sets selectedUrl
     * to A; tapping A again sets "none" and starts nothing, so playback stays stopped; tapping B
     * then builds a new player for B.
     */
    public void playPreview(View view, SoundItem item) {
        itemView = view;
        if (selectedUrl.equals(item.getMusicUrl())) {
            selectedUrl = "none";
        } else {
            selectedUrl = item.getMusicUrl();
            String musicId = item.getMusicId();
            // A fresh player is built for each preview, streaming the URL as a progressive source,
            // and this fragment is added as listener before playback starts.
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(
                    DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory())).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VIDTOK"));
            player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(item.getMusicUrl()))));
            player.addListener(this);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Shows a blocking dialog, downloads the sound to the fixed path in AppPaths, and on success
     * opens the recorder with the sound's name and id.
     */
    public void downloadAndRecord(final String musicId, final String musicName, final String musicUrl) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.show();
        // Every sound is saved under the same folder and file name, so the recorder finds the
        // chosen sound at a known path.
        downloadTask = PRDownloader.download(musicUrl, AppPaths.soundFolder, AppPaths.soundFileName).build();
        downloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });

        downloadTask.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        });

        downloadTask.setOnCancelListener(new OnCancelListener() {
        });

        downloadTask.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
            }
        });

        downloadTask.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The extras tell the recorder that a sound is selected and which one; the custom
                // transition runs as it opens.
                dialog.dismiss();
                Intent intent = new Intent(SoundFragment.this.getActivity(), Video_Recoder_B.class);
                intent.putExtra("isSelected", "yes");
                intent.putExtra("sound_name", musicName);
                intent.putExtra("sound_id", musicId);
                SoundFragment.this.startActivity(intent);
                SoundFragment.this.getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            }

            @Override
            public void onError(Error error) {
                // On failure only the dialog is closed; the user stays on the list with no
                // message.
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps player states to the row controls: buffering shows the spinner, ready shows pause and
     * done, ended shows play again; other states leave the row unchanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING)
            showLoadingControls();
        else if (playbackState == Player.STATE_READY)
            showPlayingControls();
        else if (playbackState == Player.STATE_ENDED)
            showPlayButton();
    }

}
