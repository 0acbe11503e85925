/*
 * Fetches the signed-in user's activity from the server each time the fragment resumes with a
 * network available, and splits it into two on-screen lists. onCreateView must run first: it binds
 * the views, gives both RecyclerViews vertical layout managers and creates the two backing lists
 * that loadInbox refills. loadInbox posts the user id, and its response handler sorts each
 * "activity_data" entry by its "type". Entries of type "new" that are addressed to this user
 * become follow requests; entries of any other type become inbox rows. After parsing, it sets
 * fresh adapters on both lists and shows or hides the request section and the empty-state view
 * from the list sizes.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import app.adapter.FollowRequestAdapter;
import app.adapter.InboxAdapter;
import app.model.FollowRequestItem;
import app.model.InboxItem;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inbox tab: follow requests sent to the signed-in user, then their activity (follows,
 * likes and comments on their videos), both from vidtok_activity.php.
 */
public class InboxFragment extends Fragment {

    /**
     * Shown while there is nothing to list; InboxAdapter also sets it as it binds rows.
     */
    public ConstraintLayout noDataLayout;
    /**
     * The hosting activity, taken in onCreateView and used for preferences, toasts, layout
     * managers and adapters.
     */
    Context context;
    /**
     * Supplies the signed-in user's id, which is both posted as "user_id" and compared against
     * each request's target.
     */
    AppPrefs prefs;
    /**
     * Created once in onCreateView, then cleared and refilled by every response; each new adapter
     * is handed these same list objects.
     */
    ArrayList<InboxItem> inboxItems;
    ArrayList<FollowRequestItem> requests;
    RecyclerView inboxList, requestList;
    /**
     * Wraps the request list and is hidden while no request is addressed to this user.
     */
    LinearLayout requestLayout;

    /**
     * Only binds views and creates empty lists; nothing is fetched here, because onResume runs
     * after this and starts the load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);

        context = getActivity();
        prefs = new AppPrefs(context);

        requestLayout = rootView.findViewById(R.id.lnrRequests);
        requestList = rootView.findViewById(R.id.recyRequests);
        inboxList = rootView.findViewById(R.id.recyInbox);
        noDataLayout = rootView.findViewById(R.id.CnNoData);
        requestList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        inboxList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The lists must exist before the first response arrives, because onResponse clears them
        // before it parses anything.
        inboxItems = new ArrayList<>();
        requests = new ArrayList<>();
        return rootView;
    }

    /**
     * Fetching here reloads the inbox on every resume, not just the first time the view is built.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no network, no request is sent and the lists keep whatever the previous load left
        // in them.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadInbox();
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns at once; the lists and views change only later, when the response reaches
     * onResponse.
     */
    public void loadInbox() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_activity.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both lists are emptied before the success flag is checked, so a
                            // reply with success false ends with both lists empty and the
                            // empty-state view shown.
                            inboxItems.clear();
                            requests.clear();
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("activity_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // A "new" entry whose following_user_id belongs to another
                                    // user is dropped, not moved into the inbox list.
                                    if (object.getString("type").contentEquals("new")) {
                                        // a pending request: listed only when it was sent to me
                                        if (object.getString("following_user_id").contentEquals(prefs.getUsersId())) {
                                            FollowRequestItem request = new FollowRequestItem();
                                            request.userId = object.getString("user_id");
                                            request.followingUserId = object.getString("following_user_id");
                                            request.name = object.getString("name");
                                            request.avatarUrl = object.getString("avatar_url");
                                            // likes holds the fixed caption shown under the
                                            // requester, not a count.
                                            request.likes = "Request you to follow.";
                                            requests.add(request);
                                        }
                                    } else {
                                        // A missing key makes getString throw JSONException, which
                                        // skips the adapter and visibility updates below.
                                        InboxItem item = new InboxItem();
                                        item.type = object.getString("type");
                                        item.userId = object.getString("user_id");
                                        item.userName = object.getString("username");
                                        item.fullName = object.getString("name");
                                        item.userImage = object.getString("avatar_url");
                                        item.followingUserId = object.getString("following_user_id");
                                        item.followingUserName = object.getString("following_username");
                                        item.followingFullName = object.getString("following_name");
                                        item.followingUserImage = object.getString("following_avatar_url");
                                        item.privacyType = object.getString("privacy_type");
                                        item.followed = object.getString("followed");
                                        item.time = object.getString("time");
                                        item.videoThumbnail = object.getString("video_thumbnail");
                                        item.comment = object.getString("comment");
                                        inboxItems.add(item);
                                    }
                                }
                            }
                            // Example: 2 requests and 0 inbox rows show the request section and
                            // hide the empty view, since 2 + 0 > 0.
                            requestLayout.setVisibility(requests.size() > 0 ? View.VISIBLE : View.GONE);
                            requestList.setAdapter(new FollowRequestAdapter(context, requests));
                            // The adapter gets this fragment so it can reach noDataLayout while
                            // binding rows.
                            inboxList.setAdapter(new InboxAdapter(context, inboxItems, InboxFragment.this));
                            noDataLayout.setVisibility(inboxItems.size() + requests.size() > 0 ? View.GONE : View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only form field is the signed-in user's id.
                params.put("user_id", prefs.getUsersId());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_ACTIVITY");
    }
}
