/*
 * Lists the current user's saved drafts, lets the user select all or none, and deletes the
 * selected ones. onCreate creates a DraftRepository and resets the shared static drafts list and
 * instance. It then calls initViews, which finds views, attaches listeners and calls loadDrafts to
 * observe the repository's drafts for the user's id. Each time the observer fires, it rebuilds
 * drafts as VideoItem2 rows and attaches a new DraftAdapter. Selection lives in each row's
 * selected flag; markAllSelected and clearSelection set every flag and swap the texts and
 * delete-button visibility. Delete gathers the flagged ids, removes them from the database, then
 * asks the adapter to drop them.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DraftAdapter;
import app.model.VideoItem2;
import app.util.AppPrefs;
import app.drafts.Draft;
import app.drafts.DraftRepository;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sk.vidtok.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows list of all drafts.
 */
public class DraftListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so these views can be reached without a reference to the activity. Each onCreate
     * replaces them through initViews.
     */
    public static TextView selectAllText, unselectAllText;
    public int selectionMode = 0;
    public ImageView closeButton;
    public static FloatingActionButton deleteButton;
    public RecyclerView draftList;
    public Context context;
    /**
     * Static and replaced with a new list in each onCreate. markAllSelected, clearSelection and
     * the delete listener all read this same list.
     */
    public static ArrayList<VideoItem2> drafts;
    public AppPrefs session;
    public DraftAdapter adapter;
    public static DraftListActivity instance;
    public VideoItem2 currentDraft;

    public DraftRepository database;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            // selectionMode starts at 0, so the first close-icon click through this method only
            // raises it to 1 and clears the selection. Every later click goes back.
            if(selectionMode == 0) {
                selectionMode++;
                clearSelection();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list);
        context = DraftListActivity.this;
        session = new AppPrefs(context);
        database = new DraftRepository(getApplicationContext());
        drafts = new ArrayList<>();
        instance = this;
        initViews();
    }

    /**
     * To load draft videos from database
     * */
    public void loadDrafts() {
        // The observer is bound to this activity's lifecycle, so it delivers only while the screen
        // is active and is removed when the screen is destroyed.
        new DraftRepository(DraftListActivity.this).observeDrafts(session.getUsersId()).observe(DraftListActivity.this, new Observer<List<Draft>>() {
            @Override
            public void onChanged(List<Draft> savedDrafts) {
                drafts.clear(); // Each delivery holds the whole list.
                // With no drafts, only the draft-show flag is cleared. The adapter and layout
                // already on the RecyclerView are left as they were.
                if (savedDrafts.size() > 0) {
                    for (int i = 0; savedDrafts.size() > i; i++) {
                        Draft draft = savedDrafts.get(i);
                        currentDraft = new VideoItem2();
                        // Every row gets the same count; for example, three saved drafts give each
                        // item a totalCount of 3.
                        currentDraft.totalCount = savedDrafts.size(); // Total number of drafts
                        currentDraft.id = draft.getId();
                        currentDraft.videoFile = draft.getVideoFile();
                        currentDraft.caption = draft.getCaption();
                        currentDraft.videoName = draft.getVideoName();
                        currentDraft.userId = draft.getUserId();
                        currentDraft.username = draft.getUsername();
                        currentDraft.duration = draft.getDuration();
                        currentDraft.hashtags = draft.getHashtags();
                        currentDraft.viewVideo = draft.getViewVideo();

                        currentDraft.musicId = draft.getMusicId();
                        currentDraft.musicFile = draft.getMusicFile();
                        currentDraft.musicName = draft.getMusicName();
                        currentDraft.musicAuthor = draft.getMusicAuthor();
                        currentDraft.musicOriginal = draft.getMusicOriginal();
                        currentDraft.musicFlag = draft.getMusicFlag();
                        // The thumbnail field gets the video file path itself, not a separate
                        // image.
                        currentDraft.thumbnailUrl = draft.getVideoFile();
                        currentDraft.selected = false;
                        currentDraft.date = "" + DraftRepository.formatDate(draft.getCreatedAt());
                        currentDraft.isDraft = true;
                        currentDraft.likeCount = "0";
                        currentDraft.commentsCount = "0";

                        // This is set true once per draft inside the loop, so the flag ends true
                        // whenever at least one draft exists.
                        session.setDraftshow(true);
                        drafts.add(currentDraft);
                        Log.d("Dates", "" + DraftRepository.formatDate(draft.getCreatedAt()));

                    }

                    // A new adapter is made on every non-empty delivery, over the same drafts list
                    // that the select and delete code reads.
                    adapter = new DraftAdapter(context, drafts);

                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    draftList.setLayoutManager(layoutManager);
                    draftList.setAdapter(adapter);
                } else {
                    session.setDraftshow(false);
                }
            }
        });
    }

    /**
     * To clear the selection
     * */
    public void clearSelection() {
        // For a null or empty list nothing happens, not even the visibility change. When rows
        // exist, an adapter exists too, because drafts is only filled right before one is created.
        if(drafts!=null && drafts.size()>0) {
            for(VideoItem2 draft : drafts) {
                draft.selected = false;
                selectAllText.setVisibility(View.VISIBLE);
                unselectAllText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * To initialize the views
     * */
    public void initViews() {
        closeButton = findViewById(R.id.imgClose);
        selectAllText = findViewById(R.id.txtSelectAll);
        unselectAllText = findViewById(R.id.txtUnSelectAll);
        deleteButton = findViewById(R.id.floating_action_button_delete);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        draftList = findViewById(R.id.draftList);

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter!=null) {
                    markAllSelected();
                }
            }
        });

        unselectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter!=null) {
                    clearSelection();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects ids of rows whose selected flag is set (ticked, or by select-all).
                ArrayList<Integer> selectedIds = new ArrayList<>();
                for(int i=0; drafts.size() > i; i++) {
                    if (drafts.get(i).selected) {
                        selectedIds.add(drafts.get(i).id);
                    }
                }

                // Ids are removed from storage first, then from the adapter. With nothing
                // selected, an empty list is passed to deleteDrafts.
                database.deleteDrafts(selectedIds);
                adapter.removeSelectedDrafts();
            }
        });

        loadDrafts();
    }

    /**
     * To mark all items as selected
     * */
    public final void markAllSelected() {
        // Marks all drafts for deletion and shows the delete button.
        if(drafts!=null && drafts.size()>0) {
            for(VideoItem2 draft : drafts) {
                draft.selected = true;
                selectAllText.setVisibility(View.GONE);
                unselectAllText.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }

            // notifyDataSetChanged redraws all rows so that each one shows its new selected state.
            adapter.notifyDataSetChanged();
        }
    }
}
