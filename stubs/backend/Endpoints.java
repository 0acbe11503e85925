// Replacement for the app's PHP server (vidtok_*.php): the answers of its endpoints, computed from the
// stored state for the requesting user_id.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Store.Comment;
import backend.Store.Follow;
import backend.Store.Sound;
import backend.Store.User;
import backend.Store.Video;

/** One method per endpoint of the app's server; each answer is one JSON object. */
final class Endpoints {

    /** Rows per page where the app pages with last_no (an offset). */
    private static final int PAGE = 10;

    private final Store store;
    private final Random random = new Random();

    Endpoints(Store store) {
        this.store = store;
    }

    /** The answer of endpoint name (e.g. "vidtok_login.php") to params and uploaded files, or null if unknown. */
    JSONObject answer(String name, Map<String, String> p, Map<String, VidtokServer.Part> files) throws JSONException {
        switch (name) {
            case "vidtok_getconfigdata.php": return config();
            case "vidtok_login.php": return login(p);
            case "vidtok_registeration.php": return register(p);
            case "vidtok_registerwithsocial.php": return registerWithSocial(p);
            case "vidtok_email_phone_no_update.php": return emailPhoneUpdate(p);
            case "vidtok_user_account_delete.php": return accountDelete(p);
            case "vidtok_getuserdata.php": return userData(p);
            case "vidtok_edit_profile.php": return editProfile(p, files);
            case "vidtok_upload_video.php": return uploadVideo(p, files);
            case "vidtok_getallvideos.php": return allVideos(p);
            case "vidtok_user_wise_videos.php": return followingVideos(p);
            case "vidtok_video_counter.php": return videoCounter(p);
            case "vidtok_action_master.php": return action(p);
            case "vidtok_getcomment.php": return comments(p);
            case "vidtok_getbannerdata.php": return banners();
            case "vidtok_discover.php": return discover();
            case "vidtok_hastag_video.php": return hashtagVideos(p, false);
            case "vidtok_hastag_video_details.php": return hashtagVideos(p, true);
            case "vidtok_searching.php": return search(p);
            case "vidtok_getallmusic.php": return allMusic(p);
            case "vidtok_getvideodata_music_wise.php": return musicVideos(p);
            case "vidtok_videodata_user_wise.php": return userVideos(p, false);
            case "vidtok_videodata_user_wise_details.php": return userVideos(p, true);
            case "vidtok_getuserprivatevideo.php": return privateVideos(p);
            case "vidtok_user_like_video.php": return likedVideos(p);
            case "vidtok_video_delete.php": return videoDelete(p);
            case "vidtok_change_view_video.php": return changeViewVideo(p);
            case "vidtok_get_user_like_following.php": return likeFollowing(p);
            case "vidtok_view_profile_counter.php": return viewProfileCounter(p);
            case "vidtok_get_userdata_from_following.php": return userDataFromFollowing(p);
            case "vidtok_add_folllowing_you.php": return addFollowing(p);
            case "vidtok_remove_following_you.php": return removeFollow(p, "user_id", "following_user_id", "Unfollowed");
            case "vidtok_activity.php": return activity(p);
            case "vidtok_delete_login_user_following.php": return removeFollow(p, "login_user_id", "following_user_id", "Unfollowed");
            case "vidtok_delete_login_user_follower.php": return removeFollow(p, "following_user_id", "login_user_id", "Follower Removed");
            case "vidtok_following_request_process.php": return followingRequest(p);
            case "vidtok_followback_request.php": return followBack(p);
            case "vidtok_get_content_preferences.php": return contentPreferences(p);
            case "vidtok_update_content_preferences.php": return updateContentPreferences(p);
            case "vidtok_video_like_flag_update.php": return likeFlagUpdate(p);
            case "vidtok_video_comment_flag_update.php": return commentFlagUpdate(p);
            default: return null;
        }
    }

    // ---- config and accounts ----

