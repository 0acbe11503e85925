/*
 * Opens a Room DraftDatabase file and gives screens simple calls to save, update, re-caption,
 * delete and observe drafts. Each write runs in its own AsyncTask, so the DAO's blocking calls
 * stay off the main thread. Save and update then show a toast on the main thread, while caption
 * and delete changes finish silently. Reads return the DAO's LiveData directly, which refreshes
 * itself after these writes change the table.
 */
package app.drafts;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sk.vidtok.DraftDatabase.DraftDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DraftRepository {
    public Context context;
    public DraftDatabase database;
    public String databaseName = "db_draft.db";

    /**
     * Each repository builds its own database instance. fallbackToDestructiveMigration lets Room
     * drop and recreate the tables when the schema version changes and no migration is given,
     * which erases saved drafts.
     */
    public DraftRepository(Context context) {
        this.context = context;

        RoomDatabase.Builder<DraftDatabase> builder = Room.databaseBuilder(context, DraftDatabase.class, databaseName);
        builder.fallbackToDestructiveMigration();
        this.database = builder.build();
    }

    public void saveDraft(String videoFile, String videoName, String userId, String username,
                          String duration, String hashtags, String viewVideo, String musicId, String musicFile, String musicName,
                          String musicAuthor, String musicOriginal, String musicFlag) {
        Draft draft = new Draft();
        draft.setVideoFile(videoFile);
        draft.setVideoName(videoName);
        // The posting screen's caption is the video's name; the draft list shows and edits Caption.
        draft.setCaption(videoName);
        draft.setUserId(userId);
        draft.setUsername(username);
        draft.setDuration(duration);
        draft.setHashtags(hashtags);
        draft.setViewVideo(viewVideo);
        draft.setMusicId(musicId);
        draft.setMusicFile(musicFile);
        draft.setMusicName(musicName);
        draft.setMusicAuthor(musicAuthor);
        draft.setMusicOriginal(musicOriginal);
        draft.setMusicFlag(musicFlag);
        // createdAt and modifiedAt come from two separate clock reads, so they can differ by a few
        // milliseconds.
        draft.setCreatedAt(currentTime());
        draft.setModifiedAt(currentTime());
        // Returns before the row is written, because the insert runs as a background task. A
        // caller that needs the saved draft must observe the drafts instead of reading right after
        // this call.
        insertDraft(draft);
    }

    public LiveData<Draft> observeDraft(int id) {
        return database.draftDao().observeDraft(id);
    }

    public void updateDraft(int id, String videoFile, String videoName, String userId, String username,
                            String duration, String hashtags, String viewVideo, String musicId, String musicFile, String musicName,
                            String musicAuthor, String musicOriginal, String musicFlag) {
        Draft draft = new Draft();
        draft.setVideoFile(videoFile);
        draft.setVideoName(videoName);
        draft.setUserId(userId);
        draft.setUsername(username);
        draft.setDuration(duration);
        draft.setHashtags(hashtags);
        draft.setViewVideo(viewVideo);
        draft.setMusicId(musicId);
        draft.setMusicFile(musicFile);
        draft.setMusicName(musicName);
        draft.setMusicAuthor(musicAuthor);
        draft.setMusicOriginal(musicOriginal);
        draft.setMusicFlag(musicFlag);
        // Sets created_at to now on every update, so the edited draft moves to the top of the
        // newest-first list from observeDrafts.
        draft.setCreatedAt(currentTime());
        draft.setModifiedAt(currentTime());
        // Only the values listed in the DAO's UPDATE are passed on; the Draft built above just
        // carries them.
        updateDraftFields(draft.getVideoFile(), draft.getVideoName(), draft.getUserId(), draft.getUsername(),
                draft.getDuration(), draft.getHashtags(), draft.getViewVideo(), draft.getMusicId(), draft.getMusicFile(),
                draft.getMusicName(), draft.getMusicAuthor(), draft.getMusicOriginal(), draft.getMusicFlag(),
                draft.getCreatedAt(), id);
    }

    // Reformats a date as day, short month name and year.
    public static String formatDate(Date date) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy");
            // Formats the date and parses it back with the same pattern, which drops the
            // milliseconds, then prints only day, month abbreviation and year. Null is returned
            // only when that parse throws ParseException.
            Date formattedDate = formatter.parse(formatter.format(date));
            SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
            return newFormat.format(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Date currentTime() {
        // Reads the current time from a default-zone Calendar; the Date returned has the same
        // instant as the system clock.
        return Calendar.getInstance().getTime();
    }

    public void insertDraft(Draft draft) {
        class Insert extends AsyncTask<Void, Void, Void> {

            @Override
            public Void doInBackground(Void... voids) {
                // Runs on a background thread; the task object keeps the draft it was created
                // with.
                database.draftDao().insert(draft);
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // onPostExecute runs on the main thread and only after doInBackground returns
                // normally, so a failed insert shows no toast.
                Toast.makeText(context, "Draft Save Successfully", Toast.LENGTH_SHORT).show();
            }
        }
        new Insert().execute();
    }

    public void updateDraftFields(String videoFile, String videoName, String userId, String username,
                                  String duration, String hashtags, String viewVideo, String musicId, String musicFile,
                                  String musicName, String musicAuthor, String musicOriginal, String musicFlag,
                                  Date createdAt, int id) {
        class Update extends AsyncTask<Void, Void, Void> {

            @Override
            public Void doInBackground(Void... voids) {
                // All fifteen values are captured when the task is created, so changing the
                // caller's objects afterwards does not affect what is written.
                database.draftDao().updateDraft(videoFile, videoName, userId, username, duration, hashtags, viewVideo, musicId, musicFile, musicName,
                        musicAuthor, musicOriginal, musicFlag, createdAt, id);
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                Toast.makeText(context, "Draft Updated Successfully", Toast.LENGTH_SHORT).show();
            }
        }
        new Update().execute();
    }

    public void updateCaption(String caption, int id) {
        class Update extends AsyncTask<Void, Void, Void> {

            @Override
            public Void doInBackground(Void... voids) {
                // No completion callback is defined, so the caller gets no sign that the caption
                // was saved; observers of the draft see the change through LiveData.
                database.draftDao().updateCaption(caption, id);
                return null;
            }
        }
        new Update().execute();
    }

    public void deleteDraft(int id) {
        if (observeDraft(id) != null) {
            class Delete extends AsyncTask<Void, Void, Void> {

                @Override
                public Void doInBackground(Void... voids) {
                    // Deletes the row with this id on a background thread. An id with no matching
                    // row deletes nothing.
                    database.draftDao().deleteById(id);
                    return null;
                }
            }
            new Delete().execute();
        }
    }

    public void deleteDrafts(ArrayList<Integer> ids) {
        class Delete extends AsyncTask<Void, Void, Void> {

            @Override
            public Void doInBackground(Void... voids) {
                // The list is read on the background thread, so the caller must not change it
                // after this call returns.
                database.draftDao().deleteByIds(ids);
                return null;
            }
        }
        new Delete().execute();
    }

    public LiveData<List<Draft>> observeDrafts(String userId) {
        // The LiveData emits this user's drafts newest first and queries again after each write to
        // DraftsEntity.
        return database.draftDao().observeDrafts(userId);
    }

}
