package com.sk.vidtok;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MainFragment;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.PermissionActivity;
import com.sk.vidtok.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches SplashActivity, the launcher, under Robolectric against the
 * backend replacement, goes on as a user would, and prints what each screen shows until the
 * Dashboard's For You feed shows its first video.
 */
public class Start extends AppTest {

    public static void main(String[] args) {
        // The test runs through JUnit, so the class's runner and setup apply just as in a test
        // run.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            // Only failures are printed. A passing run prints just the screens from launch().
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        launch();
    }

    /**
     * Goes from the launcher to the For You feed as a user would on a first launch, printing each
     * screen; returns what the feed's first video shows.
     */
    static String launch() {
        print(Robolectric.buildActivity(SplashActivity.class).setup().get());
        PermissionActivity welcome = next(PermissionActivity.class);
        print(welcome);
        // Without these grants, Get Started would not lead straight to the Dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.txtGetStarted).performClick();
        print(next(DashboardActivity.class));
        // The feed loads in the background, so it is polled until its first row exists.
        waitFor("the For You feed", () -> feed() != null && feed().getChildCount() > 0);
        String first = shown(feed().getChildAt(0));
        System.out.println("For You feed, first video: " + first);
        return first;
    }

    /** The For You feed's list, once the Dashboard shows it. */
    static RecyclerView feed() {
        // This returns null until the For You fragment exists and has a view. Callers poll it with
        // waitFor.
        if (MainFragment.forYouFragment == null || MainFragment.forYouFragment.getView() == null) {
            return null;
        }
        return find(MainFragment.forYouFragment.getView(), RecyclerView.class);
    }

    static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ": " + shown(activity.getWindow().getDecorView()));
    }
}