    private JSONObject config() throws JSONException {
        JSONObject o = ok();
        for (Map.Entry<String, String> e : store.config.entrySet()) {
            boolean page = e.getKey().equals("terms_and_condition") || e.getKey().equals("privacy_and_policy");
            o.put(e.getKey(), page ? store.url(e.getValue()) : e.getValue());
        }
        return o;
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        User u = store.userByPhone(s(p, "input_field").trim());
        if (u == null) {
            return fail("Mobile Number Not Registered");
        }
        u.otp = otp();
        u.deviceToken = s(p, "DeviceToken");
        return ok().put("otp", u.otp).put("userdata", new JSONArray().put(account(u)));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String phone = s(p, "input_field").trim();
        String username = s(p, "username").trim();
        if (phone.isEmpty() || username.isEmpty()) {
            return fail("Please Enter Mobile Number And Username");
        }
        if (store.userByPhone(phone) != null) {
            return fail("Mobile Number Already Registered");
        }
        if (store.userByUsername(username) != null) {
            return fail("Username Already Taken");
        }
        User u = newUser();
        u.phone = phone;
        u.username = username;
        u.name = username;
        u.email = s(p, "email_id");
        u.age = s(p, "age");
        u.accountsMode = s(p, "accounts_mode").equals("Private") ? "Private" : "Public";
        u.deviceToken = s(p, "DeviceToken");
        u.installVersion = s(p, "install_version");
        u.otp = otp();
        return ok().put("otp", u.otp).put("userdata", account(u));
    }

    /** Logs in the user of (social_media, social_unique_id), making the account on first use. */
    private JSONObject registerWithSocial(Map<String, String> p) throws JSONException {
        User u = null;
        for (User each : store.users.values()) {
            if (each.socialMedia.equals(s(p, "social_media")) && each.socialId.equals(s(p, "social_unique_id"))) {
                u = each;
            }
        }
        if (u == null) {
            u = newUser();
            u.socialMedia = s(p, "social_media");
            u.socialId = s(p, "social_unique_id");
            u.name = s(p, "name");
            u.email = s(p, "email_id");
            u.avatar = s(p, "image_url");
            String base = u.name.toLowerCase().replaceAll("[^a-z0-9]", "");
            base = base.isEmpty() ? "user" : base;
            u.username = base;
            for (int n = 1; store.userByUsername(u.username) != u; n++) {
                u.username = base + n;
            }
        }
        u.deviceToken = s(p, "DeviceToken");
        u.installVersion = s(p, "install_version");
        return ok().put("userdata", account(u));
    }

    private JSONObject emailPhoneUpdate(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        if (s(p, "type").equals("phone")) {
            User other = store.userByPhone(s(p, "phone_no"));
            if (other != null && other != u) {
                return fail("Mobile Number Already Registered");
            }
            u.phone = s(p, "phone_no");
            u.otp = otp();
            return ok().put("userdata", new JSONObject().put("phone_no", u.phone).put("opt", u.otp));
        }
        u.email = s(p, "email_id");
        return ok().put("userdata", new JSONObject().put("email_id", u.email));
    }

    /** Deletes the user with their videos, likes, comments and follows. */
    private JSONObject accountDelete(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        for (Video v : new ArrayList<>(store.videos.values())) {
            if (v.userId == u.id) {
                store.deleteVideo(v.id);
            }
        }
        store.likes.removeIf(l -> l.userId == u.id);
        store.comments.removeIf(c -> c.userId == u.id);
        store.follows.removeIf(f -> f.userId == u.id || f.followingUserId == u.id);
        store.users.remove(u.id);
        return ok().put("message", "Account Deleted");
    }

    private JSONObject userData(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        return u == null ? fail("User Not Found") : ok().put("userdata", store.userJson(u, u.id));
    }

