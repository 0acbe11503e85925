package com.sk.vidtok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.ForYouFragment;
import app.fragments.MainFragment;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.WelcomePrefs;

import backend.VidtokServer;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.SplashActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the app's tests: each test gets the backend replacement, with its seed state, on a free
 * port of this machine, and the app pointed at it. The helpers wait for the app's network answers
 * (they arrive on Volley's threads and are delivered through the main looper) and read what a
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected VidtokServer server;

    /** The controller of the activity that next() started last. */
    private static ActivityController<? extends Activity> controller;

    @Before
    public void startBackend() throws Exception {
        // Frames run only as the clock advances (waitFor), so endless animations can't stall it.
        ShadowChoreographer.setPaused(true);
        // A 16 ms frame, about 60 frames per second of the advanced clock.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // As in a new process: no feed of an earlier test's Dashboard passes for this test's.
        MainFragment.forYouFragment = new ForYouFragment();
        // Port 0 lets the server take a free port, which baseUrl() then reports.
        server = VidtokServer.start(0);
        ApiConfig.baseUrl = server.baseUrl();
        // Both URL fields are set, so neither keeps the address it held before.
        ApiConfig.BASE_URL = server.baseUrl();
    }

    @After
    public void stopBackend() {
        // Stops the current server, including one that restartBackend started.
        server.stop();
    }

    /** The seed state of the backend replacement, to change and hand to restartBackend. */
    public static JSONObject seed() throws Exception {
        // A path relative to the working directory, so tests must run from the module's folder.
        return new JSONObject(Files.readString(Paths.get("stubs/backend/seed.json")));
    }

    /**
     * The seed state with copies of ravi's "#travel #sunset" video as videos 7 to 6 + count, newer
     * than the seed's own, each tagged #clipN (N its id).
     */
    public static JSONObject seedWithClips(int count) throws Exception {
        JSONObject seed = seed();
        // Copies video 2 through toString, so the seed's own entry stays unchanged; count 3 adds
        // ids 7, 8 and 9, tagged #clip7 to #clip9.
        for (int id = 7; id < 7 + count; id++) {
            seed.getJSONArray("videos").put(new JSONObject(seed.getJSONArray("videos").getJSONObject(2).toString())
                    .put("video_id", id).put("hashtags", "#clip" + id));
        }
        return seed;
    }

    /** Restarts the backend replacement with its seed config changed (names and values). */
    protected void restartBackendWith(String... namesAndValues) throws Exception {
        JSONObject seed = seed();
        // Names and values come in pairs; an odd count runs past the end of the array.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            seed.getJSONObject("config").put(namesAndValues[i], namesAndValues[i + 1]);
        }
        restartBackend(seed);
    }

    /** Restarts the backend replacement with the given seed state. */
    protected void restartBackend(JSONObject seed) throws Exception {
        // The server reads the seed from the file named by the "vidtok.seed" property when it
        // starts.
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        server.stop();
        System.setProperty("vidtok.seed", file.toString());
        try {
            server = VidtokServer.start(0);
        } finally {
            // Cleared even when start fails, so later plain starts use the default seed.
            System.clearProperty("vidtok.seed");
        }
        // The new server has a new port, so both URL fields are set again.
        ApiConfig.baseUrl = server.baseUrl();
        ApiConfig.BASE_URL = server.baseUrl();
    }

    /**
     * Runs the main looper, advancing its clock, until the condition holds, or fails after 20 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 20 s limit is wall time; the looper's own clock moves 25 ms per round and may run
        // ahead of it.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // The pause gives Volley's threads time to finish and post their answers to the
                // main looper.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Pulls a SwipeRefreshLayout's list down from its top and lets go, as a finger does. The
     * spinner's animation ends in a drawn frame, which Robolectric never draws, so the listener
     * that the animation's end calls is called here once the spinner shows.
     */
    public static void pullDown(SwipeRefreshLayout swipeRefresh) {
        long t = SystemClock.uptimeMillis();
        float x = swipeRefresh.getWidth() / 2f;
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves of 30 px, 30 ms apart: the finger travels from y 10 to y 600.
        for (int y = 30; y <= 600; y += 30) {
            swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 600, 0));
        waitFor("the refresh spinner", swipeRefresh::isRefreshing);
        try {
            // Relies on SwipeRefreshLayout's private field being named mListener.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a seeded user in as the OTP screen does after a phone login (users: 1 asha, 2 ravi,
     * 3 meera, a private account, 4 dev).
     */
    public static void signIn(String userId, String username, String name) {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setLogin(true);
        prefs.setUsersId(userId);
        prefs.setUsername(username);
        prefs.setName(name);
        // "M" is the login type a phone login records.
        prefs.setLoginType("M");
    }

    /** Opens the app past its first launch, from the launcher to the Dashboard. */
    public static DashboardActivity openDashboard() {
        // Skips the welcome screens.
        new WelcomePrefs(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        // The splash is not kept; next() starts the Dashboard it asks for.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(DashboardActivity.class);
    }

    /** Asks the backend replacement directly, to check what a job stored; returns its JSON answer. */
    public JSONObject ask(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // Only the values are URL-encoded; names go as they are.
            body.append(i > 0 ? "&" : "").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        // setDoOutput makes HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Waits until the app starts an activity of the given class, and starts it as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each call takes the intent off the queue, so started activities of other classes are
            // dropped.
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        // setup runs create, start, resume and makes the activity visible.
        ActivityController<T> built = Robolectric.buildActivity(type, started[0]).setup();
        controller = built;
        return built.get();
    }

    /**
     * Recreates the activity that next() started last, as Android does on a rotation or when it
     * brings a killed app back: saves its state, destroys it and starts it again from that state.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        Bundle state = new Bundle();
        // The state is saved before teardown, as Android does before destroying an activity.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The same intent, so the new activity sees the same extras.
        ActivityController<T> again = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(state);
        controller = again;
        return again.get();
    }

    /**
     * Leaves the app from the activity that next() started last and comes back to it, as the Home
     * key and the app's icon do: the activity and its fragments pause, stop, restart, start and
     * resume.
     */
    public static void leaveAndReturn(Activity activity) {
        // Only the controller's own activity can be driven through its lifecycle.
        if (controller.get() != activity) {
            throw new AssertionError(activity + " is not the activity that next() started last");
        }
        controller.pause().stop().restart().start().resume();
    }

    /** True while the screen's full-screen list shows and the row at position has the screen's player. */
    public static boolean playing(Activity screen, int position, Object screensPlayer) {
        RecyclerView list = screen.findViewById(R.id.recylerviewAllVideos);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A row off screen or not bound yet has no view holder and counts as not playing.
        return list.getVisibility() == View.VISIBLE && screensPlayer != null && row != null
                && ((PlayerView) row.itemView.findViewById(R.id.playerview)).getPlayer() == screensPlayer;
    }

    /** The first view of the type under view, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees under the view, in order, separated by " | ". */
    public static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no empty " | " parts appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
