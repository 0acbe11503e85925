/*
 * Tests the action sheet of the first For You video: sharing to another app, saving the file,
 * copying the link, and the sheet going away when the Dashboard is recreated. openSheet taps the
 * first row's share button and waits until sheet() finds a VideoActionSheet among the For You
 * fragment's child fragments and that fragment has a view. The class-wide shadow replaces
 * MediaScannerConnection.scanFile so that each scanned path reports completion at once. saved()
 * names the file where the downloaded video is expected.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MainFragment;
import app.fragments.VideoActionSheet;

import com.sk.vidtok.Activity.DashboardActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** J16, J17, J18: the share sheet of a For You video shares the downloaded file, saves it, copies its link. */
@Config(shadows = ShareSheetTest.ScannerThatAnswers.class)
public class ShareSheetTest extends AppTest {

    @Test
    public void shareSendsTheDownloadedVideoToThePickedApp() {
        // A chat app is registered with the package manager as an ACTION_SEND target for
        // text/plain, so the sheet's list of targets should hold exactly this one entry.
        ComponentName app = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // text/plain is a valid type; this only turns the checked exception into an unchecked
            // one.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        View sheet = openSheet();
        waitFor("the share targets", () -> find(sheet, RecyclerView.class).getChildCount() == 1);
        find(sheet, RecyclerView.class).getChildAt(0).performClick();
        // Returns false while nothing has been started yet; once the share intent exists it must
        // name the picked app and carry a stream URI with the app's provider authority.
        waitFor("the share", () -> {
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (sent == null) {
                return false;
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(app, sent.getComponent());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.sk.vidtok.provider", stream.getAuthority());
            return true;
        });
        // The share goes through the downloaded file, so the file at saved() must be non-empty
        // afterwards.
        assertTrue(saved().length() > 0);
    }

    @Test
    public void saveDownloadsTheVideo() {
        View sheet = openSheet();
        // Deleting after the sheet opens means the wait below passes only on a fresh save, since
        // File.length() is 0 for a missing file.
        saved().delete();
        sheet.findViewById(R.id.save_video_layout).performClick();
        waitFor("the saved file", () -> saved().length() > 0);
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        View sheet = openSheet();
        sheet.findViewById(R.id.copy_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the video's link, checked only by its ending, video_4.mp4.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("video_4.mp4"));
    }

    @Test
    public void theSheetClosesWhenTheDashboardIsRecreated() {
        openSheet();
        // The sheet's own activity is recreated; the Dashboard that recreate returns is then
        // searched for the sheet.
        DashboardActivity again = recreate((DashboardActivity) sheet().getActivity());
        // Passes only when no fragment of the new Dashboard holds a VideoActionSheet among its
        // child fragments.
        waitFor("no sheet", () -> again.getSupportFragmentManager().getFragments().stream().allMatch(
                f -> f.getChildFragmentManager().getFragments().stream().noneMatch(s -> s instanceof VideoActionSheet)));
    }

    /** Opens the share sheet of the first For You video. */
    private static View openSheet() {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard).findViewById(R.id.shared_layout).performClick();
        waitFor("the share sheet", () -> sheet() != null && sheet().getView() != null);
        return sheet().getView();
    }

    private static Fragment sheet() {
        // Returns null until the sheet has been added, which is what openSheet's wait polls on.
        for (Fragment f : MainFragment.forYouFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoActionSheet) {
                return f;
            }
        }
        return null;
    }

    private static File saved() {
        return new File(Environment.getExternalStorageDirectory(), "VidTok/4.mp4");
    }

    /** The device's media scanner, which reports each scanned file back. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerThatAnswers {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Each path is reported with a null URI, inside the scanFile call, so code waiting
                // on the scan goes on without a real scanner.
                callback.onScanCompleted(path, null);
            }
        }
    }
}
