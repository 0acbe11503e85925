package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.SearchFragment;
import app.fragments.SoundFragment;
import app.fragments.UserSearchFragment;

/**
 * A three-tab search pager for users, videos and sounds. Each index must match in getItem and
 * getPageTitle.
 */
public class SearchTabsAdapter extends FragmentStatePagerAdapter {

    public SearchTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Return the fragment for each tab position
        if (position == 0) {
            return new UserSearchFragment();
        } else if (position == 1) {
            return new SearchFragment();
        } else if (position == 2) {
            return new SoundFragment();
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
        // Always returning POSITION_NONE forces new fragment instances on notifyDataSetChanged, so
        // per-tab state is not kept.
        return POSITION_NONE; // Return POSITION_NONE to indicate that the adapter needs to be refreshed
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Return the title for each tab
        if (position == 0) {
            return "USERS";
        } else if (position == 1) {
            return "VIDEOS";
        } else if (position == 2) {
            return "SOUNDS";
        }
        return null;
    }
}
