/*
 * Loads the signed-in user's private videos once, when the view is created, and shows them as
 * tiles in a three-column grid. loadVideos posts the user id as both the viewer and the video
 * owner and parses "video_data" into VideoItem2 rows. It then hands those rows to a new
 * VideoStoryAdapter, with this fragment as the adapter's click listener. A tap reaches
 * onItemClick, which writes two preference flags before starting the private video player with the
 * tapped index.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.Activity.LockPrivateVideoViewAllVidTokVideoListActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import app.adapter.VideoStoryAdapter;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.GridSpacingDecoration;
import app.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lock tab of my profile: my private videos in a three-column grid; a tap plays them from
 * that position.
 */
public class PrivateVideoFragment extends Fragment implements OnItemClickListener {

    public RecyclerView recyclerView;
    /**
     * Backing list reused across loads and cleared just before each parse.
     */
    public ArrayList<VideoItem2> videos;
    public Context context;
    /**
     * Shown when the server returns no rows or when the reply cannot be parsed.
     */
    public ConstraintLayout emptyLayout;
    /**
     * Preferences that hold the user id and the flags that onItemClick writes.
     */
    public AppPrefs session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_lock_video, container, false);

        context = getActivity();
        videos = new ArrayList<>();
        session = new AppPrefs(context);
        recyclerView = view.findViewById(R.id.recyPrivateVideos);
        emptyLayout = view.findViewById(R.id.CnNoData);
        // Three tiles per row, decorated using the item_offset dimension resource.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(context, R.dimen.item_offset));

        // Fetched only here and not in onResume, so while this view lives the grid is not
        // refreshed when the user comes back to the tab.
        loadVideos();
        return view;
    }

    public void loadVideos() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "vidtok_getuserprivatevideo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply without a "video_data" array throws here, before the list is
                            // cleared, and the catch below shows the empty view.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("video_data");
                            videos.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                VideoItem2 videoItem = new VideoItem2();
                                videoItem.videoId = jsonObject.getString("video_id");
                                videoItem.userId = jsonObject.getString("user_id");
                                videoItem.videoUrl = jsonObject.getString("video_url");
                                videoItem.thumbnailUrl = jsonObject.getString("thumbnail_url");
                                videoItem.likeCount = jsonObject.getString("like_count");
                                videoItem.playCounter = jsonObject.getString("play_counter");
                                videoItem.viewProfileCounter = jsonObject.getString("view_profile_counter");
                                videoItem.viewVideo = jsonObject.getString("view_video");
                                videos.add(videoItem);
                            }
                            // Example: a reply with zero rows shows emptyLayout, and one with
                            // three rows hides it.
                            emptyLayout.setVisibility(videos.size() > 0 ? View.GONE : View.VISIBLE);
                            VideoStoryAdapter adapter = new VideoStoryAdapter(context, videos);
                            // Because this fragment is the listener, a tap arrives at onItemClick
                            // with the tile's position.
                            adapter.setOnItemClickListener(PrivateVideoFragment.this);
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable reply shows the empty view but leaves in place any
                            // adapter set by an earlier load.
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both ids are the signed-in user, so the request asks for the viewer's own
                // videos.
                params.put("user_id", session.getUsersId());
                params.put("video_user_id", session.getUsersId());
                params.put("last_no", "");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_PRIVATE_VIDEO");
    }

    @Override
    public void onItemClick(View view, int position) {
        // The private player's sheet offers "make public" instead of "make private".
        session.setPrivatePublicVideo(true);
        session.setPublicPrivateDeleteVideo(false);
        // A new activity is started on each tap, and only the index travels in the intent, not the
        // video list itself.
        Intent intent = new Intent(context, LockPrivateVideoViewAllVidTokVideoListActivity.class);
        intent.putExtra("positionbid", position);
        startActivity(intent);
    }
}