    /** Multipart: name, username, bio, instagram_profile, youtube_profile and an optional photo "image". */
    private JSONObject editProfile(Map<String, String> p, Map<String, VidtokServer.Part> files) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        User other = store.userByUsername(s(p, "username").trim());
        if (other != null && other != u) {
            return fail("Username Already Taken");
        }
        u.name = p.getOrDefault("name", u.name);
        u.username = s(p, "username").trim().isEmpty() ? u.username : s(p, "username").trim();
        u.bio = p.getOrDefault("bio", u.bio);
        u.instagram = p.getOrDefault("instagram_profile", u.instagram);
        u.youtube = p.getOrDefault("youtube_profile", u.youtube);
        VidtokServer.Part image = files.get("image");
        if (image != null) {
            String ext = image.filename.contains(".") ? image.filename.substring(image.filename.lastIndexOf('.')) : ".jpg";
            u.avatar = store.addMedia("avatar_" + u.id + "_" + System.currentTimeMillis() + ext, image.data);
        }
        return ok().put("message", "Profile Updated").put("userdata", store.userJson(u, u.id));
    }

    /**
     * Multipart from the posting screen: user_id, the video file (any file part), video_name, hashtags,
     * view_video, music_id. Without a known music_id the video gets its own original sound.
     */
    private JSONObject uploadVideo(Map<String, String> p, Map<String, VidtokServer.Part> files) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        if (files.isEmpty()) {
            return fail("Please Select Video");
        }
        Video v = new Video();
        v.id = Store.nextId(store.videos.keySet());
        v.userId = u.id;
        v.file = store.addMedia("video_" + v.id + ".mp4", files.values().iterator().next().data);
        v.thumbnail = store.addMedia("thumb_" + v.id + ".png", null);
        v.name = s(p, "video_name");
        v.hashtags = s(p, "hashtags");
        v.viewVideo = s(p, "view_video").equals("Private") ? "Private" : "Public";
        v.created = Store.now();
        Sound sound = store.sounds.get(toInt(s(p, "music_id")));
        if (sound == null) {
            sound = new Sound();
            sound.id = Store.nextId(store.sounds.keySet());
            sound.userId = u.id;
            sound.name = u.username;
            sound.author = u.name;
            sound.file = store.addMedia("sound_" + sound.id + ".aac", null);
            sound.original = true;
            sound.created = v.created;
            store.sounds.put(sound.id, sound);
        }
        v.musicId = sound.id;
        store.videos.put(v.id, v);
        return ok().put("message", "Video Uploaded").put("video_data", new JSONArray().put(store.videoJson(v, u.id)));
    }

    // ---- feeds, counters, likes and comments ----

    private JSONObject allVideos(Map<String, String> p) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        List<Video> list = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            if (store.visible(v, viewer)) {
                list.add(v);
            }
        }
        return ok().put("video_data", videos(page(list, s(p, "last_no")), viewer));
    }

    /** Videos of the accounts user_id follows. */
    private JSONObject followingVideos(Map<String, String> p) throws JSONException {
        if (s(p, "user_id").isEmpty()) {
            return fail("Please Enter User Id");
        }
        int viewer = toInt(s(p, "user_id"));
        List<Video> list = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            if (store.visible(v, viewer) && store.follows(viewer, v.userId)) {
                list.add(v);
            }
        }
        list = page(list, s(p, "last_no"));
        return (list.isEmpty() ? fail("No Video Found") : ok()).put("video_data", videos(list, viewer));
    }

    /** video_ids: JSON text [{"video_id":"12"},...]; each id (repeats too) adds one play. */
    private JSONObject videoCounter(Map<String, String> p) throws JSONException {
        if (s(p, "video_ids").startsWith("[")) {
            JSONArray ids = new JSONArray(s(p, "video_ids"));
            for (int i = 0; i < ids.length(); i++) {
                JSONObject o = ids.optJSONObject(i);
                Video v = o == null ? null : store.videos.get(toInt(o.optString("video_id")));
                if (v != null) {
                    v.playCounter++;
                }
            }
        }
        return ok();
    }

    /** action like / dislike / comment by user_id on video_id. */
    private JSONObject action(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        Video v = store.videos.get(toInt(s(p, "video_id")));
        if (u == null || v == null) {
            return fail("Video Not Found");
        }
        switch (s(p, "action")) {
            case "like":
                store.like(u.id, v.id);
                return ok().put("message", "Liked").put("like_count", store.likeCount(v.id));
            case "dislike":
                store.likes.removeIf(l -> l.userId == u.id && l.videoId == v.id);
                return ok().put("message", "Disliked").put("like_count", store.likeCount(v.id));
            case "comment":
                User owner = store.users.get(v.userId);
                if (!store.allowed(owner.commentVideoFlag, owner.id, u.id)) {
                    return fail("Comments Are Turned Off");
                }
                Comment c = store.comment(u.id, v.id, s(p, "content"));
                return ok().put("message", "Comment Added")
                        .put("comment_data", new JSONArray().put(store.commentJson(c)))
                        .put("comments_count", store.commentsOf(v.id).size());
            default:
                return fail("Unknown Action");
        }
    }

    /** Comments of video_id, oldest first. */
    private JSONObject comments(Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (Comment c : store.commentsOf(toInt(s(p, "video_id")))) {
            list.put(store.commentJson(c));
        }
        return (list.length() == 0 ? fail("No Comment Found") : ok().put("message", "Comment Found")).put("comment_data", list);
    }

    // ---- discover, hashtags, search and sounds ----

    private JSONObject banners() throws JSONException {
        JSONArray list = new JSONArray();
        for (Store.Banner b : store.banners) {
            list.put(new JSONObject().put("banner_id", String.valueOf(b.id)).put("banner_url", store.url(b.image)).put("banner_name", b.name));
        }
        return ok().put("bannerdata", list);
    }

    /** Hashtags of public videos, the most used first, each with up to six of its newest videos. */
    private JSONObject discover() throws JSONException {
        Map<String, List<Video>> byTag = new LinkedHashMap<>();
        for (Video v : store.newestVideos()) {
            if (store.visible(v, 0)) {
                for (String tag : Store.tags(v.hashtags)) {
                    byTag.computeIfAbsent(tag, t -> new ArrayList<>()).add(v);
                }
            }
        }
        List<String> order = new ArrayList<>(byTag.keySet());
        order.sort(Comparator.comparingInt(t -> -byTag.get(t).size()));
        JSONArray list = new JSONArray();
        for (String tag : order) {
            List<Video> tagged = byTag.get(tag);
            list.put(new JSONObject().put("hashtag", tag).put("video_total", tagged.size())
                    .put("discover_data", videos(tagged.subList(0, Math.min(6, tagged.size())), 0)));
        }
        return ok().put("hashtag_list", list);
    }

    /** Public videos with hashtag; the grid pages with last_no, the full-screen list comes whole. */
    private JSONObject hashtagVideos(Map<String, String> p, boolean whole) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        String tag = s(p, "hashtag").replace("#", "").trim().toLowerCase();
        List<Video> list = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            if (store.visible(v, viewer) && Store.tags(v.hashtags).contains(tag)) {
                list.add(v);
            }
        }
        list = whole ? list : page(list, s(p, "last_no"));
        return (list.isEmpty() ? fail("No Video Found") : ok()).put("video_data", videos(list, viewer));
    }

    /** search_field over users (username, name), videos (caption, hashtags, sound) and sounds (name, author). */
    private JSONObject search(Map<String, String> p) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        String q = s(p, "search_field").trim().toLowerCase();
        JSONArray users = new JSONArray();
        for (User u : store.users.values()) {
            if (u.username.toLowerCase().contains(q) || u.name.toLowerCase().contains(q)) {
                users.put(store.userJson(u, viewer));
            }
        }
        List<Video> videos = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            String sound = store.sounds.containsKey(v.musicId) ? store.sounds.get(v.musicId).name : "";
            if (store.visible(v, viewer) && (v.name + " " + v.hashtags + " " + sound).toLowerCase().contains(q)) {
                videos.add(v);
            }
        }
        return ok().put("userdata", users).put("videodata", videos(videos, viewer)).put("musicdata", sounds(q));
    }

    private JSONObject allMusic(Map<String, String> p) throws JSONException {
        return ok().put("music_data", sounds(s(p, "music_search").trim().toLowerCase()));
    }

    /** Videos using sound music_id. */
    private JSONObject musicVideos(Map<String, String> p) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        List<Video> list = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            if (store.visible(v, viewer) && v.musicId == toInt(s(p, "music_id"))) {
                list.add(v);
            }
        }
        return ok().put("videodata", videos(list, viewer));
    }

    // ---- a user's videos ----

    /**
     * Videos of video_user_id seen by user_id (their private ones only by themselves); a private account
     * shows them only to its approved followers. The grid pages with last_no, the full-screen list comes whole.
     */
    private JSONObject userVideos(Map<String, String> p, boolean whole) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        User owner = user(p, "video_user_id");
        if (owner == null) {
            return fail("User Not Found").put("videodata", new JSONArray());
        }
        if (!store.allowed(owner.accountsMode.equals("Private") ? "Friends" : "Public", owner.id, viewer)) {
            return fail("Private Account").put("videodata", new JSONArray());
        }
        List<Video> list = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            if (v.userId == owner.id && (viewer == owner.id || v.viewVideo.equals("Public"))) {
                list.add(v);
            }
        }
        list = whole ? list : page(list, s(p, "last_no"));
        return (list.isEmpty() && !whole ? fail("No Video Found") : ok()).put("videodata", videos(list, viewer));
    }

    /** My private videos (user_id must be video_user_id). */
    private JSONObject privateVideos(Map<String, String> p) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        if (viewer != toInt(s(p, "video_user_id"))) {
            return fail("Private Videos Of Another User").put("video_data", new JSONArray());
        }
        List<Video> list = new ArrayList<>();
        for (Video v : store.newestVideos()) {
            if (v.userId == viewer && v.viewVideo.equals("Private")) {
                list.add(v);
            }
        }
        return ok().put("video_data", videos(list, viewer));
    }

    /** Videos liked by video_user_id, latest like first, if their like_video_flag lets user_id see them. */
    private JSONObject likedVideos(Map<String, String> p) throws JSONException {
        int viewer = toInt(s(p, "user_id"));
        User liker = user(p, "video_user_id");
        if (liker == null || !store.allowed(liker.likeVideoFlag, liker.id, viewer)) {
            return fail("Liked Videos Are Private").put("videodata", new JSONArray());
        }
        List<Video> list = new ArrayList<>();
        for (int i = store.likes.size() - 1; i >= 0; i--) {
            Video v = store.videos.get(store.likes.get(i).videoId);
            if (store.likes.get(i).userId == liker.id && store.visible(v, viewer)) {
                list.add(v);
            }
        }
        return (list.isEmpty() ? fail("No Video Found") : ok()).put("videodata", videos(list, viewer));
    }

    private JSONObject videoDelete(Map<String, String> p) throws JSONException {
        Video v = store.videos.get(toInt(s(p, "video_id")));
        if (v == null || v.userId != toInt(s(p, "user_id"))) {
            return fail("Video Not Found");
        }
        store.deleteVideo(v.id);
        return ok().put("message", "Video Deleted");
    }

    private JSONObject changeViewVideo(Map<String, String> p) throws JSONException {
        Video v = store.videos.get(toInt(s(p, "video_id")));
        if (v == null || v.userId != toInt(s(p, "user_id"))) {
            return fail("Video Not Found");
        }
        v.viewVideo = s(p, "view_video").equals("Private") ? "Private" : "Public";
        return ok().put("message", "Video Is " + v.viewVideo);
    }

    // ---- profiles and follows ----

    private JSONObject likeFollowing(Map<String, String> p) throws JSONException {
        User u = user(p, "profile_user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        return ok().put("heart", store.heart(u.id)).put("follower", store.followerCount(u.id))
                .put("following", store.followingCount(u.id))
                .put("following_flag", String.valueOf(store.follows(toInt(s(p, "login_user_id")), u.id)));
    }

    /** Counts a view of profile_user_id by user_id (not by the owner) and answers the count. */
    private JSONObject viewProfileCounter(Map<String, String> p) throws JSONException {
        User u = user(p, "profile_user_id");
        if (u == null) {
            return fail("User Not Found").put("view_profile_counter", "0");
        }
        if (u.id == toInt(s(p, "user_id"))) {
            return fail("User Own Profile").put("view_profile_counter", String.valueOf(u.viewProfileCounter));
        }
        u.viewProfileCounter++;
        return ok().put("view_profile_counter", String.valueOf(u.viewProfileCounter));
    }

    private JSONObject userDataFromFollowing(Map<String, String> p) throws JSONException {
        User u = user(p, "profile_user_id");
        if (u == null) {
            return fail("User Not Found").put("userdata", new JSONArray());
        }
        return ok().put("userdata", new JSONArray().put(store.userJson(u, toInt(s(p, "user_id")))));
    }

    /** user_id follows following_user_id; a private account gets a request instead. */
    private JSONObject addFollowing(Map<String, String> p) throws JSONException {
        User me = user(p, "user_id");
        User them = user(p, "following_user_id");
        if (me == null || them == null || me == them) {
            return fail("User Not Found");
        }
        Follow f = store.follow(me.id, them.id, them.accountsMode.equals("Public"));
        return ok().put("message", f.approved ? "Followed" : "Request Sent").put("following_flag", String.valueOf(f.approved));
    }

    /** Deletes the follow (or request) of the user in param from to the user in param to. */
    private JSONObject removeFollow(Map<String, String> p, String from, String to, String message) throws JSONException {
        int a = toInt(s(p, from));
        int b = toInt(s(p, to));
        if (a == b || !store.follows.removeIf(f -> f.userId == a && f.followingUserId == b)) {
            return fail("Not Following");
        }
        return ok().put("message", message);
    }

    /**
     * following_user (accounts user_id follows), follower_user (accounts following user_id), and
     * activity_data: the inbox rows, newest first (follows, requests, likes and comments on my videos).
     */
    private JSONObject activity(Map<String, String> p) throws JSONException {
        User me = user(p, "user_id");
        if (me == null) {
            return fail("User Not Found");
        }
        JSONArray following = new JSONArray();
        JSONArray followers = new JSONArray();
        List<Object[]> rows = new ArrayList<>();
        for (Follow f : store.follows) {
            User a = store.users.get(f.userId);
            User b = store.users.get(f.followingUserId);
            if (f.approved && a == me) {
                following.put(store.userJson(b, me.id).put("user_id", String.valueOf(me.id)).put("following_user_id", String.valueOf(b.id)));
            }
            if (f.approved && b == me) {
                followers.put(store.userJson(a, me.id).put("following_user_id", String.valueOf(me.id)));
            }
            if (a == me || b == me) {
                rows.add(new Object[] {f.created, inboxRow(f.approved ? "following" : "new", a, b, null, "", f.created,
                        b.accountsMode, store.follows(b.id, a.id))});
            }
        }
        for (Store.Like l : store.likes) {
            Video v = store.videos.get(l.videoId);
            if (v.userId == me.id && l.userId != me.id) {
                rows.add(new Object[] {l.created, inboxRow("like", store.users.get(l.userId), me, v, "", l.created, me.accountsMode, false)});
            }
        }
        for (Comment c : store.comments) {
            Video v = store.videos.get(c.videoId);
            if (v.userId == me.id && c.userId != me.id) {
                rows.add(new Object[] {c.created, inboxRow("comment", store.users.get(c.userId), me, v, c.content, c.created, me.accountsMode, false)});
            }
        }
        rows.sort(Comparator.comparing(r -> (String) r[0], Comparator.reverseOrder()));
        JSONArray inbox = new JSONArray();
        for (Object[] r : rows) {
            inbox.put(r[1]);
        }
        return ok().put("following_user", following).put("follower_user", followers).put("activity_data", inbox);
    }

    /** An inbox row: user acted on following (followed them, liked or commented on their video v). */
    private JSONObject inboxRow(String type, User user, User following, Video v, String comment, String time,
                                String privacyType, boolean followed) throws JSONException {
        return new JSONObject()
                .put("type", type)
                .put("user_id", String.valueOf(user.id))
                .put("username", user.username)
                .put("name", user.name)
                .put("avatar_url", store.url(user.avatar))
                .put("following_user_id", String.valueOf(following.id))
                .put("following_username", following.username)
                .put("following_name", following.name)
                .put("following_avatar_url", store.url(following.avatar))
                .put("privacy_type", privacyType)
                .put("followed", String.valueOf(followed))
                .put("time", time)
                .put("video_id", v == null ? "" : String.valueOf(v.id))
                .put("video_thumbnail", v == null ? "" : store.url(v.thumbnail))
                .put("comment", comment);
    }

    /** action approved / decline on the request user_id -> following_user_id. */
    private JSONObject followingRequest(Map<String, String> p) throws JSONException {
        Follow f = store.findFollow(toInt(s(p, "user_id")), toInt(s(p, "following_user_id")));
        if (f == null || f.approved) {
            return fail("No Request Found");
        }
        if (s(p, "action").equals("approved")) {
            f.approved = true;
            return ok().put("message", "Request Approved");
        }
        store.follows.remove(f);
        return ok().put("message", "Request Declined");
    }

    /** following_user_id (me) follows user_id back, first approving their request when ReSend is "accept". */
    private JSONObject followBack(Map<String, String> p) throws JSONException {
        User other = user(p, "user_id");
        User me = user(p, "following_user_id");
        if (other == null || me == null || other == me) {
            return fail("User Not Found");
        }
        Follow request = store.findFollow(other.id, me.id);
        if (request != null && s(p, "ReSend").equals("accept")) {
            request.approved = true;
        }
        Follow f = store.follow(me.id, other.id, other.accountsMode.equals("Public"));
        return ok().put("message", f.approved ? "Followed" : "Request Sent");
    }

    // ---- settings ----

    private JSONObject contentPreferences(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        return u == null ? fail("User Not Found") : ok().put("content_prefrance_data", new JSONArray(u.languages));
    }

    /** content_array: JSON object of index -> language; becomes the user's list. */
    private JSONObject updateContentPreferences(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        JSONObject languages = new JSONObject(s(p, "content_array"));
        u.languages.clear();
        for (java.util.Iterator<String> k = languages.keys(); k.hasNext(); ) {
            u.languages.add(languages.getString(k.next()));
        }
        return ok().put("content_prefrance_data", new JSONArray(u.languages));
    }

    private JSONObject likeFlagUpdate(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        u.likeVideoFlag = s(p, "flag");
        return ok().put("message", "Updated");
    }

    private JSONObject commentFlagUpdate(Map<String, String> p) throws JSONException {
        User u = user(p, "user_id");
        if (u == null) {
            return fail("User Not Found");
        }
        u.commentVideoFlag = s(p, "flag");
        return ok().put("message", "Updated");
    }

    // ---- helpers ----

    private User newUser() {
        User u = new User();
        u.id = Store.nextId(store.users.keySet());
        u.languages.addAll(store.languages);
        store.users.put(u.id, u);
        return u;
    }

    /** What login and registration tell the app about the account. */
    private JSONObject account(User u) throws JSONException {
        return new JSONObject()
                .put("user_id", String.valueOf(u.id))
                .put("name", u.name)
                .put("username", u.username)
                .put("accounts_mode", u.accountsMode)
                .put("phone_number", u.phone)
                .put("email_id", u.email)
                .put("avatar_url", store.url(u.avatar));
    }

    private String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private JSONArray videos(List<Video> list, int viewer) throws JSONException {
        JSONArray a = new JSONArray();
        for (Video v : list) {
            a.put(store.videoJson(v, viewer));
        }
        return a;
    }

    private JSONArray sounds(String q) throws JSONException {
        JSONArray a = new JSONArray();
        for (Sound s : store.sounds.values()) {
            if (s.name.toLowerCase().contains(q) || s.author.toLowerCase().contains(q)) {
                a.put(store.soundJson(s));
            }
        }
        return a;
    }

    /** The page after last_no rows ("" = from the start). */
    private static <T> List<T> page(List<T> list, String lastNo) {
        int from = Math.min(toInt(lastNo), list.size());
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private User user(Map<String, String> p, String key) {
        return store.users.get(toInt(s(p, key)));
    }

    private static String s(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    /** A number from form text; "", "null" and other text are 0 (no such id). */
    private static int toInt(String text) {
        return text.trim().matches("\\d{1,9}") ? Integer.parseInt(text.trim()) : 0;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }
}
