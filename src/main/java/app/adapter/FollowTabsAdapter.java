/*
 * Feeds a two-page tab pager: page 0 is a new FollowingFragment2 titled FOLLOWING, and page 1 is a
 * new FollowersFragment titled FOLLOWERS.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.FollowersFragment;
import app.fragments.FollowingFragment2;

public class FollowTabsAdapter extends FragmentStatePagerAdapter {

    public FollowTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Return the fragment for each tab position
        if (position == 0) {
            return new FollowingFragment2();
        } else if (position == 1) {
            return new FollowersFragment();
        }
        // Reached only for positions outside 0 and 1.
        return null;
    }

    @Override
    public int getCount() {
        // Return total number of tabs
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Return the title for each tab
        if (position == 0) {
            return "FOLLOWING";
        } else if (position == 1) {
            return "FOLLOWERS";
        }
        return null;
    }
}
