/*
 * Builds the third welcome slide: three hearts each get one animation, two images and two leaves
 * drift vertically on endless linear translations, and a ripple view animates until the fragment
 * is destroyed. bindView finds every view, starts the hearts, builds four TranslateAnimations that
 * differ only in distance and duration, attaches them, and starts the ripple last. onDestroy stops
 * the ripple.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sk.vidtok.R;
import com.skyfishjy.library.RippleBackground;

public class WelcomeSlide3Fragment extends Fragment {

    /**
     * img8, img9, leaf and leaf2 are the drifting views; the hearts only play their resource
     * animations.
     */
    public ImageView heart1, heart2, heart3, img8, img9, leaf, leaf2;
    /**
     * Kept as a field so onDestroy can stop the animation that bindView started.
     */
    public RippleBackground ripple;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.welcome_slide3, container, false);

        bindView(view);

        return view;
    }

    /**
     * The ripple's stopRippleAnimation() is called after super.onDestroy(). It pairs with the
     * ripple.startRippleAnimation() call at the end of bindView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ripple.stopRippleAnimation();
    }

    public void bindView(View view) {

        heart1 = view.findViewById(R.id.imgheart1);
        heart2 = view.findViewById(R.id.imgheart2);
        heart3 = view.findViewById(R.id.imgheart3);

        img8 = view.findViewById(R.id.img8);
        img9 = view.findViewById(R.id.img9);

        leaf = view.findViewById(R.id.leaf);
        leaf2 = view.findViewById(R.id.leaf2);
        ripple = view.findViewById(R.id.imgRippleEffect);

        Animation heartAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart);
        heart1.startAnimation(heartAnimation1);

        Animation heartAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart2);
        heart2.startAnimation(heartAnimation2);

        Animation heartAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart3);
        heart3.startAnimation(heartAnimation3);

        TranslateAnimation animation;
        TranslateAnimation animation2;
        TranslateAnimation animation3;
        TranslateAnimation animation4;

        // X stays at 0 absolute pixels while Y runs from one parent height above to one below.
        // Example: with a 1000 px parent, img9 moves from -1000 to +1000 px in 10 s, a steady 200
        // px/s.
        animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,

                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 1f);

        animation.setDuration(10000);  // animation duration
        // With infinite repeats each run restarts from the start values, so the view jumps back up
        // and falls again.
        animation.setRepeatCount(Animation.INFINITE);  // animation repeat count
        animation.setRepeatMode(Animation.INFINITE);
        // A linear interpolator keeps the speed constant, which the speed figures on these
        // animations assume.
        animation.setInterpolator(new LinearInterpolator());

        // Covers four parent heights, -1 to +3; with a 1000 px parent that is 4000 px in 15 s,
        // about 267 px/s, used by img8.
        animation2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,

                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 3f);

        animation2.setDuration(15000);  // animation duration
        animation2.setRepeatCount(Animation.INFINITE);  // animation repeat count
        animation2.setRepeatMode(Animation.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());

        // Covers three parent heights in 18 s, about 167 px/s with a 1000 px parent, used by leaf.
        animation3 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,

                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 2f);

        animation3.setDuration(18000);  // animation duration
        animation3.setRepeatCount(Animation.INFINITE);  // animation repeat count
        animation3.setRepeatMode(Animation.INFINITE);
        animation3.setInterpolator(new LinearInterpolator());

        // Covers five parent heights in 25 s, 200 px/s with a 1000 px parent, used by leaf2.
        animation4 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,

                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 4f);

        animation4.setDuration(25000);  // animation duration
        animation4.setRepeatCount(Animation.INFINITE);  // animation repeat count
        animation4.setRepeatMode(Animation.INFINITE);
        animation4.setInterpolator(new LinearInterpolator());

        // setAnimation attaches these without startAnimation; an animation with no start time set
        // begins when the view is next drawn.
        img9.setAnimation(animation);
        img8.setAnimation(animation2);
        leaf.setAnimation(animation3);
        leaf2.setAnimation(animation4);

        // Called last, after the ripple view has been looked up. It pairs with
        // ripple.stopRippleAnimation() in onDestroy().
        ripple.startRippleAnimation();
    }
}
