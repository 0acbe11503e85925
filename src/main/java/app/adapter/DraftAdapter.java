/*
 * Lists saved video drafts with a thumbnail, date, editable caption and a checkbox used in
 * multi-select mode. Row state lives in VideoItem2 flags (inSelectionMode, selected) and is
 * mirrored into the static DraftListActivity.drafts list, whose static buttons and labels this
 * adapter toggles directly. Ticking boxes counts selections, and dropping back to zero leaves
 * selection mode through exitSelectionMode; removeSelectedDrafts deletes flagged entries from the
 * activity's list. Tapping a thumbnail opens Post_Video_A with the draft's data, while the caption
 * button saves a new caption through DraftRepository.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.drafts.Draft;
import app.drafts.DraftRepository;
import app.model.VideoItem2;
import app.util.AppPrefs;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.sk.vidtok.Activity.DraftListActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Videoediting.Video_Recording.Post_Video_A;

import java.util.ArrayList;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    public Context context;
    public ArrayList<VideoItem2> drafts;
    /**
     * Number of boxes ticked during the current selection session; reaching zero ends selection
     * mode.
     */
    public int selectedCount=0;
    public AppPrefs prefs;
    public DraftRepository dbHelper;

    public DraftAdapter(Context context, ArrayList<VideoItem2> drafts)
    {
        this.context=context;
        this.drafts=drafts;
        // The repository persists caption edits; prefs carries music and view data to the posting
        // screen.
        dbHelper= new DraftRepository(context);
        prefs=new AppPrefs(context);
    }
    @Override
    public DraftAdapter.DraftHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_draft,parent, false);
        return new DraftHolder(row);
    }

    @Override
    public void onBindViewHolder(final DraftHolder holder, final int position)
    {
        final VideoItem2 item=drafts.get(position);
        holder.dateText.setText(item.date);
        Glide.with(context).load(item.thumbnailUrl).into(holder.videoImage);
        // The checkbox shows only in selection mode and is rebound from the item's selected flag,
        // so a recycled row neither keeps a stale tick nor loses a tick of its own.
        holder.checkBox.setVisibility(item.inSelectionMode? View.VISIBLE :View.GONE);
        if (item.inSelectionMode)
            holder.checkBox.setChecked(item.selected);
        else
            holder.checkBox.setChecked(false);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // already the new state.
                if (holder.checkBox.isChecked())
                {
                    selectedCount++;
                    item.selected=true;
                    DraftListActivity.drafts.get(position).selected=true;
                    holder.checkBox.setChecked(true);
                    // Any tick shows the shared delete button; only exitSelectionMode hides it
                    // again.
                    DraftListActivity.deleteButton.setVisibility(View.VISIBLE);

                }
                else
                {
                    selectedCount--;
                    item.selected=false;
                    DraftListActivity.drafts.get(position).selected=false;
                    holder.checkBox.setChecked(false);

                }
                // Example: ticking two rows brings the count to 2, unticking both brings it to 0,
                // and selection mode ends for every row.
                if (selectedCount == 0) {
                    exitSelectionMode();
                    selectedCount = 0;
                }
            }
        });
        holder.captionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty caption is refused with a toast; otherwise the text is saved under the
                // draft's id and copied to the item so a later rebind keeps it.
                if (holder.captionEdit.getText().toString().contentEquals(""))
                {
                    Toast.makeText(context,"Please add caption",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Draft serves only to carry the caption text into the repository call.
                    Draft draft=new Draft();
                    draft.setCaption(holder.captionEdit.getText().toString());
                    dbHelper.updateCaption(draft.getCaption(),item.id);
                    item.caption=draft.getCaption();
                    holder.captionEdit.setText(""+draft.getCaption());
                }
            }
        });
        // Rebinding overwrites the field, so unsaved typing in a recycled row is replaced by the
        // item's stored caption.
        holder.captionEdit.setText(item.caption);
        holder.videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draft data goes to the posting screen as extras, while music and view details go
                // through AppPrefs; the "" + prefix turns a null field into the text "null".
                Intent intent=new Intent(context, Post_Video_A.class);
                intent.putExtra("isDraftVideo",true);
                intent.putExtra("video_Draft_id",item.id);
                intent.putExtra("hastags",item.hashtags);
                intent.putExtra("video_path",item.videoFile);
                intent.putExtra("caption",item.caption);
                intent.putExtra("video_name",item.videoName);
                intent.putExtra("duration",item.duration);
                intent.putExtra("music_original",item.musicOriginal);
                intent.putExtra("music_flag",item.musicFlag);
                intent.putExtra("music_file",item.musicFile);
                prefs.setViewvideo(""+item.viewVideo);
                prefs.setMusicname(""+item.musicName);
                prefs.setMusicother(""+item.musicAuthor);
                prefs.setMusicid(""+item.musicId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /**
     * Removes selected drafts from the list
     */
    public void removeSelectedDrafts() {
        if (DraftListActivity.drafts != null) {
            // After a removal the next entry slides into index i, so i is stepped back to test it;
            // e.g. with entries 1 and 2 selected, 1 is removed, the old 2 becomes 1 and is removed
            // on the next pass.
            for (int i = 0; i < DraftListActivity.drafts.size(); i++) {
                if (DraftListActivity.drafts.get(i).selected) {
                    DraftListActivity.drafts.remove(i);
                    notifyItemRemoved(i);
                    // Rebinds rows from the removal point onward so later rows pick up their new
                    // positions.
                    notifyItemRangeChanged(i, DraftListActivity.drafts.size());
                    i--;
                }
            }

            /*
             * If no more drafts are available, close this activity
             */
            if (DraftListActivity.drafts.size() <= 0) {
                DraftListActivity.instance.finish();
            }
        }
    }

    /**
     * Exits selection mode for drafts
     */
    @SuppressLint("RestrictedApi")
    public void exitSelectionMode() {
        // Only the mode flag is cleared; selected flags stay set, and bind unticks boxes outside
        // selection mode. The activity's buttons return to their normal state and
        // notifyDataSetChanged rebinds every row so the checkboxes hide.
        if (drafts != null) {
            if (drafts.size() > 0) {
                for (VideoItem2 draft: drafts){
                    draft.inSelectionMode = false;
                    DraftListActivity.unselectAllText.setVisibility(View.GONE);
                    DraftListActivity.deleteButton.setVisibility(View.GONE);
                    DraftListActivity.selectAllText.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The holder's own row click handler does nothing; row actions come from listeners set on
     * child views in onBindViewHolder.
     */
    public class  DraftHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView videoImage;
        public TextView captionLabel, dateText;
        public TextInputEditText captionEdit;
        public CheckBox checkBox;
        public DraftHolder(View itemView) {
            super(itemView);
            videoImage= itemView.findViewById(R.id.imgVideoIN);
            ImageView addIcon=itemView.findViewById(R.id.edtcaption);
            captionLabel = itemView.findViewById(R.id.txtAddCaption);
            captionEdit = itemView.findViewById(R.id.edtDraftCaption);
            dateText = itemView.findViewById(R.id.txtDatss);
            checkBox = itemView.findViewById(R.id.checkIsSelected);

            this.itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
