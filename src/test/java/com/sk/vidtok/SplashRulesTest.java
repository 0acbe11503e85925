/*
 * Checks how the launcher follows the backend's config: maintenance mode, forced and optional
 * update dialogs, a config that is missing or cannot be reached, and the welcome screen on first
 * launch only. Each test restarts or stops the backend with changed config keys, builds
 * SplashActivity with Robolectric, and follows the next started activity or the latest dialog. The
 * update tests first mark the first launch as done through WelcomePrefs.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import app.util.WelcomePrefs;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.PermissionActivity;
import com.sk.vidtok.Activity.SplashActivity;
import com.sk.vidtok.Activity.UnderMaintainceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1, L2, L3: the launcher follows the server's config (maintenance, forced or optional update) and shows the welcome screen once. */
public class SplashRulesTest extends AppTest {

    @Test
    public void maintenanceModeShowsTheMaintenanceScreen() throws Exception {
        restartBackendWith("maintenance_mode", "true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        UnderMaintainceActivity screen = next(UnderMaintainceActivity.class);
        assertTrue(shown(screen.getWindow().getDecorView()).contains("Under maintenance"));
    }

    @Test
    public void aForcedUpdateOffersOnlyTheStore() throws Exception {
        // A server version of 5.0 with force_download set is expected to bring up the
        // forced-update dialog.
        restartBackendWith("android_current_v", "5.0", "force_download", "true");
        new WelcomePrefs(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("Upgrade Version App"));
        // find returns the dialog's first Button; in the forced dialog that must be Download Now.
        Button download = find(dialog.getWindow().getDecorView(), Button.class);
        assertEquals("Download Now", download.getText().toString());
        download.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // Download opens this package's store page through a market: URI.
        assertEquals("market://details?id=com.sk.vidtok", store.getDataString());
    }

    @Test
    public void anOptionalUpdateCanBePutOff() throws Exception {
        // With normal_download set, the first button is Not Now, and tapping it must let the
        // launcher go on to the Dashboard.
        restartBackendWith("android_current_v", "4.2", "normal_download", "true");
        new WelcomePrefs(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("Update App Dialog"));
        Button notNow = find(dialog.getWindow().getDecorView(), Button.class);
        assertEquals("Not Now", notNow.getText().toString());
        notNow.performClick();
        next(DashboardActivity.class);
    }

    @Test
    public void theLauncherGoesOnWithoutTheServersConfig() throws Exception {
        // With the backend stopped, the launcher must still reach the welcome screen.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(PermissionActivity.class);

        JSONObject seed = seed();
        // A config without the maintenance_mode key must also lead to the welcome screen.
        seed.getJSONObject("config").remove("maintenance_mode");
        restartBackend(seed);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(PermissionActivity.class);
    }

    @Test
    public void theWelcomeScreenShowsOnlyOnTheFirstLaunch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        PermissionActivity welcome = next(PermissionActivity.class);
        // The permissions are granted before Get Started is tapped, after which the welcome screen
        // must start the Dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.txtGetStarted).performClick();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test must skip the welcome screen and open the Dashboard.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(DashboardActivity.class);
    }
}
