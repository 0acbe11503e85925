/*
 * Drives the settings screen end to end under Robolectric against the test backend. Each test
 * signs a seeded user in, reaches SettingAndPrivacyActivity through openSettings and taps through
 * the screens as a user would. It then checks the app's AppPrefs and the backend's answers from
 * ask(...). Screen changes are followed with next(...), and anything that waits on a network
 * reply, a dialog or a list filling is polled with waitFor instead of asserted at once. The stored
 * helper reads user 2's fields from the backend, so the privacy test can wait until a tap has
 * reached the server.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app.util.AppPrefs;

import com.sk.vidtok.Activity.AddContentPreferenceActivity;
import com.sk.vidtok.Activity.ContentPreferenceActivity;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.EditDataManageAccountActivity;
import com.sk.vidtok.Activity.LoginActivity;
import com.sk.vidtok.Activity.LikeAndCommentPrivacy;
import com.sk.vidtok.Activity.ManageMyAccountActivity;
import com.sk.vidtok.Activity.MyAccountEditActivity;
import com.sk.vidtok.Activity.OtpVerificationActivity;
import com.sk.vidtok.Activity.SettingAndPrivacyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J7, J8, J9, J42, J43, J44, J45: the settings screen, reached from my profile. */
public class SettingsTest extends AppTest {

