/*
 * Bottom sheet of actions for one video: copy its link, delete it, change its visibility, save it,
 * or share it to an installed app. The copy action is handled here. Every other row closes the
 * sheet and passes a Bundle with an "action" string to the ActionListener given at construction.
 * Sharing goes through several steps: loadApps fills a grid of share targets a second after the
 * view is made; picking one records its component; downloadVideo saves the file, with progress
 * shown in FollowingFragment's static dialog; and shareVideo scans the file and sends it to the
 * recorded component. Three AppPrefs flags decide which of the delete and visibility rows appear.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sk.vidtok.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.listener.ActionListener;
import app.model.VideoItem2;
import app.util.AppPrefs;

public class VideoActionSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public ActionListener listener;
    public Context context;
    public RecyclerView appsList;
    public ProgressBar progressBar;
    public AppPrefs session;
    public VideoItem2 video;
    public FragmentActivity activity;
    /**
     * Null until shareToApp runs; shareVideo reads it only after the download ends, so it always
     * names the app picked last.
     */
    public ComponentName componentName;
    public ShareAppsAdapter appAdapter;
    public View rootView;

    /**
     * Used when the system re-creates the sheet; listener and video stay null, which onCreateView
     * checks.
     */
    public VideoActionSheet() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public VideoActionSheet(FragmentActivity activity, VideoItem2 videoItem, int position, ActionListener actionListener) {
        this.video = videoItem;
        this.listener = actionListener;
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A sheet the system re-creates has lost the video and listener it was opened with, so
        // it closes at once.
        if (this.listener == null) {
            dismiss();
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_video_action, viewGroup, false);
        this.context = getContext();
        this.session = new AppPrefs(this.context);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_bar);
        this.rootView.findViewById(R.id.save_video_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.copy_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.delete_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.public_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.public_to_private_layout).setOnClickListener(this);

        // Each of the three rows has its own prefs flag; the save and copy rows are always shown.
        if (this.session.isPrivateDeleteVideo()){
            this.rootView.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
        }else {
            this.rootView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
        }

        if (this.session.isPublicPrivateDeleteVideo()){
            this.rootView.findViewById(R.id.public_to_private_layout).setVisibility(View.VISIBLE);
        }else {
            this.rootView.findViewById(R.id.public_to_private_layout).setVisibility(View.GONE);
        }

        if (this.session.isPrivatePublicVideo()){
            this.rootView.findViewById(R.id.public_layout).setVisibility(View.VISIBLE);
        }else {
            this.rootView.findViewById(R.id.public_layout).setVisibility(View.GONE);
        }

        // The share list is filled a second after the view is returned, so the sheet appears first
        // with its spinner; the Handler posts to the thread that created the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoActionSheet.this.loadApps();
            }
        }, 1000);
        return this.rootView;
    }

    public void shareVideo(final VideoItem2 videoItem) {
        // Scans the same path downloadVideo wrote, the VidTok folder on external storage plus
        // videoId and ".mp4", so the file is indexed before it is shared.
        MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory() + "/VidTok/" + videoItem.videoId + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                String shareText = VideoActionSheet.this.getActivity().getResources().getString(R.string.vidtokshare) + "\nHey, I create this awesome video in this app can you please try it.\nClick here to download - https://play.google.com/store/apps/details?id=com.sk.vidtok\nThis really superb app.";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, "" + shareText);

                // The authority must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri videoUri = FileProvider.getUriForFile(VideoActionSheet.this.activity, "com.sk.vidtok.provider", new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // Targets the app chosen in shareToApp. A null componentName here would open a
                // chooser-less implicit send.
                intent.setComponent(VideoActionSheet.this.componentName);
                VideoActionSheet.this.startActivity(intent);


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_layout:
                ((ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", this.video.videoUrl));
                Toast.makeText(this.context, "Link Copy in clipboard", Toast.LENGTH_SHORT).show();
                return;
            case R.id.delete_layout:
                // The sheet is dismissed before the listener runs; the four action strings are
                // "delete", "publicdata", "publictoprivatedata" and "save".
                Bundle bundle = new Bundle();
                bundle.putString("action", "delete");
                dismiss();
                this.listener.onAction(bundle);
                return;
            case R.id.public_layout:
                Bundle publicBundle = new Bundle();
                publicBundle.putString("action", "publicdata");
                dismiss();
                this.listener.onAction(publicBundle);
                return;
            case R.id.public_to_private_layout:
                Bundle privateBundle = new Bundle();
                privateBundle.putString("action", "publictoprivatedata");
                dismiss();
                this.listener.onAction(privateBundle);
                return;
            case R.id.save_video_layout:
                Bundle saveBundle = new Bundle();
                saveBundle.putString("action", "save");
                dismiss();
                this.listener.onAction(saveBundle);
                return;
            default:
                return;
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    /**
     * Queries share targets off the main thread and posts the sorted list back to the UI thread.
     * Any failure, for example the sheet detaching so getActivity() is null, is swallowed and leaves the
     * spinner showing.
     */
    public void loadApps() {
        this.appsList = (RecyclerView) this.rootView.findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 5);
        this.appsList.setLayoutManager(gridLayoutManager);
        this.appsList.setHasFixedSize(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a worker thread; the installed-app query and the sort happen off the
                    // UI thread, and only setting the adapter is posted back.
                    PackageManager packageManager = VideoActionSheet.this.getActivity().getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://google.com");
                    List<ResolveInfo> shareApps = packageManager.queryIntentActivities(intent, 0);
                    // Leave the copy-to-clipboard target out of the share list
                    int i = 0;
                    while (true) {
                        if (i >= shareApps.size()) {
                            break;
                        } else if (shareApps.get(i).activityInfo.name.contains("SendTextToClipboardActivity")) {
                            shareApps.remove(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Targets are ordered by their shown label, using the same package manager.
                    Collections.sort(shareApps, new ResolveInfo.DisplayNameComparator(packageManager));
                    appAdapter = new ShareAppsAdapter(VideoActionSheet.this.context, shareApps, new ShareAppsAdapter.AppSelectListener() {
                        @Override
                        public void onAppSelected(int position, ResolveInfo appInfo, View view) {
                            shareToApp(appInfo);
                        }
                    });
                    VideoActionSheet.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VideoActionSheet.this.appsList.setAdapter(VideoActionSheet.this.appAdapter);
                            VideoActionSheet.this.progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public void shareToApp(final ResolveInfo resolveInfo) {
        try {
            // Remember the chosen app; the video is shared to it once downloaded
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // The chosen target is named by its package and activity class, which shareVideo later
            // uses to address the send intent directly.
            componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setComponent(componentName);
            // Downloads this sheet's video, whatever app was picked; the pick is only recorded in
            // componentName.
            downloadVideo(video);
        } catch (Exception e) {
        }
    }

    public void downloadVideo(final VideoItem2 videoItem) {
        FollowingFragment.showProgressDialog(this.context, false, false);
        // Initialised on every download, using the application context so the downloader does not
        // hold the activity.
        PRDownloader.initialize(this.activity.getApplicationContext());
        // The target path matches the one shareVideo scans, so both must change together.
        DownloadRequest downloadRequest = PRDownloader.download(videoItem.videoUrl, Environment.getExternalStorageDirectory() + "/VidTok/", videoItem.videoId + ".mp4").build();
        downloadRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });
        downloadRequest.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        });
        downloadRequest.setOnCancelListener(new OnCancelListener() {

        });
        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Multiplying by 100 before dividing keeps the whole percent: 5,000,000 of
                // 20,000,000 bytes gives 25, which is halved to 12, so the dialog reaches only
                // half way by the end of the download.
                int percent = (int) ((progress.currentBytes * 100L) / progress.totalBytes);
                FollowingFragment.updateDialogProgress(percent / 2);


            }
        });
        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The progress dialog closes before the share starts, and sharing only follows a
                // completed download.
                FollowingFragment.dismissProgressDialog();
                VideoActionSheet.this.shareVideo(videoItem);
            }

            @Override
            public void onError(Error error) {
                // On failure the user sees a toast, the dialog closes and nothing is shared.
                Toast.makeText(VideoActionSheet.this.context, "Something went Wrong.", Toast.LENGTH_SHORT).show();
                FollowingFragment.dismissProgressDialog();
            }
        });
    }
}
