/*
 * Hosts a two-page ViewPager holding the video feed and the user profile, and keeps playback and
 * the activity's bottom navigation in step with the selected page. onResume binds the pager
 * lazily, creating new page fragments and an adapter, and onPause pauses the feed's players.
 * Moving to the profile page stops video, hides the navigation and posts the stored viewed-video
 * ids to the counter endpoint, which clears them on success. The "type" argument chooses the
 * starting page.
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

import app.pages.PageFragment;
import app.util.ApiConfig;
import app.util.AppPrefs;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {

    /**
     * Static and bound lazily, so onResume builds the pager while it is null or an older view's.
     */
    public static ViewPager pager;
    public FragmentAdapter adapter;
    public AppPrefs session;
    public String type = "";
    public AppController appController;

    /**
     * Kept so lifecycle and page changes can drive feed playback; null until bindPager first runs.
     */
    public MainFragment videoListFragment;
    public UserProfileFragment profileFragment;

    public View rootView;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Each call makes new page fragments and a new adapter, so rebinding replaces the earlier
     * pages; nothing is set up when the view has no pagerNew.
     */
    public final void bindPager(View view){

        pager = (ViewPager) view.findViewById(R.id.pagerNew);
        videoListFragment = new MainFragment();
        profileFragment = new UserProfileFragment();
        if (pager != null) {
            setupPager(pager);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null before the first onResume has bound the pager.
        if(videoListFragment != null){
            videoListFragment.pauseAllPlayers();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds when no pager is bound or the static one belongs to another view; otherwise, on
        // page 0, resumes feed playback and shows the navigation.
        if(pager == null || pager != rootView.findViewById(R.id.pagerNew)) {
            bindPager(rootView);
        }else if(pager.getCurrentItem() == 0 ){
            if(videoListFragment != null){
                videoListFragment.playCurrentTab();
                DashboardActivity.bottomNavigation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sends the ids stored under "arrayvideoid", or "[{}]" when none are stored, and clears the
     * key on success so the same ids are not sent again; errors and parse failures keep them for
     * the next call.
     */
    public void loadVideoCounter() {
        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_video_counter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean success = jObj.getBoolean("success");

                            if (success) {
                                    session.putStringByKey("arrayvideoid", "");
                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ){

            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("video_ids", ""+session.getStringByKey("arrayvideoid","[{}]"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "VIDTOK_VIDEO_COUNTER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dashboard, null, false);
        session = new AppPrefs(getActivity());
        try{

            // With no arguments bundle the call throws and is caught, leaving type as ""; a bundle
            // without the key yields null, which setupPager checks.
            type = getArguments().getString("type");
        }catch (Exception e){
            e.printStackTrace();
        }

        appController = AppController.getInstance();
        return rootView;
    }

    public final void setupPager(ViewPager pager) {
        // getItem returns the same instances passed to addFragment, in insertion order.
        adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), getActivity());
        adapter.addFragment(videoListFragment);
        adapter.addFragment(profileFragment);

        pager.setAdapter(adapter);

        // Only the exact text "Post" opens on page 1, the profile; anything else opens the feed.
        if (type!=null && type.contentEquals("Post")){
            pager.setCurrentItem(1);

        }else {
            pager.setCurrentItem(0);

        }

        // Added after setCurrentItem, so that initial selection never reaches it and currentPage
        // starts at 0 even when the pager opened on page 1.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int currentPage = 0;

            // Tells the old page, then the new one; both stored fragments must be PageFragment or
            // the casts throw.
            @Override
            public void onPageSelected(int position) {

                ((PageFragment) adapter.getItem(currentPage)).onPageDeselected();
                ((PageFragment) adapter.getItem(position)).onPageSelected();
                currentPage = position;
                // Page 1 is the profile: players pause, the navigation hides and the viewed-id
                // counter is sent.
                if(position == 1){
                    if(videoListFragment != null){
                        videoListFragment.pauseAllPlayers();
                        DashboardActivity.bottomNavigation.setVisibility(View.GONE);
                        loadVideoCounter();



                    }
                }else if (position == 0){
                    if(videoListFragment != null){
                        // Playback is toggled only while replayForYou is false.
                        if(!appController.replayForYou) {
                            videoListFragment.toggleCurrentPlayback();
                        }
                        DashboardActivity.bottomNavigation.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
        });
    }

    /**
     * Pages are appended in order and a page's list index is its pager position; the count is the
     * list size.
     */
    public static class FragmentAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            fragments = new ArrayList<>();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
