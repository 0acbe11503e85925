/*
 * Shows pending follow requests, each row with avatar, name, a likes field and approve and decline
 * buttons. A button tap checks connectivity and posts the decision through processRequest on the
 * app-wide Volley queue. On a successful reply the row is looked up again and removed through
 * removeItem. A whole-row tap is forwarded, with the row's adapter position, to an optional
 * OnItemClickListener set with setListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FollowRequestItem;
import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.OnItemClickListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.bumptech.glide.Glide;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowRequestAdapter extends RecyclerView.Adapter<FollowRequestAdapter.RequestHolder> {

    public Context context;
    public ArrayList<FollowRequestItem> items;
    public OnItemClickListener listener;

    public FollowRequestAdapter(Context context, ArrayList<FollowRequestItem> items) {
        this.context = context;
        this.items = items;
        new AppPrefs(this.context);
    }

    @Override
    public FollowRequestAdapter.RequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_follow_request, parent, false);
        return new RequestHolder(itemView);
    }

    /**
     * Removes the entry and rebinds the rows after it, so their views reflect the shifted
     * positions.
     */
    public void removeItem(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, items.size());
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final FollowRequestAdapter.RequestHolder holder, final int position) {
        final FollowRequestItem item = items.get(position);
        // A null name hides the label; any other value, empty included, is shown.
        if (item.getName() == null) {
            holder.nameText.setText(item.getName());
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getName());
        }
        holder.likesText.setText(item.getLikes());
        Glide.with(context).load(item.getAvatarUrl())
                .into(holder.avatar);

        holder.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network nothing is sent and only a toast appears, leaving the row
                // unchanged.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    processRequest(item.getUserId(), item.getFollowingUserId(), "decline", item);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The strings "approved" and "decline" are sent verbatim as the action value.
                    processRequest(item.getUserId(), item.getFollowingUserId(), "approved", item);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /*
     * Sends the approve/decline action for a request and removes the item on success
     */
    public void processRequest(String userId, String followingUserId, String action, final FollowRequestItem item) {

        // Posts to the request-processing endpoint under ApiConfig.baseUrl; the reply must be JSON
        // with a boolean success and, when true, a message that is shown as a toast.
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_following_request_process.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                Toast.makeText(context, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                // The row is found again, as replies to earlier taps may have
                                // removed rows above it.
                                if (items.contains(item)) {
                                    removeItem(items.indexOf(item));
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks success is only logged, and the
                            // row stays.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network or server error is ignored, so the row stays and the user can tap again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("following_user_id", followingUserId);
                params.put("action", action);
                // Both action and accounts_mode carry the same action string.
                params.put("accounts_mode", action);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_FOLLOWING_REQUEST_PROCESS");
    }

    public class RequestHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CircleImageView avatar;
        public TextView nameText, likesText;
        public ImageView declineButton, approveButton;

        public RequestHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_user);
            nameText = (TextView) itemView.findViewById(R.id.txtUserNameAcc);
            likesText = (TextView) itemView.findViewById(R.id.txtLikes);
            declineButton = (ImageView) itemView.findViewById(R.id.imgClose);
            approveButton = (ImageView) itemView.findViewById(R.id.imgCorrect);
            this.itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value as is.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
