package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.UserLikesFragment;
import app.fragments.UserVideosFragment;

/**
 * A two-tab pager: index 0 shows the user's videos and index 1 the user's likes, with empty
 * titles.
 */
public class PairTabsAdapter extends FragmentStatePagerAdapter {

    public PairTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Return the fragment for each tab position
        if (position == 0) {
            return new UserVideosFragment();
        } else if (position == 1) {
            return new UserLikesFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Return total number of tabs
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every refresh rebuilds both fragments, because no page is ever reported as unchanged.
        return POSITION_NONE; // Return POSITION_NONE to indicate that the adapter needs to be refreshed
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Return the title for each tab
        if (position == 0 || position == 1) {
            return "";
        }
        return null;
    }
}
