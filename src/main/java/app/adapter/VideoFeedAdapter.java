/*
 * Binds a caller-supplied list of VideoItem2 to full-screen feed rows: names, sound label, view,
 * like, comment and share counts, comment-permission tint, hashtag text, images and animations.
 * Most taps are forwarded unchanged to a VideoActionListener as (position, video, tapped view).
 * Taps on the music controls are handled here instead: they check login in the shared AppPrefs
 * session, then open MusicSelectVideoAllActivity, finish the host activity or show a no-songs
 * popup. The same session also carries a first-time swipe-arrow flag that the first bind clears.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem2;
import app.util.AppPrefs;
import app.util.NumberFormatter;

import com.sk.vidtok.Activity.MusicSelectVideoAllActivity;
import com.sk.vidtok.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for displaying video items in the feed
 * Handles UI interactions and data binding for video items
 */
public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoViewHolder> {

    // Main data members
    public ArrayList<VideoItem2> videos;
    /**
     * Used for resources, animations, starting activities and building the popup dialog; the
     * finish branch of the music taps casts it to Activity.
     */
    public Context context;
    public VideoActionListener listener;
    /**
     * Read for the login check on music taps and for the one-time swipe-arrow flag, which
     * onBindViewHolder writes back.
     */
    public AppPrefs session;

    /**
     * Constructor for VideoFeedAdapter
     *
     * @param context  Application context
     * @param videos   List of video items to display
     * @param listener Callback listener for video actions
     */
    public VideoFeedAdapter(Context context, ArrayList<VideoItem2> videos, VideoActionListener listener) {
        this.context = context;
        // Held by reference, so the adapter sees whatever the caller later does to this list; the
        // caller must send the notify calls itself.
        this.videos = videos;
        this.listener = listener;
        this.session = new AppPrefs(context);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Fetched once and captured by the click listeners, so taps act on the item bound here,
        // not on whatever later sits at this index.
        final VideoItem2 video = videos.get(position);


        // Holders are not reused for other positions, so each row keeps its own views, running
        // animations and the visibility set below.
        holder.setIsRecyclable(false);

        // Any exception in binding, such as a NumberFormatException from a non-numeric count or a
        // null field, is printed and ends the bind early, leaving the rest of the row unset.
        try {
            // Alternate between different side indicators based on position
            if (position % 2 == 0) {
                // Even positions show the left image; odd multiples of 3 (3, 9, 15) hide it; other
                // odd positions (1, 5, 7) keep the visibility the view already has.
                holder.leftImage.setVisibility(View.VISIBLE);
            } else {
                if (position % 3 == 0) {
                    holder.leftImage.setVisibility(View.GONE);
                }
            }

            // Bind click listeners
            holder.bindListeners(position, video, listener);

            // Set username text
            if (video.name.contentEquals("")) {
                // An empty name falls back to the username; a null name throws and is caught by
                // the outer handler.
                holder.usernameText.setText(video.username);
            } else {
                holder.usernameText.setText(video.name);
            }

            // Apply shake animation to UI elements
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
            // One Animation instance is loaded per bind and started on all three views, so they
            // shake in step.
            holder.musicImage.startAnimation(shake);
            holder.rightImage.startAnimation(shake);
            holder.leftImage.startAnimation(shake);


            // The literal string "null" counts as no music, like null or empty; musicOriginal must
            // then be non-null, since equalsIgnoreCase is called on it.
            if (video.musicName != null && !video.musicName.equals("") && !video.musicName.equals("null")) {
                if (video.musicOriginal.equalsIgnoreCase("true")) {
                    holder.soundNameText.setText("original sound-" + video.musicName);
                } else {
                    holder.soundNameText.setText(video.musicName);
                }
            } else {
                holder.soundNameText.setText("original sound");
            }

            // playCounter must be a decimal long; any other text throws before the like icon and
            // later fields are set.
            long viewCount = Long.parseLong(video.playCounter);
            String viewCountString = NumberFormatter.format(viewCount);
            holder.viewCountText.setText(viewCountString + "");

            // Case is ignored ("TRUE" counts as liked) and a null flag shows the empty heart.
            if (video.likeFlag != null && video.likeFlag.equalsIgnoreCase("true")) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));
            }


            // The comment icon turns gray for "Private", and for "Friends" unless followingFlag is
            // "true"; any other value, including an unknown one, is white.
            String allowComment = video.commentVideoFlag;
            String allowCommentForFriend = video.followingFlag;

            if (allowComment.contentEquals("Private")) {

                holder.commentImage.setImageTintList(context.getResources().getColorStateList(R.color.gray));

            } else if (allowComment.contentEquals("Friends")) {
                if (allowCommentForFriend.contentEquals("true")) {

                    holder.commentImage.setImageTintList(context.getResources().getColorStateList(R.color.white));
                } else {
                    holder.commentImage.setImageTintList(context.getResources().getColorStateList(R.color.gray));
                }
            } else {
                holder.commentImage.setImageTintList(context.getResources().getColorStateList(R.color.white));
            }


            // likeCount and commentsCount must parse as longs; only shareCount treats null as 0.
            // Example: a likeCount of "1500" is shown as "1.5 k".
            holder.likeText.setText(formatCount(Long.parseLong(video.likeCount)));
            holder.commentText.setText(formatCount(Long.parseLong(video.commentsCount)));
            holder.shareText.setText(formatCount(video.shareCount == null ? 0 : Long.parseLong(video.shareCount)));

            // Selecting the TextView lets it scroll when the layout gives it marquee ellipsizing;
            // an unselected TextView does not run a marquee.
            holder.soundNameText.setSelected(true);

            // Process hashtags in description
            try {
                // Expects a JSON array of objects, each with "name" and "title", joined with no
                // separator; name "a" and title "b" give "ab". Invalid JSON or a missing key falls
                // back to the raw string.
                JSONArray hashtagsArray = new JSONArray(video.hashtags);
                StringBuilder hashtagsText = new StringBuilder();

                for (int i = 0; i < hashtagsArray.length(); i++) {
                    JSONObject hashtagObj = hashtagsArray.getJSONObject(i);

                    hashtagsText.append(hashtagObj.getString("name")).append(hashtagObj.getString("title"));
                }

                holder.descText.setText(hashtagsText.toString());

            } catch (JSONException e) {
                Log.e("hashtags", "" + video.hashtags);
                holder.descText.setText(video.hashtags);
                e.printStackTrace();
            }

            // Load user photo
            RequestCreator requestCreator = Picasso.get().load(video.avatarUrl);
            // Placeholder shows until the avatar loads; the image is scaled to 100x100 pixels
            // before it is set.
            requestCreator.placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder));
            requestCreator.resize(100, 100);
            requestCreator.into(holder.userPhoto);

            // Load sound thumbnail image
            RequestCreator thumbnailRequestCreator = Picasso.get().load(R.drawable.ic_round_music);
            // Every row shows the same local music drawable, whatever the video's sound.
            thumbnailRequestCreator.resize(100, 100);
            thumbnailRequestCreator.into(holder.soundImage);

            // Show swipe up animation for first-time users
            if (session.isFirstTimeArrow()) {

                // The flag is cleared on whichever row is bound first, so the arrow appears only
                // if that row is position 0; later binds always hide it.
                if (position == 0) {

                    holder.swipeUpLayout.setVisibility(View.VISIBLE);
                    Animation swipeAnimation = AnimationUtils.loadAnimation(context, R.anim.swipe_bounce);
                    holder.swipeUpLayout.startAnimation(swipeAnimation);
                } else {
                    holder.swipeUpLayout.setVisibility(View.GONE);
                }
                session.setFirstTimeArrow(false);
            } else {
                holder.swipeUpLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a popup dialog when no songs are available
     */
    public void showNoSongsPopup() {
        // Inflated with no parent, so the popup layout's root layout parameters are not applied;
        // the dialog decides its size.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.popup_no_songs, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // The window is available after create() and before show(); the transparent background
        // lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView cancelButton = dialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check skips a dismiss when the dialog is no longer showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();


    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root's XML layout parameters are dropped; they are set
        // explicitly to fill the RecyclerView both ways, making each row a full-screen page.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        ));
        return new VideoViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list as it is now; removals by the caller need a notify call before
        // the next layout pass.
        return videos.size();
    }

    /**
     * Interface for handling video item actions
     */
    public interface VideoActionListener {
        /**
         * The same callback serves every forwarded control, so the receiver tells the actions
         * apart by the view passed in.
         */
        void onVideoAction(int position, VideoItem2 video, View view);
    }

    /**
     * ViewHolder class for video items
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        // View references
        public TextView viewCountText;
        public ImageView leftImage;
        public ImageView rightImage;
        public TextView usernameText;
        public ImageView userPhoto;
        public TextView soundNameText;
        public ImageView soundImage;
        public ImageView musicImage;
        public TextView likeText;
        public ImageView likeImage;
        public LinearLayout likeLayout;
        public ImageView commentImage;
        public TextView commentText;
        public TextView shareText;
        public TextView descText;
        public LinearLayout commentLayout;
        public LinearLayout musicSelectLayout;
        public LinearLayout sharedLayout;
        public RelativeLayout soundImageLayout;
        public LinearLayout swipeUpLayout;

        /**
         * Constructor for ViewHolder
         *
         * @param itemView The inflated view
         */
        public VideoViewHolder(View itemView) {
            super(itemView);

            // Initialize view references
            viewCountText = (TextView) itemView.findViewById(R.id.view_count_txt);
            LinearLayout countLayout = (LinearLayout) itemView.findViewById(R.id.view_count_layout);
            usernameText = (TextView) itemView.findViewById(R.id.username);
            userPhoto = (ImageView) itemView.findViewById(R.id.user_pic);
            soundNameText = (TextView) itemView.findViewById(R.id.sound_name);
            soundImage = (ImageView) itemView.findViewById(R.id.sound_image);
            musicImage = (ImageView) itemView.findViewById(R.id.imgMusic);
            leftImage = (ImageView) itemView.findViewById(R.id.imgLeft);
            rightImage = (ImageView) itemView.findViewById(R.id.imgRight);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            likeImage = (ImageView) itemView.findViewById(R.id.like_image);
            likeText = (TextView) itemView.findViewById(R.id.like_txt);
            musicSelectLayout = (LinearLayout) itemView.findViewById(R.id.lnrmusicSelect);
            soundImageLayout = (RelativeLayout) itemView.findViewById(R.id.sound_image_layout);
            descText = (TextView) itemView.findViewById(R.id.desc_txt);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            commentImage = (ImageView) itemView.findViewById(R.id.comment_image);
            commentText = (TextView) itemView.findViewById(R.id.comment_txt);
            shareText = (TextView) itemView.findViewById(R.id.txtShare);
            swipeUpLayout = (LinearLayout) itemView.findViewById(R.id.txtSwipeUp);
            sharedLayout = (LinearLayout) itemView.findViewById(R.id.shared_layout);
        }

        /**
         * Bind click listeners to UI elements
         *
         * @param position The position of the video in the list
         * @param video    The video item
         * @param listener The callback listener for actions
         */
        public void bindListeners(final int position, final VideoItem2 video, final VideoActionListener listener) {
            // Full item click
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Six controls (row, photo, username, like, comment, share) make this
                    // identical call with the position and item captured at bind time; the
                    // listener must be non-null or a tap throws.
                    listener.onVideoAction(position, video, view);
                }
            });

            // User photo click
            userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoAction(position, video, view);
                }
            });

            // Username click
            usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoAction(position, video, view);
                }
            });

            // Like button click
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoAction(position, video, view);
                }
            });

            // Comment button click
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoAction(position, video, view);
                }
            });

            // Share button click
            sharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoAction(position, video, view);
                }
            });

            // Music select click
            musicSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A music tap needs a logged-in session; a musicFlag of "true" opens the
                    // picker with the music id, video URL and owner id, otherwise
                    // finishOnMusicSelect chooses between finishing the host activity and showing
                    // the no-songs popup.
                    if (session.isLogin()) {

                        if (video.musicFlag != null && video.musicFlag.contentEquals("true")) {

                            Intent musicSelect = new Intent(context, MusicSelectVideoAllActivity.class);
                            musicSelect.putExtra("music_id", video.musicId);
                            musicSelect.putExtra("video_url", video.videoUrl);
                            musicSelect.putExtra("video_user_id", video.userId);
                            context.startActivity(musicSelect);

                        } else {
                            if (video.finishOnMusicSelect) {
                                ((Activity) context).finish();
                            } else {
                                showNoSongsPopup();
                            }

                        }
                    } else {
                        Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Sound image layout click
            soundImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the music-select handling, so a tap on the sound image and a tap on
                    // the music-select row behave identically.
                    if (session.isLogin()) {

                        if (video.musicFlag != null && video.musicFlag.contentEquals("true")) {

                            Intent musicSelect = new Intent(context, MusicSelectVideoAllActivity.class);
                            musicSelect.putExtra("music_id", video.musicId);
                            musicSelect.putExtra("video_url", video.videoUrl);
                            musicSelect.putExtra("video_user_id", video.userId);
                            context.startActivity(musicSelect);

                        } else {
                            if (video.finishOnMusicSelect) {
                                ((Activity) context).finish();
                            } else {
                                showNoSongsPopup();
                            }

                        }
                    } else {
                        Toast.makeText(context, "Please login first!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Returns values below 1000 unchanged, negatives included. Otherwise exp is the integer part
     * of log base 1000, which picks the suffix from "kMGTPE". Example: 2,500,000 gives exp 2 and
     * "2.5 M", and Long.MAX_VALUE reaches 'E'. String.format uses the default locale, so the
     * decimal mark may be a comma.
     */
    public static String formatCount(long value) {
        if (value < 1000) return "" + value;
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format("%.1f %c",
                value / Math.pow(1000, exp),
                "kMGTPE".charAt(exp - 1));
    }
}
