/*
 * Inflates the first welcome slide and starts one animation resource on each of its three heart
 * images as soon as the view is created. Each heart gets a different resource, so they move
 * independently, and nothing here stops them.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sk.vidtok.R;

public class WelcomeSlide1Fragment extends Fragment {

    public ImageView heart1, heart2, heart3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.welcome_slide1, container, false);

        heart1 = rootView.findViewById(R.id.imgheart1);
        heart2 = rootView.findViewById(R.id.imgheart2);
        heart3 = rootView.findViewById(R.id.imgheart3);

        // Resources load through getActivity, which is available here because onCreateView runs
        // while the fragment is attached.
        Animation heartAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart);
        heart1.startAnimation(heartAnimation1);

        Animation heartAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart2);
        heart2.startAnimation(heartAnimation2);

        Animation heartAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart3);
        heart3.startAnimation(heartAnimation3);

        return rootView;
    }
}
