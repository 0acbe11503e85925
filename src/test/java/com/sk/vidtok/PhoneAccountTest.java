package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.util.AppPrefs;

import java.lang.reflect.Field;
import java.util.Map;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.LoginActivity;
import com.sk.vidtok.Activity.OtpVerificationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2, J3: sign up and log in with a phone number and the OTP the server sends. */
public class PhoneAccountTest extends AppTest {

    /**
     * Runs after every test so a token set by one test cannot reach the next, which shares this
     * JVM's system properties.
     */
    @After
    public void forgetTheDeviceToken() {
        System.clearProperty("vidtok.fcm.token");
    }

    @Test
    public void signUpWithPhone() throws Exception {
        // Set before sign-up starts; the test later expects exactly this value in the server's
        // record for the new user.
        System.setProperty("vidtok.fcm.token", "fcm-token-kiran");
        Dialog sheet = guestTapsMe(openDashboard());
        sheet.findViewById(R.id.txtMore).performClick();
        sheet.findViewById(R.id.btnUserDefault).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertEquals("Sign Up", ((TextView) login.findViewById(R.id.txtHeading)).getText().toString());
        assertEquals("Account Mode (Public)", ((TextView) login.findViewById(R.id.txtUserMode)).getText().toString());
        ((TextView) login.findViewById(R.id.edt_username)).setText("kiran");
        ((TextView) login.findViewById(R.id.edt_email)).setText("kiran@example.com");
        ((TextView) login.findViewById(R.id.edt_phone)).setText("9123456780");
        login.findViewById(R.id.termandCondition).performClick();
        login.findViewById(R.id.txtSendCode).performClick();

        enterOtp(next(OtpVerificationActivity.class), null);
        String id = new AppPrefs(RuntimeEnvironment.getApplication()).getUsersId();
        // Asks the server by the id the app saved, so this checks what the server stored rather
        // than what a screen shows.
        JSONObject stored = ask("vidtok_getuserdata.php", "user_id", id).getJSONObject("userdata");
        assertEquals("kiran", stored.getString("username"));
        // The account-mode switch was left as it starts (Public), and the device's push token went along.
        assertEquals("Public", stored.getString("accounts_mode"));
        assertEquals("fcm-token-kiran", storedDeviceToken(id));
        assertProfileShows(next(DashboardActivity.class), "(#kiran)");
    }

    @Test
    public void logInWithPhone() {
        LoginActivity login = openPhoneSignIn();
        assertEquals("Sign In", ((TextView) login.findViewById(R.id.txtHeading)).getText().toString());
        ((TextView) login.findViewById(R.id.edt_phone)).setText("9876500001");
        login.findViewById(R.id.txtSendCode).performClick();

        enterOtp(next(OtpVerificationActivity.class), null);
        // Phone 9876500001 signs in as user 2, the one whose profile shows (#ravi).
        assertEquals("2", new AppPrefs(RuntimeEnvironment.getApplication()).getUsersId());
        assertProfileShows(next(DashboardActivity.class), "(#ravi)");
    }

    @Test
    public void aWrongOrEmptyOtpIsRefused() {
        LoginActivity login = openPhoneSignIn();
        ((TextView) login.findViewById(R.id.edt_phone)).setText("9876500001");
        login.findViewById(R.id.txtSendCode).performClick();
        OtpVerificationActivity otp = next(OtpVerificationActivity.class);

        enterOtp(otp, "");
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        String code = otp.getIntent().getStringExtra("otp");
        // Picks a code sure to differ from the one sent: 4321 if the server sent 1234, else 1234.
        enterOtp(otp, code.equals("1234") ? "4321" : "1234");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may sign the user in.
        assertFalse(new AppPrefs(RuntimeEnvironment.getApplication()).isLogin());
    }

    /** The device token the backend replacement stores for the user (no endpoint answers it). */
    private String storedDeviceToken(String userId) throws Exception {
        // Reads private fields of the test server by name, so renaming store, users or deviceToken
        // there fails only at run time.
        Map<?, ?> users = (Map<?, ?>) field(field(server, "store"), "users");
        // The users map is keyed by Integer, so the saved string id is converted first; a String
        // key would find no user.
        return (String) field(users.get(Integer.valueOf(userId)), "deviceToken");
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones,
     * and throws NoSuchFieldException otherwise.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A guest taps Me on the bottom bar: the sign-up sheet opens. */
    private static Dialog guestTapsMe(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.page_me).performClick();
        // The sheet opens after the tap, not during it, so the latest dialog is polled until one
        // exists.
        waitFor("the sign-up sheet", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types code (null: the one the server sent, as the SMS would give it) and taps Verify. */
    /** A guest taps Me, then Log in, More and the phone option: the phone sign-in screen. */
    private static LoginActivity openPhoneSignIn() {
        Dialog signUp = guestTapsMe(openDashboard());
        signUp.findViewById(R.id.btnlogin).performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        signIn.findViewById(R.id.txtMore_SignIn).performClick();
        signIn.findViewById(R.id.btnUserDefault_SignIn).performClick();
        LoginActivity login = next(LoginActivity.class);
        return login;
    }

    /**
     * Only null reads the screen's "otp" extra; an empty string is typed as it is, which is how
     * the empty-OTP check is reached.
     */
    private static void enterOtp(OtpVerificationActivity screen, String code) {
        ((TextView) screen.findViewById(R.id.edtOtp)).setText(code == null ? screen.getIntent().getStringExtra("otp") : code);
        screen.findViewById(R.id.txtVerify).performClick();
    }

    /** The signed-in user taps Me: the profile shows text. */
    private static void assertProfileShows(DashboardActivity dashboard, String text) {
        // (Me's likes tab reads the video the feed selected: a user sees the feed before tapping Me.)
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        // Polls the whole window's text, since the profile fills in only after the server answers.
        waitFor("the profile", () -> shown(dashboard.getWindow().getDecorView()).contains(text));
        assertTrue(new AppPrefs(RuntimeEnvironment.getApplication()).isLogin());
    }
}
