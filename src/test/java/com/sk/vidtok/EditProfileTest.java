/*
 * Drives the profile editor reached from the Me tab. An edited name travels through the name
 * screen and back to a new editor instance, and must be saved to the backend. A video picked from
 * a content provider stocked by the test must open in the trimmer with its file path. A picked
 * photo that resolves to no file path must be refused with a toast, and the progress view must be
 * hidden again. openEditProfile signs in, waits for the feed and taps through the Me tab. It
 * returns the editor that each test starts from.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.Activity.ChangeVideoEditProfileActivity;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.EditDataActivity;
import com.sk.vidtok.Activity.EditProfileActivity;
import com.sk.vidtok.Videoediting.Video_Recording.GalleryVideos.GalleryVideos_A;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31 edit my profile, J32 change my profile video. */
public class EditProfileTest extends AppTest {

    @Test
    public void anEditedNameIsSavedToTheProfile() throws Exception {
        EditProfileActivity profile = openEditProfile();
        profile.findViewById(R.id.rl_name).performClick();
        EditDataActivity data = next(EditDataActivity.class);
        // The name screen opens with the current name already filled in.
        assertEquals("Asha Rao", ((EditText) data.findViewById(R.id.edtUsername)).getText().toString());
        ((EditText) data.findViewById(R.id.edtUsername)).setText("Asha R. Rao");
        data.findViewById(R.id.txtDone).performClick();

        // Done on the name screen opens a new editor showing the edited name; the backend is only
        // updated when that editor's own Done is pressed.
        EditProfileActivity edited = next(EditProfileActivity.class);
        assertEquals("Asha R. Rao", ((TextView) edited.findViewById(R.id.txtName)).getText().toString());
        edited.findViewById(R.id.txtDone).performClick();
        // The editor finishes once the save has completed.
        waitFor("the save", edited::isFinishing);
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        // Reads the user back from the backend to confirm the new name was stored.
        String user = ask("vidtok_getuserdata.php", "user_id", "1").toString();
        assertTrue(user, user.contains("Asha R. Rao"));
    }

    @Test
    public void aPickedProfileVideoOpensInTheTrimmer() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "me.mp4");
        // Creates a 4000-byte file in external storage so the listed path points to a real file.
        Files.write(video.toPath(), new byte[4000]);
        RecorderTest.DeviceVideos.rows = new Object[][]{{video.getPath(), "me", 100L}};
        // Registers the test's provider under MediaStore's authority, with this file as its only
        // row, so the gallery finds exactly one video.
        Robolectric.setupContentProvider(RecorderTest.DeviceVideos.class, MediaStore.AUTHORITY);
        EditProfileActivity profile = openEditProfile();

        profile.findViewById(R.id.img_bg_video).performClick();
        GalleryVideos_A gallery = next(GalleryVideos_A.class);
        RecyclerView grid = gallery.findViewById(R.id.recyGalleryVideos);
        waitFor("the gallery", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();

        // The trimmer must receive the picked file's path unchanged.
        assertEquals(video.getPath(), next(ChangeVideoEditProfileActivity.class).videoPath);
    }

    @Test
    public void aPhotoWithNoFilePathIsRefusedAndTheScreenFreed() throws Exception {
        Uri photo = Uri.parse("content://cloud.photos/42");
        // The content URI is registered with an empty stream, so it can be opened but has no file
        // path behind it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[0]));
        // The read permission is granted so the photo pick can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EditProfileActivity profile = openEditProfile();
        profile.findViewById(R.id.img_change_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Delivers the registered photo URI as the result of that started intent.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));

        profile.findViewById(R.id.txtDone).performClick();
        assertEquals("Could not read the selected photo, please select another", ShadowToast.getTextOfLatestToast());
        // After the refusal, the progress view must be hidden again so the screen is usable.
        assertEquals(View.GONE, profile.progressView.getVisibility());
        // imagePath is static, so it is reset here to keep this pick from reaching later tests.
        EditProfileActivity.imagePath = "";
    }

    /** Me tab, then "Edit profile". */
    private static EditProfileActivity openEditProfile() {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        // The Me tab's likes page reads the video the feed shows (it fails before the feed loads).
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        // On the Me tab this button opens the profile editor, so the wait ends only once it is
        // shown.
        waitFor("my profile", () -> dashboard.findViewById(R.id.btnFollow) != null
                && dashboard.findViewById(R.id.btnFollow).isShown());
        dashboard.findViewById(R.id.btnFollow).performClick();
        return next(EditProfileActivity.class);
    }
}
