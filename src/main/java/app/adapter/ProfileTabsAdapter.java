package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.UserLikesFragment;
import app.fragments.PrivateVideoFragment;
import app.fragments.PrivateVideoFragment2;

/**
 * A three-tab profile pager whose titles are empty, so tabs are expected to carry icons set
 * elsewhere.
 */
public class ProfileTabsAdapter extends FragmentStatePagerAdapter {

    public ProfileTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Return the fragment for each tab position
        if (position == 0) {
            return new PrivateVideoFragment2();
        } else if (position == 1) {
            return new UserLikesFragment();
        } else if (position == 2) {
            return new PrivateVideoFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Return total number of tabs
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, which discards fragment
        // state on each refresh.
        return POSITION_NONE; // Return POSITION_NONE to indicate that the adapter needs to be refreshed
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Return the title for each tab
        if (position == 0 || position == 1 || position == 2) {
            return "";
        }
        return null;
    }
}
