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

/**
 * First welcome slide. Each of the three hearts starts its own animation as soon as the view is
 * created.
 */
public class WelcomeSlide1Fragment extends Fragment {

    public ImageView heart1, heart2, heart3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.welcome_slide1, container, false);

        heart1 = (ImageView) rootView.findViewById(R.id.imgheart1);
        heart2 = (ImageView) rootView.findViewById(R.id.imgheart2);
        heart3 = (ImageView) rootView.findViewById(R.id.imgheart3);

        // Each heart gets its own Animation instance. Sharing one instance would tie all three
        // views to the same timing.
        Animation aniFadeBottomToUp = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart);
        heart1.startAnimation(aniFadeBottomToUp);

        Animation aniFadeBottomToUp2 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart2);
        heart2.startAnimation(aniFadeBottomToUp2);

        Animation aniFadeBottomToUp3 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart3);
        heart3.startAnimation(aniFadeBottomToUp3);

        return rootView;
    }
}
