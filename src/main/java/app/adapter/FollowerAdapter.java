/*
 * Shows the followers list with search: allFollowers keeps every entry and filteredFollowers is
 * what the RecyclerView displays. FollowerFilter rebuilds filteredFollowers from allFollowers by
 * case-insensitive match on name or username, and toggles FollowersFragment's static empty-state
 * layout. Tapping remove posts a delete to the server and, on success, drops the follower from
 * both lists. Tapping a row stores the follower in SelectedVideoHolder and opens
 * SearchUserProfileActivity. List changes happen on the main thread, where Volley delivers
 * responses and Filter calls publishResults.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.FollowersFragment;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.OnItemClickListener;
import app.holder.SelectedVideoHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.bumptech.glide.Glide;
import com.sk.vidtok.Activity.SearchUserProfileActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.FollowerHolder> implements Filterable {

    public ArrayList<VideoItem2> filteredFollowers, allFollowers;
    public Context context;
    public OnItemClickListener listener;
    public FollowerFilter filter;
    public AppPrefs prefs;

    public FollowerAdapter(Context context, ArrayList<VideoItem2> allFollowers) {
        this.context = context;
        filter = new FollowerFilter();
        prefs = new AppPrefs(this.context);
        this.allFollowers = allFollowers;
        // Until the first filter result arrives, both fields point at the caller's list, so a
        // change through either is seen by both.
        this.filteredFollowers = allFollowers;
    }

    @Override
    public FollowerAdapter.FollowerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_followers, parent, false);
        return new FollowerHolder(itemView);
    }

    /*
     * Removes follower item from the list and notify that the list has been changed and updated
     */
    public void removeItem(int pos) {
        // allFollowers loses the item too, so it does not return when the filter is cleared.
        allFollowers.remove(filteredFollowers.remove(pos));
        notifyItemRemoved(pos);
        // Rebinds rows from pos onward so their click handlers, which captured positions at bind
        // time, get the new ones.
        notifyItemRangeChanged(pos, filteredFollowers.size());
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void onBindViewHolder(final FollowerAdapter.FollowerHolder holder, final int position) {
        final VideoItem2 item = filteredFollowers.get(position);
        // Throws if name is null; an empty display name falls back to the username.
        if (item.name.contentEquals("")) {
            holder.nameText.setText(item.username);
        } else {
            holder.nameText.setText(item.name);
        }

        // The delete is sent at once without asking; the row disappears only after a successful
        // reply.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFollower(item.userId, item);
            }
        });
        // The second label shows the username, not a like count.
        holder.likesText.setText(item.username);
        Glide.with(context).load(item.avatarUrl)
                .placeholder(R.drawable.user)
                .into(holder.avatar);

        // This replaces the click handler set in FollowerHolder's constructor, so a bound row
        // opens the profile instead of calling listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen gets the follower through the static
                // SelectedVideoHolder.selectedVideo; the position also travels as the pos extra.
                SelectedVideoHolder.selectedVideo = filteredFollowers.get(position);
                Intent intent = new Intent(context, SearchUserProfileActivity.class);
                intent.putExtra("pos", position);
                // NEW_TASK lets the start succeed when context is not an Activity; CLEAR_TOP
                // clears screens above an existing profile screen in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredFollowers.size();
    }

    /*
     * Removes the follower on the server and drops it from the list on success
     */
    public void deleteFollower(String userId, final VideoItem2 item) {
        Request<String> request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_delete_login_user_follower.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                // The row is found again, as earlier replies or a search may have
                                // moved it since the tap.
                                if (filteredFollowers.contains(item)) {
                                    removeItem(filteredFollowers.indexOf(item));
                                } else {
                                    // A follower hidden by the current search is still dropped
                                    // from the full list, so it does not return when the search is
                                    // cleared.
                                    allFollowers.remove(item);
                                }
                                // The empty-state layout follows the visible list, so a search
                                // that shows nothing also shows it.
                                if (getItemCount() == 0) {
                                    FollowersFragment.noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    FollowersFragment.noDataLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("login_user_id", prefs.getUsersId());
                params.put("following_user_id", userId);
                return params;
            }
        };
        // A 30-second timeout with no retries and a backoff multiplier of 1, so a slow delete is
        // not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_DELETE_LOGIN_USER_FOLLOWER");
    }

    public class FollowerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CircleImageView avatar;
        public TextView nameText, likesText, removeButton;

        public FollowerHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_user);
            nameText = (TextView) itemView.findViewById(R.id.txtUserNameAcc);
            likesText = (TextView) itemView.findViewById(R.id.txtLikes);
            removeButton = (TextView) itemView.findViewById(R.id.removeFollowers);
            this.itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    public class FollowerFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // An empty query matches every entry, because every string contains the empty string;
            // e.g. "an" keeps both "Dana" and "ANNA".
            String constraint = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Runs on Filter's worker thread and only reads allFollowers, collecting matches into
            // a new list.
            final List<VideoItem2> list = allFollowers;

            int count = list.size();
            final ArrayList<VideoItem2> filteredList = new ArrayList<VideoItem2>(count);

            VideoItem2 item;
            for (int i = 0; i < count; i++) {
                item = list.get(i);
                if (item.name.toLowerCase().contains(constraint) ||
                        item.username.toLowerCase().contains(constraint)) {
                    filteredList.add(item);
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // From here on filteredFollowers is a separate list from allFollowers, which is why
            // removals must touch both.
            filteredFollowers = (ArrayList<VideoItem2>) filterResults.values;
            notifyDataSetChanged();
            if (filteredFollowers.size() > 0) {
                FollowersFragment.noDataLayout.setVisibility(View.GONE);
            } else {
                FollowersFragment.noDataLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
