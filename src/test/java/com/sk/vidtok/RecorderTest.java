/*
 * Exercises the recorder, its sound list and its gallery. openRecorder signs in, opens the
 * recorder from the Dashboard's Add tab and points AppPaths at this test's storage root; record()
 * holds the record button for a number of seconds on the main looper's clock. Join tests map every
 * file descriptor to a data-source key through DataSource and give Robolectric's metadata
 * retriever an answer per key, so each segment reads as a video, a corrupt file or neither; the
 * joined file is then parsed with mp4parser to check its duration or tracks. Sound tests use
 * SoundAdapter's shared preview player, and the gallery test fills DeviceVideos' static rows
 * before the app queries the media store.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SoundItem;
import app.sound.adapter.SoundAdapter;
import app.ui.progress.AppPaths;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.sk.vidtok.Videoediting.SoundLists.SoundList_Main_A;
import com.sk.vidtok.Videoediting.Video_Recoder_B;
import com.sk.vidtok.Videoediting.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.sk.vidtok.Videoediting.Video_Recording.Preview_Video_REcord;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J46 record a video (L9 its length limit), J47 select a sound and record with it, J49 pick a video from the gallery. */
public class RecorderTest extends AppTest {

    @Test
    public void recordingAClipJoinsItsSegmentsAndOpensThePreview() throws Exception {
        Video_Recoder_B recorder = openRecorder();
        // The camera stand-in writes real MP4 segments; Robolectric's retriever answers has-video.
        DataSource.setFileDescriptorTransform((fd, offset) -> "segment");
        ShadowMediaMetadataRetriever.addMetadata("segment", MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");

        // Done stays hidden after 4 seconds and shows once a second segment brings the total to 7.
        record(recorder, 4);
        assertEquals(View.GONE, recorder.findViewById(R.id.done).getVisibility());
        record(recorder, 3);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.done).getVisibility());
        recorder.findViewById(R.id.done).performClick();

