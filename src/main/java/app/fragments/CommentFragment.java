/*
 * Shows the comments for one video, loads them from the server and posts new ones. onCreateView
 * binds the views, builds the adapter over a fresh comments list and calls loadComments, whose
 * response fills that list. The send button calls postComment; its response appends the returned
 * comment, raises the static commentCount and reports the new count to the CommentCallback. Both
 * requests read the video taken from the "video_data" argument, so that argument has to be present
 * before the view is created. The soft keyboard is hidden after the activity is created, on the
 * back control, after sending and on detach.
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

public class CommentFragment extends Fragment {

    public View rootView;

    public RecyclerView recyclerView;
    /**
     * Static, so every instance of this fragment shares one adapter field; each onCreateView
     * replaces it with an adapter over that instance's own comments list.
     */
    public static CommentAdapter commentAdapter;
    /**
     * Swapped for a new empty list in onCreateView, so only items added after the view is built
     * are shown.
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    public ImageButton sendButton;
    /**
     * Static and shared by all instances; the two-argument constructor seeds it and each comment
     * the server confirms raises it by one, e.g. 12 becomes 13 and "13 comments" is shown.
     */
    public static int commentCount;
    public ProgressBar progressBar;
    /**
     * The same tag is used for both the load and the post request on the app's queue.
     */
    public String requestTag = "json_obj_req";
    public VideoItem2 video;
    public EditText messageEdit;
    /**
     * Gets the new count as text after a confirmed post, or "error" when the post request fails;
     * it may be null, and each call checks for that.
     */
    public CommentCallback listener;
    public AppPrefs session;
    public TextView commentCountView;
    public FrameLayout commentScreen;
    public Context context;

    public CommentFragment() {
        // Required empty public constructor
    }

    /**
     * Lets the caller seed the shared count and the callback. A fragment built through the empty
     * constructor leaves the static count as it is and has no listener.
     */
    @SuppressLint("ValidFragment")
    public CommentFragment(int commentCount, CommentCallback listener) {
        this.commentCount = commentCount;
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        // The keyboard is closed before super.onDetach(), while getActivity() still returns the
        // host activity.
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
     * Posts commentText as a "comment" action for the current video and, on a confirmed reply,
     * adds the returned comment to the list. The click handler hides the send button and shows the
     * progress bar; both callbacks reverse that.
     */
    public void postComment(final String commentText) {
        Request<String> strReq = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_action_master.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Restored before parsing, so the button returns even when the reply is
                        // not confirmed or the JSON cannot be parsed.
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The comment is added only with the message "Comment Added", ignoring
                            // case.
                            boolean success = jObj.getBoolean("success");
                            String msg = jObj.getString("message");
                            if (success && msg.equalsIgnoreCase("Comment Added")) {
                                // Only the first element of comment_data is read, as the saved
                                // comment; an empty array throws JSONException and the list stays
                                // unchanged.
                                JSONArray array = jObj.getJSONArray("comment_data");
                                JSONObject obj = array.getJSONObject(0);
                                    Comment item = new Comment();
                                    // The value is discarded, but getString throws JSONException
                                    // when the key is missing, so a reply without video_id or
                                    // created adds nothing.
                                    obj.getString("video_id");
                                    item.name = obj.getString("name");
                                    item.comment = obj.getString("content");
                                    obj.getString("created");
                                item.username = obj.getString("username");
                                item.avatar_url = obj.getString("avatar_url");
                                // Both branches yield comments.size(), so the new comment always
                                // goes to the end: with 3 comments it is inserted at index 3,
                                // where scrollToLast then moves.
                                int index = comments.size() == 0 ? 0 : comments.size() - 0;
                                comments.add(index,item);
                                // The header shows the shared counter, not the list size, so it
                                // continues from the value the constructor received.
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
                // A failed request (network error, timeout or error status) is reported as "error"
                // and the send button returns; the typed text was already cleared by the click
                // handler.
                if (listener != null)
                    listener.onResult("error");
                progressBar.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

            }
        }
        ) {

            // Builds the POST form fields when the queue sends the request, so video and session
            // must be set by then.
            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("video_id", video.videoId);
                params.put("user_id", session.getUsersId());
                params.put("video_user_id",video.userId);
                params.put("action", "comment");
                params.put("content", commentText);

                return params;
            }
        };
        // 30-second timeout, zero retries and a backoff multiplier of 1, so a timed-out post is
        // not sent again.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                1.0f));

        AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * Fetches every comment of the current video and appends them in the order the server returns
     * them.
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
                            // Any other reply, such as success false, skips the loop, and the
                            // header and scroll below still run on the list as it is.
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
                            // Here the header uses the list size rather than commentCount, e.g. 7
                            // loaded comments show "7 comments" whatever the constructor passed.
                            commentCountView.setText(comments.size() + " comments");
                            commentAdapter.notifyDataSetChanged();
                            scrollToLast();
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            // Load failures are ignored: the list stays as it was and the count text is not
            // touched.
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
     * Scrolls to index size minus one, e.g. 4 for five comments, without animation.
     */
    public final void scrollToLast() {
    recyclerView.scrollToPosition(comments.size()-1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        // The context and session are set first, since the send handler and postComment read
        // session for the login check and the user id.
        context = getContext();
        session = new AppPrefs(context);
        commentScreen = rootView.findViewById(R.id.comment_screen);
        // A tap on the area around the panel behaves like the back button.
        commentScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Closes the keyboard, then removes just this fragment with its own transaction rather
        // than going back through the activity.
        rootView.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)   getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
             FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(CommentFragment.this);
                transaction.commit();
            }
        });

        // Without arguments video stays null, and both requests read video inside getParams.
        Bundle args = getArguments();
        if(args != null) video = (VideoItem2)args.getSerializable("video_data");

        commentCountView = rootView.findViewById(R.id.comment_count);
        progressBar = rootView.findViewById(R.id.send_progress);
        recyclerView = rootView.findViewById(R.id.recylerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(false);
        // A new list for each view; the adapter is built on it and notified after each later
        // change to comments.
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(context, comments, new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onItemClick(int position, Comment item, View view) {
            }
        });
        recyclerView.setAdapter(commentAdapter);

        messageEdit = (EditText)rootView.findViewById(R.id.message_edit);
        sendButton = (ImageButton) rootView.findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a toast; non-empty text is cleared from the box in both
                // login branches.
                String message = messageEdit.getText().toString();
                if (!TextUtils.isEmpty(message)) {
                        if(session.isLogin()) {
                        // The progress bar is shown after queueing, but Volley delivers responses
                        // on the main thread, so this runs before either callback can restore the
                        // button.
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

        // Runs once per created view on a list that was just emptied, so loaded comments are not
        // doubled.
        loadComments();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the root view here, since onCreateView has already returned it.
        hideKeyboard(getActivity(), getView());
    }

    /**
     * Needs a non-null activity and view; the view's window token tells the input manager which
     * window's keyboard to close.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
