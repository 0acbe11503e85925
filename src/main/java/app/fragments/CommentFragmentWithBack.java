/*
 * Same comment panel as CommentFragment, inflated from the dashboard comment layout: it lists a
 * video's comments, posts new ones and keeps a shared count. onCreateView wires the views, makes
 * the adapter over an empty list and calls loadComments, whose reply fills that list. A send tap
 * calls postComment, whose confirmed reply appends the saved comment, raises the static
 * commentCount and tells the CommentCallback. The video comes from the "video_data" argument and
 * is read by both request bodies. The keyboard is closed on activity creation, on the back
 * control, after a send and on detach.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommentAdapter;
import app.model.Comment;
import app.model.VideoItem2;
import app.listener.CommentCallback;
import app.util.ApiConfig;
import app.util.AppPrefs;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragmentWithBack extends Fragment {

    public View rootView;

    public RecyclerView recyclerView;
    /**
     * One static adapter field shared across instances; each created view overwrites it with an
     * adapter over its own list.
     */
    public static CommentAdapter commentAdapter;
    /**
     * Reset to a new empty list in onCreateView, before the adapter is built on it.
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    public ImageButton sendButton;
    /**
     * Static, so all instances see one value; the constructor seeds it, and each confirmed post
     * adds one, e.g. 4 becomes 5 and the header reads "5 comments".
     */
    public static int commentCount;
    public ProgressBar progressBar;
    /**
     * Shared tag for the load and post requests on the app's request queue.
     */
    public String requestTag = "json_obj_req";
    public VideoItem2 video;
    public EditText messageEdit;
    /**
     * Told the new count as text after a confirmed post, or "error" when the post fails; may be
     * null, and each use is guarded.
     */
    public CommentCallback listener;
    public AppPrefs session;
    public TextView commentCountView;
    public FrameLayout commentScreen;
    public Context context;

    public CommentFragmentWithBack() {
        // Required empty public constructor
    }

    /**
     * Seeds the shared count and the callback. The empty constructor leaves the static count
     * unchanged and sets no listener.
     */
    @SuppressLint("ValidFragment")
    public CommentFragmentWithBack(int commentCount, CommentCallback listener) {
        CommentFragmentWithBack.commentCount = commentCount;
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach(), while the fragment still has its activity for the input
        // manager and focus lookup.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.onDetach();
    }

    /**
     * Queues a "comment" action for the current video and, when the server confirms it, appends
     * the returned comment. The click handler swaps the send button for the progress bar first;
     * both callbacks swap them back.
     */
    public void postComment(final String commentText) {
        Request<String> strReq = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_action_master.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Done before parsing so the send button returns on unconfirmed replies
                        // and on JSON errors alike.
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The comment is added only when "success" is true and the message
                            // equals "Comment Added", ignoring case.
                            boolean success = jObj.getBoolean("success");
                            String msg = jObj.getString("message");
                            if (success && msg.equalsIgnoreCase("Comment Added")) {
                                // Only element 0 of comment_data is used as the saved comment; an
                                // empty array throws JSONException and nothing is added.
                                JSONArray array = jObj.getJSONArray("comment_data");
                                JSONObject obj = array.getJSONObject(0);
                                Comment item = new Comment();
                                // Result unused, yet getString throws JSONException on a missing
                                // key, so a reply lacking video_id or created is dropped as a
                                // whole.
                                obj.getString("video_id");
                                item.name = obj.getString("name");
                                item.comment = obj.getString("content");
                                obj.getString("created");
                                item.username = obj.getString("username");
                                item.avatar_url = obj.getString("avatar_url");
                                // Either branch gives comments.size(), so the comment is always
                                // appended: with 0 comments it goes to index 0, with 5 to index 5,
                                // the row scrollToLast reaches.
                                int index = comments.size() == 0 ? 0 : comments.size() - 0;
                                comments.add(index,item);
                                // The header follows the shared counter, not the list, so it
                                // builds on the count given to the constructor.
                                commentCount++;
                                commentCountView.setText(commentCount + " comments");
                                if (listener != null) listener.onResult("" + commentCount);
                                commentAdapter.notifyDataSetChanged();
                                scrollToLast();
                                progressBar.setVisibility(View.GONE);
                                sendButton.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure, including a timeout, reports "error" and restores the send
                // button; the input was already cleared on click.
                if (listener != null)
                    listener.onResult("error");
                progressBar.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

            }
        }
        ) {

            // Form body built when the request is sent; video and session must be set by then.
            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                // video.videoId and video.userId come from the "video_data" argument read in
                // onCreateView.
                params.put("video_id", video.videoId);
                params.put("user_id", session.getUsersId());
                params.put("video_user_id",video.userId);
                params.put("action", "comment");
                params.put("content", commentText);

                return params;
            }
        };
        // 30 seconds to answer, no retry, multiplier 1, so a timed-out post is never resent.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                1.0f));

        AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * Requests all comments for the current video and appends each in server order.
     */
    public void loadComments() {
        Request<String> strReq = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_getcomment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean success = jObj.getBoolean("success");
                            String msg = jObj.getString("message");
                            // When the reply is not a success with "Comment Found", the loop is
                            // skipped, but the header and scroll still run.
                            if (success && msg.equalsIgnoreCase("Comment Found")) {
                                JSONArray array = jObj.getJSONArray("comment_data");
                                for(int i = 0; i < array.length(); i++){
                                    JSONObject obj = array.getJSONObject(i);
                                    Comment item = new Comment();
                                    obj.getString("video_id");
                                    item.name = obj.getString("name");
                                    item.username = obj.getString("username");
                                    item.comment = obj.getString("content");
                                    obj.getString("created");
                                    item.avatar_url = obj.getString("avatar_url");
                                    comments.add(item);
                                }

                            }
                            // The count shown after loading is the list size, e.g. 9 loaded
                            // comments give "9 comments", independent of commentCount.
                            commentCountView.setText(comments.size() + " comments");
                            commentAdapter.notifyDataSetChanged();
                            scrollToLast();
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            // Failures are dropped silently; the list and header stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ){

            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("video_id", video.videoId);
                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                1.0f));

        AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * Targets the last index, size minus one, e.g. 2 for three comments, jumping without
     * animation.
     */
    public final void scrollToLast() {
    recyclerView.scrollToPosition(comments.size()-1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard_comment, container, false);
        // Set before the click handlers exist, since the send path reads session for login state
        // and the user id.
        context = getContext();
        session = new AppPrefs(context);
        commentScreen = rootView.findViewById(R.id.comment_screen);
        // Tapping outside the panel triggers the activity's back handling.
        commentScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Closes the keyboard and removes only this fragment through a direct transaction.
        rootView.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)   getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
             FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(CommentFragmentWithBack.this);
                transaction.commit();
            }
        });

        // With no arguments, video remains null while both request bodies dereference it.
        Bundle args = getArguments();
        if(args != null) video = (VideoItem2)args.getSerializable("video_data");

        commentCountView = rootView.findViewById(R.id.comment_count);
        progressBar = rootView.findViewById(R.id.send_progress);
        recyclerView = rootView.findViewById(R.id.recylerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(false);
        // Fresh list per created view; later changes to comments are followed by
        // notifyDataSetChanged.
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(context, comments, new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onItemClick(int position, Comment item, View view) {
            }
        });
        recyclerView.setAdapter(commentAdapter);
        // Runs while the adapter is still empty, so the target is position 0; scrolling after data
        // arrives is done by scrollToLast.
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());

        messageEdit = (EditText)rootView.findViewById(R.id.message_edit);
        sendButton = (ImageButton) rootView.findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input only shows a toast; any other text is cleared whether or not the
                // user is logged in.
                String message = messageEdit.getText().toString();
                if (!TextUtils.isEmpty(message)) {
                    if(session.isLogin()) {
                        // Volley posts responses to the main thread, so the visibility change
                        // below happens before any callback restores the button.
                        postComment(message);
                        InputMethodManager imm = (InputMethodManager)   getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        // the response restores the send button
                        progressBar.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);

                    }else{
                        Toast.makeText(getActivity(), "Login First!", Toast.LENGTH_SHORT).show();

                    }
                    messageEdit.setText(null);
                } else {
                    Toast.makeText(context, "Please Type Comment First.!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Called once per view on the freshly emptied list, so results are not appended twice.
        loadComments();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Hides the keyboard once the view exists.
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null at this point because onCreateView returned the root view.
        hideKeyboard(getActivity(), getView());
    }

    /**
     * Requires a non-null activity and view; the view's window token identifies which keyboard to
     * close.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
