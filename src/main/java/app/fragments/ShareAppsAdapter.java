/*
 * Lists resolved apps as tappable icons in a RecyclerView and reports each tap to the caller's
 * AppSelectListener, with the item's position, its ResolveInfo and the tapped view. Each bind
 * attaches a fresh click listener and loads the app's icon through the PackageManager.
 */
package app.fragments;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.R;

import java.util.List;

public class ShareAppsAdapter extends RecyclerView.Adapter<ShareAppsAdapter.AppViewHolder> {

    public Context context;
    public List<ResolveInfo> apps;
    public AppSelectListener listener;

    public ShareAppsAdapter(Context context, List<ResolveInfo> apps, AppSelectListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ResolveInfo app = apps.get(position);
        // Marks the holder as not recyclable, so a bound row keeps its own icon and listener
        // rather than being reused for another position.
        holder.setIsRecyclable(false);

        // An exception from either step is caught and ignored; the row then shows whatever it had
        // before.
        try {
            holder.bind(position, app, listener);
            holder.icon.setImageDrawable(app.loadIcon(context.getPackageManager()));
        } catch (Exception e) {
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videosharingapps_layout, null);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
        }

        /**
         * Position and app are captured at bind time and passed unchanged to the listener on every
         * tap of this row.
         */
        public void bind(final int position, final ResolveInfo app, final AppSelectListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAppSelected(position, app, view);
                }
            });
        }
    }

    public interface AppSelectListener {

        public void onAppSelected(int position, ResolveInfo app, View view);
    }
}