        Preview_Video_REcord preview = next(Preview_Video_REcord.class);
        Movie joined = MovieCreator.build(preview.videoPath);
        // The track duration is taken as milliseconds: 4 + 3 gives about 7 seconds, with 0.2 s
        // allowed for rounding at segment edges.
        assertEquals(7.0, joined.getTracks().get(0).getDuration() / 1000.0, 0.2);
    }

    @Test
    public void aSegmentThatCannotBeReadIsLeftOutOfTheJoin() throws Exception {
        Video_Recoder_B recorder = openRecorder();
        // The first segment reads as a corrupt file (the retriever throws), the second as a video.
        int[] reads = {0};
        // The first descriptor read maps to "corrupt" and every later one to "segment"; with reads
        // in recording order, that is the 2-second segment.
        DataSource.setFileDescriptorTransform((fd, offset) -> reads[0]++ == 0 ? "corrupt" : "segment");
        // A data source of "corrupt" makes the retriever throw, as a damaged file would.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("corrupt"), new IllegalArgumentException("setDataSource failed"));
        ShadowMediaMetadataRetriever.addMetadata("segment", MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");

        record(recorder, 2);
        record(recorder, 5);
        recorder.findViewById(R.id.done).performClick();

        Movie joined = MovieCreator.build(next(Preview_Video_REcord.class).videoPath);
        // 5 seconds, the second segment alone, shows the corrupt one was skipped rather than
        // failing the whole join.
        assertEquals(5.0, joined.getTracks().get(0).getDuration() / 1000.0, 0.2);
    }

    @Test
    public void aRecordingThatCannotBeJoinedClosesTheWaitDialog() {
        Video_Recoder_B recorder = openRecorder();
        // The retriever finds no video track in the segment, so there is nothing to join.
        record(recorder, 6);
        recorder.findViewById(R.id.done).performClick();

        // The failure toast is awaited first; the latest dialog, the wait dialog, must then be
        // dismissed.
        waitFor("the join to fail", () -> "Video could not be joined".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordingStopsAtTheChosenLimitAndCannotGoOn() {
        Video_Recoder_B recorder = openRecorder();
        recorder.findViewById(R.id.record_image).performClick();
        // 20 seconds of looper time runs past the limit, so the recorder must have stopped on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(recorder.recording);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.done).getVisibility());

        // A second press after the limit must not start recording and instead shows an alert.
        recorder.findViewById(R.id.record_image).performClick();
        assertFalse(recorder.recording);
        assertEquals("Video only can be a.15s",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSoundPickedFromTheListPlaysWithTheRecording() throws Exception {
        Video_Recoder_B recorder = openRecorder();
        SoundList_Main_A sounds = openSounds(recorder);
        RecyclerView list = sounds.findViewById(R.id.listviewSound);
        assertTrue(shown(list).contains("Chai Time"));
        // The shadow player needs media info for the path the downloaded sound is saved to: 5000
        // ms long, prepared without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppPaths.appFolderPath + "/" + AppPaths.soundFileName),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        // Row 1 is expected to be Chai Time with id 2; tapping it downloads the sound and finishes
        // the list with a result.
        list.getChildAt(1).performClick();
        waitFor("the sound to download", sounds::isFinishing);
        // Robolectric does not pass results between activities by itself, so the list's result
        // code and intent are handed to the recorder against the intent it started.
        shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent,
                shadowOf(sounds).getResultCode(), shadowOf(sounds).getResultIntent());

        assertEquals("Chai Time", ((TextView) recorder.findViewById(R.id.add_sound_txt)).getText().toString());
        assertEquals("2", AppPaths.soundId);
        assertTrue(recorder.mediaPlayer != null);

        // Recorded with the sound, the clip gets the sound as its audio track.
        DataSource.setFileDescriptorTransform((fd, offset) -> "segment");
        ShadowMediaMetadataRetriever.addMetadata("segment", MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        record(recorder, 6);
        recorder.findViewById(R.id.done).performClick();
        Movie withSound = MovieCreator.build(next(Preview_Video_REcord.class).videoPath);
        // "soun" is the MP4 handler type of an audio track, so track 1 is the chosen sound added
        // beside the video.
        assertEquals("soun", withSound.getTracks().get(1).getHandler());
    }

    @Test
    public void aPreviewThatEndedIsReleasedWhenAnotherSoundPlays() {
        RecyclerView list = openSounds(openRecorder()).findViewById(R.id.listviewSound);
        // Every listed sound URL gets 2000 ms of media info so each preview can prepare.
        for (SoundItem sound : SoundList_Main_A.soundList) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getMusicUrl()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        list.getChildAt(0).findViewById(R.id.relplaypause).performClick();
        MediaPlayer first = SoundAdapter.player;
        // 3 seconds runs past the 2-second preview, so the first player has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(first.isPlaying());

        list.getChildAt(1).findViewById(R.id.relplaypause).performClick();
        // END is the state a media player enters on release, so starting a second preview must
        // have released the ended first one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void aVideoPickedFromTheGalleryOpensInThePreview() throws Exception {
        File older = newVideo("older.mp4");
        File newer = newVideo("newer.mp4");
        // Rows are given newest first by date added; the gallery is expected to keep that order.
        DeviceVideos.rows = new Object[][]{{newer.getPath(), "newer", 200L}, {older.getPath(), "older", 100L}};
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
        Video_Recoder_B recorder = openRecorder();

        recorder.findViewById(R.id.upload_layout).performClick();
        GalleryVideos_A gallery = next(GalleryVideos_A.class);
        RecyclerView grid = gallery.findViewById(R.id.recyGalleryVideos);
        waitFor("the gallery", () -> grid.getChildCount() == 2);
        // newer shows before older, so index 1 below is the older file.
        assertEquals("newer | older", shown(grid));
        grid.getChildAt(1).performClick();

        assertEquals(older.getPath(), next(Preview_Video_REcord.class).videoPath);
    }

    /** Opens the recorder as a signed-in user does, from the Dashboard's Add tab. */
    static Video_Recoder_B openRecorder() {
        signIn("1", "asha", "Asha Rao");
        // The Add tab is tapped as user 1, asha.
        openDashboard().findViewById(R.id.page_add_video).performClick();
        // AppPaths keeps the storage root of the first test of this JVM (a device has one root):
        // point it at this test's, where no sound has been chosen yet.
        String root = Environment.getExternalStorageDirectory().toString();
        AppPaths.appFolderPath = AppPaths.soundFolder = AppPaths.downloadDir = root;
        // The joined recording goes to output.mp4 under the same root.
        AppPaths.outputVideoPath = root + "/output.mp4";
        Video_Recoder_B recorder = next(Video_Recoder_B.class);
        // Clicks are sent only once the progress bar is attached, that is, once the recorder's
        // layout is up.
        waitFor("the recorder to show", recorder.progressBar::isAttachedToWindow);
        return recorder;
    }

    /** Taps the recorder's sound name, which opens the sound list, and waits for its sounds. */
    private static SoundList_Main_A openSounds(Video_Recoder_B recorder) {
        recorder.findViewById(R.id.add_sound_txt).performClick();
        SoundList_Main_A sounds = next(SoundList_Main_A.class);
        RecyclerView list = sounds.findViewById(R.id.listviewSound);
        // Three rows are expected from the backend's sound list.
        waitFor("the sound list", () -> list.getChildCount() == 3);
        return sounds;
    }

    /** Records one segment of the given length with the record button. */
    private static void record(Video_Recoder_B recorder, int seconds) {
        recorder.findViewById(R.id.record_image).performClick();
        // Looper time drives the recorder's timers; the second press ends the segment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recorder.findViewById(R.id.record_image).performClick();
        // idle runs the tasks the stop posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File newVideo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // 4000 zero bytes; the file only needs to exist for its path to be listed and passed on.
        Files.write(file.toPath(), new byte[4000]);
        return file;
    }

    /** Stand-in for the device's media store: the videos in rows (path, title, date added). */
    public static class DeviceVideos extends ContentProvider {
        /**
         * Static so a test can fill it before Robolectric creates the provider; each test that
         * uses it sets it again.
         */
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection and rows are added as they stand, so
            // values must follow projection order; selection, arguments and sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query answers; the other methods return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
