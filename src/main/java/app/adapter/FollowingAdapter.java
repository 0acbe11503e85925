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

import app.holder.SelectedVideoHolder;
import app.fragments.FollowingFragment2;
import app.model.VideoItem2;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.OnItemClickListener;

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

/**
 * Adapter for displaying and managing followed users in a RecyclerView
 */
public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.FollowingViewHolder> implements Filterable {

    // Filter instance for search functionality
    public FollowingFilter filter = new FollowingFilter();
    public AppPrefs session;
    public ArrayList<VideoItem2> allItems;
    public ArrayList<VideoItem2> displayItems;
    public Context context;

    public OnItemClickListener listener;

    /**
     * Custom filter for searching following by username or full name
     */
    public class FollowingFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // A null constraint throws here; an empty string matches every item, since
            // contains("") is true for any name.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // The filter always scans the full list, never the currently displayed subset, so
            // narrowing then widening the query restores earlier matches.
            List<VideoItem2> allItems = FollowingAdapter.this.allItems;
            int count = allItems.size();
            ArrayList<VideoItem2> filteredList = new ArrayList<>(count);

            VideoItem2 item;
            for (int i = 0; i < count; i++) {
                item = allItems.get(i);
                // Filter by full name or username
                if (item.name.toLowerCase().contains(filterString) ||
                        item.username.toLowerCase().contains(filterString)) {
                    filteredList.add(item);
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // After the first filter run, displayItems is a new list separate from allItems;
            // removeItem takes the user out of both.
            displayItems = (ArrayList<VideoItem2>) results.values;
            notifyDataSetChanged();

            // Show/hide no data layout based on results
            if (displayItems.size() > 0) {
                // noDataLayout is a static view of the fragment; it must be set before any filter
                // result is published or this line throws.
                FollowingFragment2.noDataLayout.setVisibility(View.GONE);
            } else {
                FollowingFragment2.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // ViewHolder class for following items
    public class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView profileImage;
        public TextView usernameText;
        public TextView likesText;
        public TextView removeFollowButton;

        public FollowingViewHolder(View itemView) {
            super(itemView);

            profileImage = (CircleImageView) itemView.findViewById(R.id.img_user);
            usernameText = (TextView) itemView.findViewById(R.id.txtUserNameAcc);
            likesText = (TextView) itemView.findViewById(R.id.txtLikes);
            removeFollowButton = (TextView) itemView.findViewById(R.id.removeFollow);

            setIsRecyclable(true);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public FollowingAdapter(Context context, ArrayList<VideoItem2> followingUserlist) {
        this.context = context;
        this.allItems = followingUserlist;
        // Both fields share the caller's list until the first filter publishes; removeItem shrinks
        // the caller's list either way.
        this.displayItems = followingUserlist;
        this.session = new AppPrefs(context);


    }

    @Override
    public Filter getFilter() {
        return filter;
    }


    /**
     * The position must be valid in displayItems; the user also leaves allItems. The removal
     * notice is followed by a range-change notice over the shifted tail so the later rows rebind
     * with their new positions.
     */
    public void removeItem(int position) {
        allItems.remove(displayItems.remove(position));
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, displayItems.size());
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final FollowingViewHolder holder, final int position) {
        // The captured position is the one current at bind time; after a removal the rows below
        // keep stale positions until they rebind.
        final VideoItem2 item = displayItems.get(position);

        // Set username (full name if available, otherwise username)
        if (item.name.contentEquals("")) {
            holder.usernameText.setText(item.username);
        } else {
            holder.usernameText.setText(item.name);
        }

        // Handle unfollow button click
        holder.removeFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal happens only when the server replies, so the request carries the item,
                // not the bound position, which an earlier removal in between can shift.
                unfollowUser(item.userId, item);
            }
        });

        // Handle item click to view user profile
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item is passed through a static holder, not the intent; the "pos"
                // extra holds only the adapter position.
                SelectedVideoHolder.selectedVideo = displayItems.get(position);
                Intent intent = new Intent(context, SearchUserProfileActivity.class);
                intent.putExtra("pos", position);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        // The second line shows the user name, not a like count, despite the field name.
        holder.likesText.setText(item.username);

        Glide.with(context).load(item.avatarUrl)
                .placeholder(R.drawable.user)
                .into(holder.profileImage);
    }

    @Override
    public FollowingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_following, parent, false);
        return new FollowingViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    /**
     * Unfollow a user via API call
     *
     * @param followingUserId ID of the user to unfollow
     * @param item            The row's user, removed from the lists on success
     */
    public void unfollowUser(final String followingUserId, final VideoItem2 item) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.BASE_URL + "vidtok_delete_login_user_following.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject reader = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing or not
                            // boolean; that is caught below and nothing is removed.
                            boolean success = reader.getBoolean("success");

                            if (success) {
                                // A search since the tap may have hidden the row.
                                if (displayItems.contains(item)) {
                                    removeItem(displayItems.indexOf(item));
                                } else {
                                    allItems.remove(item);
                                }
                                // The empty view is refreshed here because removeItem does not run
                                // the filter's visibility logic.
                                if (getItemCount() == 0) {
                                    FollowingFragment2.noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    FollowingFragment2.noDataLayout.setVisibility(View.GONE);
                                }
                            }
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
                // The logged-in user id comes from stored preferences, so this request assumes a
                // session exists.
                params.put("login_user_id", session.getUsersId());
                params.put("following_user_id", followingUserId);
                return params;
            }
        };

        // A 30000 ms timeout with 0 retries and backoff 1.0, so an unfollow is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0,
                1.0F));

        AppController.getInstance().addToRequestQueue(stringRequest, "VIDTOK_DELETE_LOGIN_USER_FOLLOWER");
    }


}
