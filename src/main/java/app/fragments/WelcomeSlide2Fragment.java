/*
 * Builds the second welcome slide: three heart images get one animation each, and seven images
 * pulse by zooming in and out without end. bindViews looks up the views and starts each image's
 * zoom-in, then the chain methods attach listeners so that the end of an image's zoom-in starts
 * its zoom-out and the end of that zoom-out starts the zoom-in again. Each image owns its own pair
 * of Animation objects, kept in fields so the listeners can restart them. Attaching listeners just
 * after the zoom-ins start still works, because an animation calls its listener when it ends.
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

public class WelcomeSlide2Fragment extends Fragment{

    /**
     * img1 to img7 are the pulsing images; their animation names lag one behind the image numbers,
     * as set out on the next line.
     */
    public ImageView heart1, heart2, heart3, img1, img2,img3, img4, img5, img6, img7;
    /**
     * Pairing: img1 uses zoomIn and zoomOut, and imgN for N from 2 to 7 uses zoomInImg(N-1) and
     * zoomOutImg(N-1). Each pair drives one image only, so one image's listeners never restart
     * another image.
     */
    public Animation zoomIn, zoomInImg1, zoomInImg2,zoomInImg3, zoomInImg4, zoomInImg5, zoomInImg6, zoomOut, zoomOutImg1, zoomOutImg2, zoomOutImg3, zoomOutImg4, zoomOutImg5, zoomOutImg6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.welcome_slide2, container, false);

        bindViews(view);

        return view;
    }

    /**
     * Needs the inflated view and an attached fragment, since it both finds views and loads
     * resources through getActivity.
     */
    public void bindViews(View view) {

        heart1 = view.findViewById(R.id.imgheart1);
        heart2 = view.findViewById(R.id.imgheart2);
        heart3 = view.findViewById(R.id.imgheart3);

        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);
        img4 = view.findViewById(R.id.img4);
        img5 = view.findViewById(R.id.img5);
        img6 = view.findViewById(R.id.img6);
        img7 = view.findViewById(R.id.img7);

        Animation heartAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart);
        Animation heartAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart2);
        Animation heartAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.uptodownheart3);

        heart1.startAnimation(heartAnimation1);
        heart2.startAnimation(heartAnimation2);
        heart3.startAnimation(heartAnimation3);

        // Each image has its own resource pair, so images can differ in timing and scale while
        // following the same in-out loop.
        zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        zoomInImg1 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_img1);
        zoomInImg2  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_img2);
        zoomInImg3  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_img3);
        zoomInImg4 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_img4);
        zoomInImg5  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_img5);
        zoomInImg6  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_img6);
        zoomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        zoomOutImg1  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_img1);
        zoomOutImg2  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_img2);
        zoomOutImg3  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_img3);
        zoomOutImg4  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_img4);
        zoomOutImg5  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_img5);
        zoomOutImg6  = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_img6);

        // Only the zoom-ins start here; every zoom-out starts from a listener. Example: img2 runs
        // zoomInImg1, its end starts zoomOutImg1, and the end of that starts zoomInImg1 again.
        img1.startAnimation(zoomIn);
        img2.startAnimation(zoomInImg1);
        img3.startAnimation(zoomInImg2);
        img4.startAnimation(zoomInImg3);
        img5.startAnimation(zoomInImg4);
        img6.startAnimation(zoomInImg5);
        img7.startAnimation(zoomInImg6);

        // The order of these calls does not matter, because each one sets listeners on a different
        // pair of animations.
        chainImg1Zoom();
        chainImg2Zoom();
        chainImg3Zoom();
        chainImg4Zoom();
        chainImg5Zoom();
        chainImg6Zoom();
        chainImg7Zoom();
    }


    /**
     * img1's loop: two listeners hand off between zoomIn and zoomOut on the same view, giving an
     * in-out cycle with no count and no stop condition.
     */
    public void chainImg1Zoom() {

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The looping comes from this restart in onAnimationEnd; the repeat callback does
                // nothing.
                img1.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the zoom-in closes the loop back to the first listener.
                img1.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //img2
    public void chainImg2Zoom() {

        // img2's loop on the Img1 pair, with the same hand-off as chainImg1Zoom.
        zoomInImg1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img2.startAnimation(zoomOutImg1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImg1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes img2's loop by restarting its zoom-in.
                img2.startAnimation(zoomInImg1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // img3
    public void chainImg3Zoom() {

        // img3's loop on the Img2 pair.
        zoomInImg2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img3.startAnimation(zoomOutImg2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImg2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes img3's loop by restarting its zoom-in.
                img3.startAnimation(zoomInImg2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //img4
    public void chainImg4Zoom() {

        // img4's loop on the Img3 pair; setting another listener on either animation would replace
        // this one and end the loop.
        zoomInImg3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img4.startAnimation(zoomOutImg3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImg3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes img4's loop by restarting its zoom-in.
                img4.startAnimation(zoomInImg3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //img5
    public void chainImg5Zoom() {

        // img5's loop on the Img4 pair.
        zoomInImg4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img5.startAnimation(zoomOutImg4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImg4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes img5's loop by restarting its zoom-in.
                img5.startAnimation(zoomInImg4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //img6
    public void chainImg6Zoom() {

        // img6's loop on the Img5 pair.
        zoomInImg5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img6.startAnimation(zoomOutImg5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImg5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes img6's loop by restarting its zoom-in.
                img6.startAnimation(zoomInImg5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //img7
    public void chainImg7Zoom() {

        // img7's loop on the Img6 pair, the last of the seven.
        zoomInImg6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img7.startAnimation(zoomOutImg6);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImg6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes img7's loop by restarting its zoom-in.
                img7.startAnimation(zoomInImg6);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
