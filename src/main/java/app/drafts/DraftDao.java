package app.drafts;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

/**
 * Data access for the DraftsEntity table; DraftDaoImpl holds the SQL. Rows are found by their
 * Video_ID, the draft's id.
 */
public interface DraftDao {
    /**
     * Takes the draft's Video_ID, not the row id that insert returns.
     */
    LiveData<Draft> observeDraft(int videoId);

    /**
     * Returns the new row id.
     */
    Long insert(Draft draft);

    /**
     * id picks the row to update. The caption is not among these values; updateCaption sets it.
     */
    void updateDraft(String videoFile, String videoName, String userId, String username,
                     String duration, String hashtags, String viewVideo, String musicId,
                     String musicFile, String musicName, String musicAuthor,
                     String musicOriginal, String musicFlag, Date createdAt, int id);

    void updateCaption(String caption, int videoId);

    void deleteById(int videoId);

    /**
     * Removes every row whose Video_ID is in the list.
     */
    void deleteByIds(List<Integer> videoId);

    /**
     * The user's drafts, newest first.
     */
    LiveData<List<Draft>> observeDrafts(String userId);
}
