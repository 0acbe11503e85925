/*
 * Holds app-wide state for the process. onCreate stores the single Application instance, starts
 * Firebase and Picasso, and sets the screen flags; other code then reads instance and these
 * statics directly. Network requests share one Volley queue that is built on first use and tagged.
 * Video URLs share one size-capped proxy cache that is also built on first use. Its builder reads
 * instance, so it works only after onCreate has run.
 */
package com.sk.vidtok.Utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.danikula.videocache.HttpProxyCacheServer;

public class AppController extends Application {

    public static final String logTag = AppController.class.getSimpleName();

    public static AppController instance;

    public static boolean loadFollowingOnOpen;
    public static boolean pagerUntouched;
    public static boolean replayForYou;
    public static boolean followingCanResume;
    public static boolean skipForYouReplayOnResume;
    public static boolean loginRequired;
    public static boolean isMainScreen;

    public RequestQueue requestQueue;

    /**
     * Shared by the whole process; built by the first getMediaCache call and reused after that.
     */
    public static HttpProxyCacheServer mediaCache;

    /**
     * The context argument is not used; the cache is always built from instance.
     */
    public static HttpProxyCacheServer getMediaCache(Context context) {
        if (mediaCache == null) {
            mediaCache = newCache();
        }
        return mediaCache;
    }

    public static HttpProxyCacheServer newCache() {
        final HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(instance);
        // 1073741824 bytes is 2^30, so cached media is capped at 1 GiB.
        builder.maxCacheSize(1073741824L);
        return builder.build();
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // What the libraries' providers do first in a merged manifest: start Firebase, give Picasso
        // its context.
        com.google.firebase.FirebaseApp.initializeApp(this);
        new com.squareup.picasso.PicassoProvider().attachInfo(this, null);
        // These five flags start true on each process start; loginRequired and isMainScreen keep
        // Java's default of false.
        loadFollowingOnOpen = true;
        pagerUntouched = true;
        replayForYou = true;
        followingCanResume = true;
        skipForYouReplayOnResume = true;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to logTag, so every request has a tag that
        // RequestQueue.cancelAll can match.
        req.setTag(TextUtils.isEmpty(tag) ? logTag : tag);
        getRequestQueue().add(req);
    }

    /**
     * Adds the specified request to the global queue, using the default TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(logTag);
        getRequestQueue().add(req);
    }
}
