package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * A full-screen player page in the dashboard's container; back from it returns to the home feed
 * (DashboardActivity.onBackPressed). No screen of the app opens one.
 */
public class PlayerScreenFragment extends Fragment {
}
