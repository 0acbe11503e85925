/*
 * Hosts a two-page ViewPager with Following at index 0 and For You at index 1, opened on For You,
 * and steers playback of the player that each child fragment exposes. The lifecycle callbacks and
 * the PageFragment callbacks pick a child by viewPager's current item, then resume, replay or
 * pause its player. Static flags in AppController (replayForYou, skipForYouReplayOnResume,
 * followingCanResume, loadFollowingOnOpen, pagerUntouched) carry state between these methods and
 * the page-change listener, so whether a tab resumes or restarts depends on the calls made before
 * it. The children are static and replaced on each onCreateView, and setupViewPager needs
 * tabLayout assigned first.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.Utils.AppController;

import app.holder.SelectedVideoHolder;
import app.pages.PageFragment;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements PageFragment {

    public ViewPager viewPager;

    public AppController appController;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    /**
     * Static, so every MainFragment shares the same two child instances; onCreateView replaces
     * both before building the pager, and the adapter is handed whichever instances are current at
     * that moment.
     */
    public static FollowingFragment followingFragment = new FollowingFragment();
    public static ForYouFragment forYouFragment = new ForYouFragment();

    public MainFragment() {
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(com.sk.vidtok.R.layout.fragment_main, null, false);
        new AppPrefs(getActivity());

        // Both flags are set on every view creation. onResume only resumes For You when
        // skipForYouReplayOnResume is false, so resuming right after creation does not restart
        // playback.
        AppController.replayForYou = true;
        AppController.skipForYouReplayOnResume = true;

        tabLayout = (TabLayout) view.findViewById(com.sk.vidtok.R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(com.sk.vidtok.R.id.pager);
        appController = AppController.getInstance();

        // Fresh children are made before setupViewPager, so the adapter and all later player calls
        // in this class act on the same pair.
        followingFragment = new FollowingFragment();
        forYouFragment = new ForYouFragment();

        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        return view;
    }

    /**
     * Releases at most one player: Following's when it exists, and For You's only when Following
     * has none.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (followingFragment.player != null) {
            followingFragment.player.release();
        } else {
            if (forYouFragment.player != null) {
                forYouFragment.player.release();
            }
        }
    }

    /**
     * Right after onCreateView this does nothing, because skipForYouReplayOnResume is set there;
     * once the flag is cleared, each resume restarts For You at myPosition.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!AppController.skipForYouReplayOnResume) {
            if (forYouFragment.player != null) {
                forYouFragment.playVideoAt(forYouFragment.myPosition);
            }
        }
    }

    /**
     * Stores the video shown on the active tab in SelectedVideoHolder, taken from Following's
     * lastPosition or For You's myPosition. An empty or short list throws before the assignment,
     * so the error is only logged and the holder keeps its old video.
     */
    @Override
    public void onPageDeselected() {
        try {
            if (viewPager != null) {
                if (viewPager.getCurrentItem() == 0) {
                    SelectedVideoHolder.selectedVideo = followingFragment.videos.get(followingFragment.lastPosition);
                } else {
                    SelectedVideoHolder.selectedVideo = forYouFragment.videos.get(forYouFragment.myPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the active tab's player without seeking or replaying; getCurrentItem needs viewPager
     * to be set, so this works only after onCreateView.
     */
    @Override
    public void onPageSelected() {
        if (viewPager.getCurrentItem() == 0) {
            if (followingFragment.player != null) {
                followingFragment.player.setPlayWhenReady(true);
            }
        } else {
            if (forYouFragment.player != null) {
                forYouFragment.player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Following always replays at lastPosition. For You first clears followingCanResume, so the
     * next Following selection replays instead of resuming, then replays at myPosition when
     * replayForYou is set or just resumes otherwise.
     */
    public void playCurrentTab() {
        if (viewPager.getCurrentItem() == 0) {
            if (followingFragment.player != null) {
                followingFragment.playVideoAt(followingFragment.lastPosition);
            }
        } else {
            if (forYouFragment.player != null) {
                AppController.followingCanResume = false;
                if (AppController.replayForYou) {
                    forYouFragment.playVideoAt(forYouFragment.myPosition);

                } else {
                    forYouFragment.player.setPlayWhenReady(true);
                }
            }
        }
    }

    public void pauseAllPlayers() {
        // Following is paused only if its isPlaying() check passes.
        if (forYouFragment != null) {
            if (forYouFragment.player != null) {
                forYouFragment.player.setPlayWhenReady(false);
            }
        }

        if (followingFragment != null) {
            if (followingFragment.player != null &&
                    followingFragment.player.isPlaying()) {
                followingFragment.player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Both resume paths write SelectedVideoHolder.selectedVideo into the tab's list at its current
     * index, so the holder must hold the video from that index or it overwrites a different entry.
     */
    public void toggleCurrentPlayback() {
        if (viewPager.getCurrentItem() == 0) {
            if (followingFragment.player != null) {
                // When followingCanResume is set, the edited SelectedVideoHolder item is written back
                // into the Following list before setPlayWhenReady(true). Otherwise the flag is set and the video
                // replays, so the next call takes the write-back path.
                if (AppController.followingCanResume) {
                    followingFragment.videos.set(followingFragment.lastPosition, SelectedVideoHolder.selectedVideo);
                    followingFragment.player.setPlayWhenReady(true);
                } else {
                    AppController.followingCanResume = true;
                    followingFragment.playVideoAt(followingFragment.lastPosition);
                }
            }
        } else {
            // The For You tab follows the same two paths, but keyed on replayForYou.
            // When it is false, the held video is written back at myPosition.
            if (AppController.replayForYou) {
                if (forYouFragment.player != null) {
                    forYouFragment.playVideoAt(forYouFragment.myPosition);
                }
            } else {
                if (forYouFragment.player != null) {
                    forYouFragment.videos.set(forYouFragment.myPosition, SelectedVideoHolder.selectedVideo);
                    forYouFragment.player.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Pages are indexed in the order they are added, so Following is 0 and For You is 1, which
     * matches every getCurrentItem() == 0 check in this class; setCurrentItem(1) opens For You
     * before the tabs are bound.
     */
    public final void setupViewPager(ViewPager viewPager) {

        // Uses the activity's fragment manager, so getActivity() must be non-null here, which
        // holds when called from onCreateView.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), getActivity());

        pagerAdapter.addFragment(followingFragment, "Following");
        pagerAdapter.addFragment(forYouFragment, "For You");

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        // Tab labels come from TabPagerAdapter.getPageTitle, so they follow the titles given to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Last page index passed to onPageSelected; it is only copied into a local below.
            public int selectedPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // pageCount and previousPosition are computed but not used. The only effect here is
                // clearing pagerUntouched.
                int pageCount = pagerAdapter.getCount() - 1;

                if (AppController.pagerUntouched) {
                    AppController.pagerUntouched = false;
                }

                int previousPosition = selectedPosition;
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;

                // The first time page 0 (Following) is selected with loadFollowingOnOpen set, the
                // flags are reset and Following loads its videos. Later selections of it resume or
                // replay instead.
                if (position == 0 && AppController.loadFollowingOnOpen) {
                    AppController.loadFollowingOnOpen = false;
                    // Clearing replayForYou makes later For You calls in playCurrentTab and
                    // toggleCurrentPlayback resume or write back instead of replaying.
                    AppController.replayForYou = false;

                    AppController.followingCanResume = true;

                    followingFragment.fetchVideos();

                } else if (position == 0) {
                    if (followingFragment.player != null) {
                        if (AppController.followingCanResume) {
                            // Resumes the Following player that the guard checks.
                            followingFragment.player.setPlayWhenReady(true);
                        } else {
                            AppController.followingCanResume = true;
                            followingFragment.playVideoAt(followingFragment.lastPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps fragments and titles as parallel lists: addFragment appends to both, so index i gives
     * a page and its label. getItem returns the stored instance rather than creating a new one.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
