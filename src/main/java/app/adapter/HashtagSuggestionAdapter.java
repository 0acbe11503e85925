package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hendraanggrian.appcompat.widget.Hashtag;
import com.hendraanggrian.appcompat.widget.SocialArrayAdapter;
import com.sk.vidtok.R;

/**
 * Adapter for displaying hashtag suggestions
 *
 * @param <T> Hashtag item type
 */
public class HashtagSuggestionAdapter<T extends Hashtag> extends SocialArrayAdapter<T> {

    /**
     * Constructor for the hashtag suggestion adapter
     *
     * @param context Context
     */
    public HashtagSuggestionAdapter(Context context) {
        // The same layout and text view id are passed to the base adapter so its default view
        // matches the one built in getView.
        super(context, R.layout.list_item_hashtagsearch, R.id.socialview_hashtag);
    }

    /**
     * ViewHolder class for hashtag items
     */
    public static class HashtagViewHolder {
        public final TextView hashtagText;

        /**
         * Constructor for ViewHolder
         *
         * @param view The inflated view
         */
        public HashtagViewHolder(View view) {
            hashtagText = (TextView) view.findViewById(R.id.socialview_hashtag);
            // The count view is looked up but never kept or filled, so suggestions show only the
            // hashtag name.
            final TextView hashtagCountText = (TextView) view.findViewById(R.id.socialview_hashtag_count);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashtagViewHolder holder;

        // Create or reuse view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_hashtagsearch, parent, false);
            holder = new HashtagViewHolder(convertView);
            // The holder is stored as the view tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (HashtagViewHolder) convertView.getTag();
        }

        // Bind data to views
        final Hashtag searchHashtag = getItem(position);
        if (searchHashtag != null) {
            // The "#" prefix is added here, so the item's value is expected without one.
            holder.hashtagText.setText("#" + searchHashtag.getId());
        }

        return convertView;
    }
}
