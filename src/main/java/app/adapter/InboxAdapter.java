/*
 * Turns the inbox feed into rows whose content depends on the item's type, the session user's id
 * and account mode, and the item's privacy and followed flags. The handled types are following,
 * follower, like, comment and new, and binding also hides or shows the owning fragment's
 * noDataLayout. A row's follow and follow-back buttons post to two server endpoints through
 * Volley. On a successful reply the row switches to the Friend state and the fragment's loadInbox
 * is called to rebuild the list.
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

import app.fragments.InboxFragment;
import app.model.InboxItem;
import app.util.AppPrefs;
import app.util.ApiConfig;
import app.util.OnItemClickListener;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {
    public Context context;
    /**
     * The fragment is used for its noDataLayout, which binding hides or shows, and for loadInbox,
     * which both request callbacks call after a successful reply.
     */
    public InboxFragment fragment;
    /**
     * Held by reference. The adapter only reads it by position and never changes it.
     */
    public ArrayList<InboxItem> inboxItems;
    public OnItemClickListener itemClickListener;
    /**
     * Supplies the session user's id and account mode, which the branches of onBindViewHolder
     * compare against and both requests send.
     */
    public AppPrefs sessionManager;

    public InboxAdapter(Context context, ArrayList<InboxItem> inboxItems, InboxFragment fragment) {
        this.context = context;
        this.inboxItems = inboxItems;
        this.fragment = fragment;
        this.sessionManager = new AppPrefs(context);
    }

    public class InboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView followBackButton;
        public TextView followButton;
        public TextView friendButton;
        public CircleImageView profileImage;
        public TextView timeText;
        public TextView userNameText;
        public ImageView videoThumbImage;
        public TextView likesText;

        public InboxViewHolder(View view) {
            super(view);
            this.profileImage = (CircleImageView) view.findViewById(R.id.img_user);
            this.userNameText = (TextView) view.findViewById(R.id.txtUserNameAcc);
            this.likesText = (TextView) view.findViewById(R.id.txtLikes);
            this.videoThumbImage = (ImageView) view.findViewById(R.id.imgFolluser);
            this.followButton = (TextView) view.findViewById(R.id.btnFollow);
            this.followBackButton = (TextView) view.findViewById(R.id.txtFollowBack);
            this.friendButton = (TextView) view.findViewById(R.id.btnFriend);
            this.timeText = (TextView) view.findViewById(R.id.txtTimes);
            // The whole row forwards clicks to the listener given to setOnItemClickListener. The
            // buttons inside get their own handlers in onBindViewHolder.
            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            if (InboxAdapter.this.itemClickListener != null) {
                // getAdapterPosition() is taken at click time, so the index reflects the holder's current position
                // rather than the one it was bound with.
                InboxAdapter.this.itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final InboxViewHolder inboxViewHolder, int position) {
        InboxItem inboxItem = this.inboxItems.get(position);
        // Rows that show nothing hide the holder, so it is shown again for the others.
        inboxViewHolder.itemView.setVisibility(View.VISIBLE);

        // Only following is matched ignoring case. follower, like, comment and new must match
        // exactly, so "Like" falls through to the final else and shows the no-data layout.
        if (inboxItem.getType().equalsIgnoreCase("following")) {
            // A following item is shown in one of two cases: the session user is the item's
            // user_id, or the session user is its following_user_id. The first case shows the
            // followed account's image and names; the second shows the item's own user fields.
            if (this.sessionManager.getUsersId().contentEquals(inboxItem.getUserId())) {
                this.fragment.noDataLayout.setVisibility(View.GONE);
                // An empty image URL falls back to the bundled user drawable. The same rule
                // repeats for the images below.
                if (inboxItem.getFollowingUserImage().contentEquals("")) {
                    Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                } else {
                    Glide.with(this.context).load(inboxItem.getFollowingUserImage()).into(inboxViewHolder.profileImage);
                }
                inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                // Both name branches set identical text, so only the privacy type chooses between
                // the accepted-request and started-following messages.
                if (inboxItem.getPrivacyType().contentEquals("Private")) {
                    if (inboxItem.getFollowingFullName().contentEquals("")) {
                        inboxViewHolder.likesText.setText("Accept your request. ");
                    } else {
                        inboxViewHolder.likesText.setText("Accept your request. ");
                    }
                } else if (inboxItem.getFollowingFullName().contentEquals("")) {
                    inboxViewHolder.likesText.setText("started followers you. ");
                } else {
                    inboxViewHolder.likesText.setText("started followers you. ");
                }
                // The time string is shown as delivered, with no formatting.
                inboxViewHolder.timeText.setText(inboxItem.getTime());
                // The full name is preferred, and the user name is used only when the full name is
                // empty. For example, an empty full name with user name "user_1" shows "user_1".
                if (inboxItem.getFollowingFullName().contentEquals("")) {
                    inboxViewHolder.userNameText.setText(inboxItem.getFollowingUserName());
                } else {
                    inboxViewHolder.userNameText.setText(inboxItem.getFollowingFullName());
                }
                inboxViewHolder.followButton.setVisibility(View.GONE);
                inboxViewHolder.followBackButton.setVisibility(View.GONE);
                inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                inboxViewHolder.friendButton.setText("Friend");
            } else if (this.sessionManager.getUsersId().contentEquals(inboxItem.getFollowingUserId())) {
                // With the session account Public, the row becomes a Friend row whatever the
                // item's privacy. Both name branches here show the user name, so the full name is
                // not displayed.
                if (this.sessionManager.getAccountMode().contentEquals("Public")) {
                    inboxViewHolder.followButton.setVisibility(View.GONE);
                    inboxViewHolder.followBackButton.setVisibility(View.GONE);
                    inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                    inboxViewHolder.likesText.setText("started followers you. ");
                    inboxViewHolder.timeText.setText(inboxItem.getTime());
                    if (inboxItem.getFullName().contentEquals("")) {
                        inboxViewHolder.userNameText.setText(inboxItem.getUserName());
                    } else {
                        inboxViewHolder.userNameText.setText(inboxItem.getUserName());
                    }
                    if (inboxItem.getUserImage().contentEquals("")) {
                        Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                    } else {
                        Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
                    }
                    inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                    inboxViewHolder.friendButton.setText("Friend");
                } else if (this.sessionManager.getAccountMode().contentEquals("Private")) {
                    // With the session account Private, a Public item gets the plain Friend row.
                    // Any other privacy value gets the approved-request row, whose follow-back
                    // button depends on the followed flag.
                    if (inboxItem.getPrivacyType().contentEquals("Public")) {
                        inboxViewHolder.followButton.setVisibility(View.GONE);
                        inboxViewHolder.followBackButton.setVisibility(View.GONE);
                        inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                        inboxViewHolder.likesText.setText("started followers you. ");
                        inboxViewHolder.timeText.setText(inboxItem.getTime());
                        if (inboxItem.getFullName().contentEquals("")) {
                            inboxViewHolder.userNameText.setText(inboxItem.getUserName());
                        } else {
                            inboxViewHolder.userNameText.setText(inboxItem.getFullName());
                        }
                        if (inboxItem.getUserImage().contentEquals("")) {
                            Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                        } else {
                            Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
                        }
                        inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                        inboxViewHolder.friendButton.setText("Friend");
                    } else {
                        // The follow button is hidden here, but the follow-back button is left for
                        // the followed check below to decide.
                        inboxViewHolder.likesText.setText("You Approved follow requests. ");
                        inboxViewHolder.timeText.setText(inboxItem.getTime());
                        inboxViewHolder.followButton.setVisibility(View.GONE);
                        inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                        if (inboxItem.getFullName().contentEquals("")) {
                            inboxViewHolder.userNameText.setText(inboxItem.getUserName());
                        } else {
                            inboxViewHolder.userNameText.setText(inboxItem.getUserName());
                        }
                        // Worked cases: followed "true" with user_id equal to following_user_id
                        // shows the follow-back button. followed "true" with different ids hides
                        // it. Any other followed value shows it.
                        if (inboxItem.getFollowed().contentEquals("true")) {
                            if (inboxItem.getUserId().contentEquals(inboxItem.getFollowingUserId())) {
                                inboxViewHolder.followBackButton.setVisibility(View.VISIBLE);
                            } else {
                                inboxViewHolder.followBackButton.setVisibility(View.GONE);
                            }
                        } else {
                            inboxViewHolder.friendButton.setVisibility(View.GONE);
                            inboxViewHolder.friendButton.setText("Friend");
                            inboxViewHolder.followBackButton.setVisibility(View.VISIBLE);
                        }
                        // These lines run after the followed check in every case, so this row
                        // always ends with the Friend button visible, including when the else
                        // above had just hidden it.
                        inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                        inboxViewHolder.friendButton.setText("Friend");
                        if (inboxItem.getUserImage().contentEquals("")) {
                            Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                        } else {
                            Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
                        }
                    }
                }
            }
        } else if (inboxItem.getType().contentEquals("follower")) {
            // Follower items appear only when the session account is Private; otherwise the whole
            // row is hidden. This branch does not touch noDataLayout.
            if (this.sessionManager.getAccountMode().contentEquals("Private")) {
                inboxViewHolder.followButton.setVisibility(View.GONE);
                inboxViewHolder.followBackButton.setVisibility(View.GONE);
                inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                inboxViewHolder.likesText.setText("started followers you. ");
                inboxViewHolder.timeText.setText(inboxItem.getTime());
                if (inboxItem.getFullName().contentEquals("")) {
                    inboxViewHolder.userNameText.setText(inboxItem.getUserName());
                } else {
                    inboxViewHolder.userNameText.setText(inboxItem.getFullName());
                }
                if (inboxItem.getUserImage().contentEquals("")) {
                    Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                } else {
                    Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
                }
                inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                inboxViewHolder.friendButton.setText("Friend");
            } else {
                // A hidden row keeps its slot in the adapter, so getItemCount still counts it.
                inboxViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (inboxItem.getType().contentEquals("like")) {
            // Likes and comments made by the session user on their own content are not shown; such
            // rows hide the holder, which would otherwise keep the recycled state.
            if (!this.sessionManager.getUsersId().contentEquals(inboxItem.getUserId())) {
                this.fragment.noDataLayout.setVisibility(View.GONE);
                inboxViewHolder.friendButton.setVisibility(View.GONE);
                if (inboxItem.getUserImage().contentEquals("")) {
                    Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                } else {
                    Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
                }
                inboxViewHolder.videoThumbImage.setVisibility(View.VISIBLE);
                // The thumbnail falls back to the user drawable when the item has no video
                // thumbnail.
                if (inboxItem.getVideoThumbnail().contentEquals("")) {
                    Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.videoThumbImage);
                } else {
                    Glide.with(this.context).load(inboxItem.getVideoThumbnail()).into(inboxViewHolder.videoThumbImage);
                }
                // Both branches set the same texts, so an empty full name leaves the name field
                // blank rather than falling back to the user name.
                if (inboxItem.getFullName().contentEquals("")) {
                    inboxViewHolder.likesText.setText("Liked your videos. ");
                    inboxViewHolder.timeText.setText(inboxItem.getTime());
                    inboxViewHolder.userNameText.setText(inboxItem.getFullName());
                } else {
                    inboxViewHolder.likesText.setText("Liked your videos. ");
                    inboxViewHolder.timeText.setText(inboxItem.getTime());
                    inboxViewHolder.userNameText.setText(inboxItem.getFullName());
                }
                inboxViewHolder.followButton.setVisibility(View.GONE);
                inboxViewHolder.followBackButton.setVisibility(View.GONE);
            } else {
                inboxViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (inboxItem.getType().contentEquals("comment")) {
            if (!this.sessionManager.getUsersId().contentEquals(inboxItem.getUserId())) {
                inboxViewHolder.friendButton.setVisibility(View.GONE);
                this.fragment.noDataLayout.setVisibility(View.GONE);
                if (inboxItem.getUserImage().contentEquals("")) {
                    Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
                } else {
                    Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
                }
                inboxViewHolder.videoThumbImage.setVisibility(View.VISIBLE);
                // The choice depends on whether the following user's image is empty. When it is
                // not, the video thumbnail is loaded, with the user drawable as placeholder while
                // it downloads.
                if (inboxItem.getFollowingUserImage().contentEquals("")) {
                    Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.videoThumbImage);
                } else {
                    Glide.with(this.context).load(inboxItem.getVideoThumbnail()).placeholder(R.drawable.user).into(inboxViewHolder.videoThumbImage);
                }
                // The message is built as "commented. " plus the comment plus ". ", so a comment
                // "nice" shows "commented. nice. ".
                inboxViewHolder.likesText.setText("commented. " + inboxItem.getComment() + ". ");
                inboxViewHolder.timeText.setText(inboxItem.getTime());
                inboxViewHolder.userNameText.setText(inboxItem.getFullName());
                inboxViewHolder.followButton.setVisibility(View.GONE);
                inboxViewHolder.followBackButton.setVisibility(View.GONE);
            } else {
                inboxViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (inboxItem.getType().contentEquals("new")) {
            // A new item is shown as an incoming request. The Accept button and the follow-back
            // button are both visible, which is the combination the follow-back click handler
            // below tests for.
            this.fragment.noDataLayout.setVisibility(View.GONE);
            inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
            if (inboxItem.getUserImage().contentEquals("")) {
                Glide.with(this.context).load(R.drawable.user).into(inboxViewHolder.profileImage);
            } else {
                Glide.with(this.context).load(inboxItem.getUserImage()).into(inboxViewHolder.profileImage);
            }
            inboxViewHolder.friendButton.setVisibility(View.GONE);
            inboxViewHolder.followBackButton.setVisibility(View.VISIBLE);
            inboxViewHolder.followButton.setVisibility(View.VISIBLE);
            inboxViewHolder.followButton.setText("Accept");
            inboxViewHolder.likesText.setText("Request you to follow. ");
            inboxViewHolder.timeText.setText(inboxItem.getTime());
            inboxViewHolder.userNameText.setText(inboxItem.getUserName());
        } else {
            // An unrecognised type writes no row fields, so the row keeps what the recycled holder
            // last showed. It also makes the fragment's no-data layout visible, even when other
            // rows have content.
            this.fragment.noDataLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are reattached on every bind so they capture this row's item and position.
        // They replace the listeners left by the row the holder showed before.
        inboxViewHolder.followBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This adapter never sets the follow-back button's text, so the first test depends
                // on the layout's text. Only the middle branch sends ReSend "accept". It needs
                // text other than "Follow Back" and both buttons visible, and of the states set
                // here only new rows show both. All three branches send the item's user_id, action
                // "approved" and the session account mode.
                if (inboxViewHolder.followBackButton.getText().toString().contentEquals("Follow Back")) {
                    InboxAdapter.this.sendFollowBackRequest(position, inboxViewHolder, inboxItem.getUserId(), InboxAdapter.this.sessionManager.getUsersId(), "approved", InboxAdapter.this.sessionManager.getAccountMode(), "");
                } else if (inboxViewHolder.followButton.getVisibility() == View.VISIBLE && inboxViewHolder.followBackButton.getVisibility() == View.VISIBLE) {
                    InboxAdapter.this.sendFollowBackRequest(position, inboxViewHolder, inboxItem.getUserId(), InboxAdapter.this.sessionManager.getUsersId(), "approved", InboxAdapter.this.sessionManager.getAccountMode(), "accept");
                } else {
                    InboxAdapter.this.sendFollowBackRequest(position, inboxViewHolder, inboxItem.getUserId(), InboxAdapter.this.sessionManager.getUsersId(), "approved", InboxAdapter.this.sessionManager.getAccountMode(), "");
                }
            }
        });
        inboxViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept sends the same fields as follow-back, without ReSend, to the
                // request-process endpoint.
                InboxAdapter.this.processFollowingRequest(position, inboxViewHolder, inboxItem.getUserId(), InboxAdapter.this.sessionManager.getUsersId(), "approved", InboxAdapter.this.sessionManager.getAccountMode());
            }
        });
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new InboxViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_inbox, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Counts every item, including rows that binding hides, so positions given to the click
        // listener index straight into inboxItems.
        return this.inboxItems.size();
    }

    /**
     * POSTs a request approval. The position is passed in but not used. On success
     * the row switches to the Friend state and the whole inbox is reloaded. A failed parse is only
     * logged, and the network error callback is empty, so the user gets no feedback on failure.
     */
    public void processFollowingRequest(final int position, final InboxViewHolder inboxViewHolder, final String user_id, final String following_user_id, final String action, final String accounts_mode) {
        // The URL is ApiConfig.BASE_URL followed by the endpoint script name. The reply is parsed
        // as a JSON object with a boolean success and a string message.
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_following_request_process.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject json = new JSONObject(response);
                    // A missing success or message key throws JSONException, which lands in the
                    // catch, so such replies change nothing on screen. A false success also leaves
                    // the row unchanged.
                    if (json.getBoolean("success")) {
                        Toast.makeText(InboxAdapter.this.context, json.getString("message"), Toast.LENGTH_SHORT).show();
                        // The holder updated here is the one captured when the row was bound. It
                        // is changed before loadInbox is called.
                        inboxViewHolder.followButton.setVisibility(View.GONE);
                        inboxViewHolder.followBackButton.setVisibility(View.GONE);
                        inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                        inboxViewHolder.friendButton.setText("Friend");
                        inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                        InboxAdapter.this.fragment.loadInbox();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The keys and values become the form body. Each value is the argument captured
                // when the request was created.
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("following_user_id", following_user_id);
                params.put("action", action);
                params.put("accounts_mode", accounts_mode);
                return params;
            }
        };
        // Both request methods queue their requests under this same tag string.
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_FOLLOWING_REQUEST_PROCESS");
    }

    /**
     * Same as processFollowingRequest, but it also sends ReSend. following_user_id is read from
     * the session when the request body is built, not taken from following_user_id.
     */
    public void sendFollowBackRequest(final int position, final InboxViewHolder inboxViewHolder, final String user_id, final String following_user_id, final String action, final String accounts_mode, final String reSend) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_followback_request.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject json = new JSONObject(response);
                    // Parsing works as in processFollowingRequest: missing keys go to the catch,
                    // and a false success changes nothing.
                    if (json.getBoolean("success")) {
                        Toast.makeText(InboxAdapter.this.context, json.getString("message"), Toast.LENGTH_SHORT).show();

                        inboxViewHolder.followButton.setVisibility(View.GONE);
                        inboxViewHolder.followBackButton.setVisibility(View.GONE);
                        inboxViewHolder.friendButton.setVisibility(View.VISIBLE);
                        inboxViewHolder.friendButton.setText("Friend");
                        inboxViewHolder.videoThumbImage.setVisibility(View.GONE);
                        InboxAdapter.this.fragment.loadInbox();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("following_user_id", InboxAdapter.this.sessionManager.getUsersId());
                params.put("action", action);
                params.put("accounts_mode", accounts_mode);
                // Concatenating with "" turns a null reSend into the text "null" rather than
                // dropping the field.
                params.put("ReSend", "" + reSend);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "VIDTOK_FOLLOWING_REQUEST_PROCESS");
    }
}
