package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.util.AppPrefs;

import com.sk.vidtok.Activity.DashboardActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J4, J5: sign up / log in with Google and Facebook (their stand-ins) from the guest's sign-up sheet. */
public class SocialSignInTest extends AppTest {

    @After
    public void signOutOfTheStandIns() {
        // The properties are cleared after each test so an account set in one test cannot answer
        // sign-ins in later tests of the same JVM.
        System.clearProperty("vidtok.google.account");
        System.clearProperty("vidtok.facebook.account");
    }

    @Test
    public void signUpWithGoogle() throws Exception {
        // This property sets the account the Google sign-in answers with.
        System.setProperty("vidtok.google.account", "108234|Priya Nair|priya@example.com");
        DashboardActivity dashboard = openDashboard();
        signUpSheet(dashboard).findViewById(R.id.btnGoogle).performClick();
        answerSignIn(dashboard);

        DashboardActivity signedIn = next(DashboardActivity.class);
        assertEquals("G", new AppPrefs(RuntimeEnvironment.getApplication()).getLoginType());
        // (Me's likes tab reads the video the feed selected: a user sees the feed before tapping Me.)
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        signedIn.findViewById(R.id.page_me).performClick();
        waitFor("the profile", () -> shown(signedIn.getWindow().getDecorView()).contains("Priya Nair"));
    }

    @Test
    public void signUpWithFacebook() throws Exception {
        System.setProperty("vidtok.facebook.account", "5501|Arjun Mehta|arjun@example.com");
        DashboardActivity dashboard = openDashboard();
        signUpSheet(dashboard).findViewById(R.id.btnFB).performClick();
        answerSignIn(dashboard);

        next(DashboardActivity.class);
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        assertEquals("F", prefs.getLoginType());
        // The user id is the one the backend assigned at sign-up, as read back from prefs.
        JSONObject stored = ask("vidtok_getuserdata.php", "user_id", prefs.getUsersId()).getJSONObject("userdata");
        assertEquals("Arjun Mehta", stored.getString("name"));
    }

    /** A guest taps Me: the sign-up sheet. */
    private static Dialog signUpSheet(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.page_me).performClick();
        // The sheet is a dialog that may appear after the tap returns, so it is polled for.
        waitFor("the sign-up sheet", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The sign-in service's screen returns to the Dashboard (its stand-in answers with the set account). */
    private static void answerSignIn(DashboardActivity dashboard) {
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        // That screen is no screen of the app: drop it from the started ones next(...) looks at.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The request's own intent is replayed so Robolectric matches its request code. The
        // account comes from the property, not from the empty result data.
        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    }
}
