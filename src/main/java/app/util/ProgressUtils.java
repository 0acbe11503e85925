package app.util;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * One shared loading animation: init keeps the screen's Lottie view in a static field, and the
 * other methods show or hide that view. Before any init, or on a screen that never called it,
 * they change nothing.
 */
public class ProgressUtils {
    /**
     * Only one view at a time: each init replaces the last, so every later call acts on the newest
     * screen's view.
     */
    public static LottieAnimationView progressView;

    /**
     * context is not used; only the view is kept.
     */
    public static void init(Context context, LottieAnimationView view) {
        progressView = view;
    }

    public static void initProgress(Context context, LottieAnimationView view) {
        init(context, view);
    }

    public static void show() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.playAnimation();
        }
    }

    public static void hide() {
        if (progressView != null) {
            // The animation is stopped before the view is hidden, so it does not keep running
            // while gone.
            progressView.cancelAnimation();
            progressView.setVisibility(View.GONE);
        }
    }

    public static void dismiss() {
        hide();
    }

    public static void showLoader() {
        show();
    }

    public static void hideLoader() {
        hide();
    }
}