    @Test
    public void logOut() {
        SettingAndPrivacyActivity settings = openSettings("2", "ravi", "Ravi Kumar");
        settings.findViewById(R.id.lnr_logout).performClick();
        // The logout row only opens a confirmation dialog; the sign-out happens on its btnLogout
        // button, read from the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogout).performClick();

        DashboardActivity dashboard = next(DashboardActivity.class);
        // With the login flag cleared, tapping Me is expected to bring up the guest sign-up sheet
        // rather than a profile.
        assertFalse(new AppPrefs(RuntimeEnvironment.getApplication()).isLogin());
        dashboard.findViewById(R.id.page_me).performClick();
        // The sheet appears later than the click, so the check polls until the latest dialog holds
        // btnUserDefault.
        waitFor("the sign-up sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnUserDefault) != null);
    }

    @Test
    public void deleteMyAccount() throws Exception {
        SettingAndPrivacyActivity settings = openSettings("4", "dev", "Dev Patel");
        settings.findViewById(R.id.btnDeletAcc).performClick();
        // The delete button's confirmation dialog also names its confirming button btnLogout, so
        // the same id confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogout).performClick();

        next(DashboardActivity.class);
        assertFalse(new AppPrefs(RuntimeEnvironment.getApplication()).isLogin());
        // The deletion must reach the server as well: asking for user 4's data afterwards answers
        // with success false.
        assertFalse(ask("vidtok_getuserdata.php", "user_id", "4").getBoolean("success"));
    }

    @Test
    public void changeMyPhoneNumberAndEmail() throws Exception {
        SettingAndPrivacyActivity settings = openSettings("2", "ravi", "Ravi Kumar");
        settings.findViewById(R.id.lnr_my_act).performClick();
        // This screen stays open underneath and is tapped again below for the email step, so both
        // edits start from the same account screen.
        MyAccountEditActivity account = next(MyAccountEditActivity.class);

        account.findViewById(R.id.lnrPhone).performClick();
        EditDataManageAccountActivity phone = next(EditDataManageAccountActivity.class);
        ((TextView) phone.findViewById(R.id.edtData)).setText("9000000001");
        phone.findViewById(R.id.txtSave).performClick();
        OtpVerificationActivity otp = next(OtpVerificationActivity.class);
        ((TextView) otp.findViewById(R.id.edtOtp)).setText(otp.getIntent().getStringExtra("otp"));
        otp.findViewById(R.id.txtVerify).performClick();
        // The OTP screen is checked at once after Verify, while the email save below is polled
        // until its screen finishes.
        assertTrue(otp.isFinishing());

        account.findViewById(R.id.lnrEmail).performClick();
        EditDataManageAccountActivity email = next(EditDataManageAccountActivity.class);
        ((TextView) email.findViewById(R.id.edtDataEmail)).setText("ravi.k@example.com");
        email.findViewById(R.id.txtSave).performClick();
        waitFor("the email screen to close", email::isFinishing);

        // Looking the account up by the new phone number must return user 2 with the new email,
        // which shows both changes were saved under the same account.
        JSONObject stored = ask("vidtok_login.php", "input_field", "9000000001").getJSONArray("userdata").getJSONObject(0);
        assertEquals("2", stored.getString("user_id"));
        assertEquals("ravi.k@example.com", stored.getString("email_id"));
    }

    @Test
    public void policyLinksOpenTheServersPages() throws Exception {
        // The expected URLs come from the backend's config answer, so they are not written into
        // the test.
        JSONObject config = ask("vidtok_getconfigdata.php");
        SettingAndPrivacyActivity settings = openSettings("2", "ravi", "Ravi Kumar");
        settings.findViewById(R.id.lnr_Privacy_policy).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second tap
        // sees only the terms intent.
        assertEquals(config.getString("privacy_and_policy"), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.lnr_copyright_policy).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(config.getString("terms_and_condition"), terms.getDataString());
    }

    @Test
    public void theGuestsTermsLinksOpenTheServersPages() throws Exception {
        JSONObject config = ask("vidtok_getconfigdata.php");
        DashboardActivity dashboard = openDashboard();
        dashboard.findViewById(R.id.page_me).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView disclaimer = sheet.findViewById(R.id.textDisc);
        // The disclaimer's text carries clickable spans; exactly two URLSpans are expected, terms
        // first and privacy second in the order getSpans returns them.
        URLSpan[] links = ((Spanned) disclaimer.getText()).getSpans(0, disclaimer.length(), URLSpan.class);
        assertEquals(2, links.length);
        // URLSpan.onClick starts an ACTION_VIEW intent for its URL, which nextStarted then reads
        // back.
        links[0].onClick(disclaimer);
        assertEquals(config.getString("terms_and_condition"), nextStarted().getDataString());
        links[1].onClick(disclaimer);
        assertEquals(config.getString("privacy_and_policy"), nextStarted().getDataString());

        sheet.findViewById(R.id.txtMore).performClick();
        // txtMore is tapped before btnUserDefault, the option that opens LoginActivity, whose
        // hyperlink must lead to the same terms URL.
        sheet.findViewById(R.id.btnUserDefault).performClick();
        LoginActivity signUp = next(LoginActivity.class);
        signUp.findViewById(R.id.txtHyperLink).performClick();
        assertEquals(config.getString("terms_and_condition"), nextStarted().getDataString());
    }

    @Test
    public void contentLanguages() throws Exception {
        SettingAndPrivacyActivity settings = openSettings("2", "ravi", "Ravi Kumar");
        settings.findViewById(R.id.lnr_content_pref).performClick();
        ContentPreferenceActivity languages = next(ContentPreferenceActivity.class);
        // User 2 starts with English and Hindi, shown in that order.
        waitFor("my languages", () -> shown(languages.recyclerView).equals("English | Hindi"));

        languages.findViewById(R.id.txtAddLanguage).performClick();
        AddContentPreferenceActivity add = next(AddContentPreferenceActivity.class);
        waitFor("the languages", () -> shown(add.recyclerView).equals("English | Hindi | Gujarati"));
        // The add screen offers three languages, and the backend's list for user 2 under
        // content_prefrance_data, spelled as the backend returns it, must have the same count.
        assertEquals(3, ask("vidtok_get_content_preferences.php", "user_id", "2")
                .getJSONArray("content_prefrance_data").length());
    }

    @Test
    public void whoCanSeeMyLikesAndWhoCanComment() throws Exception {
        SettingAndPrivacyActivity settings = openSettings("2", "ravi", "Ravi Kumar");
        settings.findViewById(R.id.lnr_my_Privacy).performClick();
        ManageMyAccountActivity privacy = next(ManageMyAccountActivity.class);

        privacy.findViewById(R.id.lnrLikes).performClick();
        LikeAndCommentPrivacy likes = next(LikeAndCommentPrivacy.class);
        // The likes screen has no Friends choice: its row is hidden, while the comment screen
        // below shows it.
        assertEquals(View.GONE, likes.findViewById(R.id.constraintMainFriends).getVisibility());
        likes.findViewById(R.id.constraintMainPrivate).performClick();
        // The choice is saved by a request, so the test polls the backend until like_video_flag
        // reads Private.
        waitFor("the likes setting", () -> stored("like_video_flag").equals("Private"));

        privacy.findViewById(R.id.lnrComment).performClick();
        LikeAndCommentPrivacy comments = next(LikeAndCommentPrivacy.class);
        comments.findViewById(R.id.constraintMainFriends).performClick();
        // imgTick2 marks the Friends row and is visible right after the tap, before any backend
        // check.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.imgTick2).getVisibility());
        waitFor("the comment setting", () -> stored("comment_video_flag").equals("Friends"));

        // The server is gone: the setting it keeps is the one the app keeps.
        server.stop();
        privacy.findViewById(R.id.lnrComment).performClick();
        LikeAndCommentPrivacy again = next(LikeAndCommentPrivacy.class);
        again.findViewById(R.id.constraintMainPrivate).performClick();
        waitFor("the screen to close", again::isFinishing);
        // The Private tap made while the server was down is not kept: the stored comment choice is
        // still Friends.
        assertEquals("Friends", new AppPrefs(RuntimeEnvironment.getApplication()).getCommentVideoSelect());
    }

    /** The seeded user signs in, opens Me and taps the settings icon. */
    private static SettingAndPrivacyActivity openSettings(String userId, String username, String name) {
        signIn(userId, username, name);
        DashboardActivity dashboard = openDashboard();
        // (Me's likes tab reads the video the feed selected: a user sees the feed before tapping Me.)
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        // imgShare is looked for until it exists and is shown, since the profile fills in after Me
        // is tapped; it is the way into settings.
        waitFor("my profile", () -> dashboard.findViewById(R.id.imgShare) != null
                && dashboard.findViewById(R.id.imgShare).isShown());
        dashboard.findViewById(R.id.imgShare).performClick();
        return next(SettingAndPrivacyActivity.class);
    }

    private static Intent nextStarted() {
        // Reads started intents from the application's shadow, so intents started from a dialog or
        // a span's view are seen as well.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** User 2's setting as the backend stored it. */
    private String stored(String key) {
        try {
            // Any failure of the request or of reading the JSON becomes an unchecked
            // AssertionError, so stored can be called inside lambdas such as the ones given to
            // waitFor.
            return ask("vidtok_getuserdata.php", "user_id", "2").getJSONObject("userdata").getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
