/*
 * Drives the posting flow through the app's own screens and checks the result on the backend or in
 * the drafts database. openPostScreen writes a small file to external storage, serves it through
 * DeviceVideos under the media-store authority, and walks from the recorder to the gallery, the
 * preview and the post screen. A test then either posts, checked by asking the backend for user
 * 1's videos, or saves a draft, reached from the first tile of the Me tab's video grid and checked
 * through DraftRepository. openMeWithTheServerFirst holds back the app's disk reads until the
 * server's videos show, and resets the executor delegate in a finally block so later tests run
 * normally.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import app.drafts.Draft;
import app.drafts.DraftRepository;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.DraftListActivity;
import com.sk.vidtok.Videoediting.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.sk.vidtok.Videoediting.Video_Recording.Post_Video_A;
import com.sk.vidtok.Videoediting.Video_Recording.Preview_Video_REcord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J48 post a video; L1 drafts: save, list, edit the caption, delete, open one to post. */
// A phone's height: on Robolectric's default 470dp screen the profile header leaves the grid none.
@Config(qualifiers = "w360dp-h780dp")
public class PostVideoTest extends AppTest {

    @Test
    public void aPostedVideoShowsInTheUsersVideos() throws Exception {
        // openPostScreen signs in as user 1 through RecorderTest.openRecorder, which is why the
        // backend is asked about user_id 1 below.
        Post_Video_A post = openPostScreen();
        post.captionEdit.setText("Kite festival");
        post.hashtagEdit.setText("#kites #sky");
        post.findViewById(R.id.txtPost).performClick();

        // Waiting for any toast and then asserting its text makes a different toast, such as an
        // error, fail with its own words instead of timing out.
        waitFor("the upload", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video Uploaded", ShadowToast.getTextOfLatestToast());
        next(DashboardActivity.class);
        // Asks the backend directly for user 1's own videos with an empty last_no; index 0 is
        // taken as the newest, so the video just posted is expected first.
        String mine = ask("vidtok_videodata_user_wise.php", "user_id", "1", "video_user_id", "1", "last_no", "")
                .getJSONArray("videodata").getJSONObject(0).toString();
        // The whole JSON object is the assertion message, so a failure shows exactly what the
        // server stored.
        assertTrue(mine, mine.contains("Kite festival") && mine.contains("#kites #sky"));
    }

    @Test
    public void aSavedDraftIsListedRenamedAndDeleted() {
        Post_Video_A post = openPostScreen();
        post.captionEdit.setText("Rainy street");
        // txtDrafts keeps the video as a local draft and returns to the Dashboard instead of
        // uploading.
        post.findViewById(R.id.txtDrafts).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        // The drafts read is held back until the server's videos fill the grid, so the drafts tile
        // must still appear after that order of arrival.
        openMeWithTheServerFirst(dashboard);
        DraftListActivity drafts = tapDrafts(dashboard);

        RecyclerView list = drafts.findViewById(R.id.draftList);
        waitFor("the draft list", () -> list.getChildCount() == 1);
        // Rows are reached by child index; the list holds the one saved draft, so child 0 is it.
        EditText caption = list.getChildAt(0).findViewById(R.id.edtDraftCaption);
        assertEquals("Rainy street", caption.getText().toString());
        caption.setText("Rainy street at night");
        // txtAddCaption saves the edited caption, and imgVideoIN then opens the draft in a post
        // screen, whose caption must already carry the edit.
        list.getChildAt(0).findViewById(R.id.txtAddCaption).performClick();
        list.getChildAt(0).findViewById(R.id.imgVideoIN).performClick();
        assertEquals("Rainy street at night", next(Post_Video_A.class).captionEdit.getText().toString());
        // Reading the repository confirms the edit reached the database and not only the open
        // screen.
        waitFor("the new caption", () -> "Rainy street at night".equals(savedDrafts().get(0).getCaption()));

        // Select all and delete removes every draft, after which the test expects the list screen
        // to finish.
        drafts.findViewById(R.id.txtSelectAll).performClick();
        drafts.findViewById(R.id.floating_action_button_delete).performClick();
        waitFor("the list to close", drafts::isFinishing);
        waitFor("the drafts to go", () -> savedDrafts().isEmpty());
    }

    @Test
    public void aDraftIsListedWhenTheServerHasNoneOfMyVideosToShow() throws Exception {
        // Marks every seeded video of user 1 Private and restarts the backend with that data, so
        // the server has none of user 1's videos to show in the grid.
        JSONObject seed = seed();
        JSONArray videos = seed.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getInt("user_id") == 1) {
                videos.getJSONObject(i).put("view_video", "Private");
            }
        }
        restartBackend(seed);
        // The draft is saved before Me opens, so the drafts tile has to show even with no server
        // videos beside it.
        openPostScreen().findViewById(R.id.txtDrafts).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        openMeWithTheServerFirst(dashboard);
        RecyclerView list = tapDrafts(dashboard).findViewById(R.id.draftList);
        // Exactly one row: the single draft saved above.
        waitFor("the draft list", () -> list.getChildCount() == 1);
    }

    @Test
    public void anOpenedDraftIsPostedAndLeavesTheDrafts() throws Exception {
        Post_Video_A post = openPostScreen();
        post.captionEdit.setText("Old bridge");
        // Private is chosen before saving so the test can check the draft keeps this setting when
        // it is posted later.
        post.findViewById(R.id.rbPrivate).performClick();
        post.findViewById(R.id.txtDrafts).performClick();
        // Plain openDrafts here, with the disk reads running as they come.
        DraftListActivity drafts = openDrafts(next(DashboardActivity.class));
        RecyclerView list = drafts.findViewById(R.id.draftList);
        waitFor("the draft list", () -> list.getChildCount() == 1);

        // imgVideoIN opens the saved draft in a new post screen with its stored caption.
        list.getChildAt(0).findViewById(R.id.imgVideoIN).performClick();
        Post_Video_A draft = next(Post_Video_A.class);
        assertEquals("Old bridge", draft.captionEdit.getText().toString());
        draft.findViewById(R.id.txtPost).performClick();
        next(DashboardActivity.class);

        // The posted draft is the newest of user 1's videos, index 0, and must carry the caption
        // as video_name and the Private choice as view_video.
        JSONObject mine = ask("vidtok_videodata_user_wise.php", "user_id", "1", "video_user_id", "1", "last_no", "")
                .getJSONArray("videodata").getJSONObject(0);
        assertEquals("Old bridge", mine.getString("video_name"));
        assertEquals("Private", mine.getString("view_video"));
        // Posting from a draft removes that draft from the database.
        waitFor("the draft to go", () -> savedDrafts().isEmpty());
    }

    /** The posting screen: Add tab, the recorder's upload button, a gallery video, its preview's next. */
    private static Post_Video_A openPostScreen() {
        // The file only needs to exist: the gallery lists it from the provider row below, which
        // carries its path.
        File video = new File(Environment.getExternalStorageDirectory(), "picked.mp4");
        try {
            Files.write(video.toPath(), new byte[5000]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One row of path, title and date added; DeviceVideos pairs values with the app's
        // projection by position, so this order must match the columns the app asks for.
        RecorderTest.DeviceVideos.rows = new Object[][]{{video.getPath(), "picked", 100L}};
        Robolectric.setupContentProvider(RecorderTest.DeviceVideos.class, MediaStore.AUTHORITY);
        // upload_layout on the recorder opens the device gallery.
        RecorderTest.openRecorder().findViewById(R.id.upload_layout).performClick();
        RecyclerView grid = next(GalleryVideos_A.class).findViewById(R.id.recyGalleryVideos);
        waitFor("the gallery", () -> grid.getChildCount() == 1);
        // The gallery holds one cell, the picked file.
        grid.getChildAt(0).performClick();
        next(Preview_Video_REcord.class).findViewById(R.id.txtNext).performClick();
        return next(Post_Video_A.class);
    }

    /** Me tab, then the drafts tile, the first in my videos' grid. */
    private static DraftListActivity openDrafts(DashboardActivity dashboard) {
        openMe(dashboard);
        return tapDrafts(dashboard);
    }

    /** Taps the drafts tile, the first in my videos' grid, once it shows. */
    private static DraftListActivity tapDrafts(DashboardActivity dashboard) {
        // Waits for the tile that reads Drafts, not just any grid child, because the tile is then
        // tapped by position.
        waitFor("the drafts tile", () -> grid(dashboard).getChildCount() > 0
                && shown(grid(dashboard).getChildAt(0)).contains("Drafts"));
        grid(dashboard).getChildAt(0).performClick();
        return next(DraftListActivity.class);
    }

    /** Taps Me once the feed plays and waits for my videos' grid, or for its "No private videos". */
    private static void openMe(DashboardActivity dashboard) {
        // The Me tab's likes page reads the video the feed shows (it fails before the feed loads).
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        // Either the grid has children or its empty-state view CnNoData, found through the grid's
        // parent, is shown.
        waitFor("my videos", () -> grid(dashboard) != null && (grid(dashboard).getChildCount() > 0
                || ((View) grid(dashboard).getParent()).findViewById(R.id.CnNoData).isShown()));
    }

    /** Me as openMe, with the server answering first: the database's reads wait until my videos show. */
    private static void openMeWithTheServerFirst(DashboardActivity dashboard) {
        // Every task the app hands to ArchTaskExecutor for disk IO is queued here instead of run,
        // so database reads stall while openMe waits for the server's videos.
        List<Runnable> reads = new ArrayList<>();
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable read) {
                reads.add(read);
            }
        });
        try {
            openMe(dashboard);
        } finally {
            // A null delegate restores the library's default executor; doing it in finally keeps a
            // timed-out openMe from leaving later code with the queuing executor.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
        // The held reads then run on the restored executor, in the order they were queued.
        reads.forEach(ArchTaskExecutor.getInstance()::executeOnDiskIO);
    }

    /** The drafts the database holds for user 1. */
    private static List<Draft> savedDrafts() {
        List<List<Draft>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, which the test does not have; the first list
        // emitted is the answer.
        new DraftRepository(RuntimeEnvironment.getApplication()).observeDrafts("1").observeForever(seen::add);
        waitFor("the saved drafts", () -> !seen.isEmpty());
        return seen.get(0);
    }

    private static RecyclerView grid(DashboardActivity dashboard) {
        // Returns null while the grid is hidden or not yet inflated, so callers can wait on it.
        View grid = dashboard.findViewById(R.id.recyUploadVideos);
        return grid instanceof RecyclerView && grid.isShown() ? (RecyclerView) grid : null;
    }
}
