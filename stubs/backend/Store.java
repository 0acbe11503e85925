// Replacement for the app's PHP server (vidtok_*.php): the state of the backend replacement, held in
// memory and loaded at start from the seed file, with the JSON objects its answers are built from.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Users, videos, sounds, likes, comments, follows, banners, config and the media files they point at. */
final class Store {

    /** A user account. */
    static final class User {
        int id;
        String username = "", name = "", email = "", phone = "", age = "", avatar = "", bio = "", profileVideo = "";
        String accountsMode = "Public", likeVideoFlag = "Public", commentVideoFlag = "Public";
        String socialMedia = "", socialId = "", deviceToken = "", installVersion = "", instagram = "", youtube = "";
        String otp = "";
        long viewProfileCounter;
        List<String> languages = new ArrayList<>();
    }

    /** A posted video; file and thumbnail are media names. */
    static final class Video {
        int id, userId, musicId, width = 720, height = 1280, duration = 15;
        String file = "", thumbnail = "", name = "", text = "", hashtags = "", viewVideo = "Public", created = "";
        long playCounter, shareCounter, downloaded;
    }

    /** A sound; original = the sound of a video it was uploaded with, reusable = "use this sound" allowed. */
    static final class Sound {
        int id, userId;
        String name = "", author = "", file = "", created = "";
        boolean original, reusable = true;
    }

    static final class Like {
        int userId, videoId;
        String created = "";
    }

    static final class Comment {
        int userId, videoId;
        String content = "", created = "";
    }

    /** userId follows followingUserId; not approved = a request to a private account. */
    static final class Follow {
        int userId, followingUserId;
        boolean approved;
        String created = "";
    }

    static final class Banner {
        int id;
        String name = "", image = "";
    }

    final Map<String, String> config = new LinkedHashMap<>();
    final List<String> languages = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final Map<Integer, Sound> sounds = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    /** Files served under /media/, by name. */
    final Map<String, byte[]> media = new HashMap<>();
    String baseUrl = "";

    /** Loads the seed text and makes a placeholder file for every media name it mentions. */
    Store(String seedText) throws JSONException {
        JSONObject seed = new JSONObject(seedText);
        JSONObject c = seed.getJSONObject("config");
        for (String k : keys(c)) {
            config.put(k, c.getString(k));
        }
        JSONObject pages = seed.getJSONObject("pages");
        for (String k : keys(pages)) {
            media.put(k, ("<html><body>" + pages.getString(k) + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        languages.addAll(strings(seed.getJSONArray("languages")));
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getInt("user_id");
            u.username = o.getString("username");
            u.name = o.getString("name");
            u.email = o.optString("email_id");
            u.phone = o.optString("phone_number");
            u.age = o.optString("age");
            u.avatar = o.optString("avatar");
            u.bio = o.optString("bio");
            u.accountsMode = o.optString("accounts_mode", "Public");
            u.likeVideoFlag = o.optString("like_video_flag", "Public");
            u.commentVideoFlag = o.optString("comment_video_flag", "Public");
            u.socialMedia = o.optString("social_media");
            u.socialId = o.optString("social_unique_id");
            u.viewProfileCounter = o.optLong("view_profile_counter");
            u.languages.addAll(o.has("languages") ? strings(o.getJSONArray("languages")) : languages);
            users.put(u.id, u);
        }
        a = seed.getJSONArray("sounds");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Sound s = new Sound();
            s.id = o.getInt("music_id");
            s.userId = o.getInt("user_id");
            s.name = o.getString("music_name");
            s.author = o.getString("music_author");
            s.file = o.getString("music_file_name");
            s.original = o.optBoolean("music_original");
            s.reusable = o.optBoolean("music_flag", true);
            s.created = o.optString("created", now());
            sounds.put(s.id, s);
        }
        a = seed.getJSONArray("videos");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Video v = new Video();
            v.id = o.getInt("video_id");
            v.userId = o.getInt("user_id");
            v.musicId = o.optInt("music_id");
            v.file = o.getString("video_file_name");
            v.thumbnail = o.getString("thumbnail");
            v.name = o.optString("video_name");
            v.text = o.optString("video_text");
            v.hashtags = o.optString("hashtags");
            v.viewVideo = o.optString("view_video", "Public");
            v.playCounter = o.optLong("play_counter");
            v.created = o.optString("created_time", now());
            videos.put(v.id, v);
        }
        a = seed.getJSONArray("likes");
        for (int i = 0; i < a.length(); i++) {
            like(a.getJSONObject(i).getInt("user_id"), a.getJSONObject(i).getInt("video_id"));
        }
        a = seed.getJSONArray("comments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            comment(o.getInt("user_id"), o.getInt("video_id"), o.getString("content"));
        }
        a = seed.getJSONArray("follows");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            follow(o.getInt("user_id"), o.getInt("following_user_id"), o.optBoolean("approved", true));
        }
        a = seed.getJSONArray("banners");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Banner b = new Banner();
            b.id = o.getInt("banner_id");
            b.name = o.getString("banner_name");
            b.image = o.getString("banner_image");
            banners.add(b);
        }
        for (User u : users.values()) {
            placeholder(u.avatar);
        }
        for (Video v : videos.values()) {
            placeholder(v.file);
            placeholder(v.thumbnail);
        }
        for (Sound s : sounds.values()) {
            placeholder(s.file);
        }
        for (Banner b : banners) {
            placeholder(b.image);
        }
    }

    // ---- changes ----

    void like(int userId, int videoId) {
        if (!liked(userId, videoId)) {
            Like l = new Like();
            l.userId = userId;
            l.videoId = videoId;
            l.created = now();
            likes.add(l);
        }
    }

    Comment comment(int userId, int videoId, String content) {
        Comment c = new Comment();
        c.userId = userId;
        c.videoId = videoId;
        c.content = content;
        c.created = now();
        comments.add(c);
        return c;
    }

    /** Adds userId -> followingUserId (or approves a pending one when approved is true). */
    Follow follow(int userId, int followingUserId, boolean approved) {
        Follow f = findFollow(userId, followingUserId);
        if (f == null) {
            f = new Follow();
            f.userId = userId;
            f.followingUserId = followingUserId;
            f.created = now();
            follows.add(f);
        }
        f.approved |= approved;
        return f;
    }

    void deleteVideo(int videoId) {
        videos.remove(videoId);
        likes.removeIf(l -> l.videoId == videoId);
        comments.removeIf(c -> c.videoId == videoId);
    }

    /** Name of a new media file holding data (or a placeholder when data is null). */
    String addMedia(String name, byte[] data) {
        if (data == null) {
            placeholder(name);
        } else {
            media.put(name, data);
        }
        return name;
    }

    // ---- queries ----

    Follow findFollow(int userId, int followingUserId) {
        for (Follow f : follows) {
            if (f.userId == userId && f.followingUserId == followingUserId) {
                return f;
            }
        }
        return null;
    }

    /** True when userId follows followingUserId with an approved follow. */
    boolean follows(int userId, int followingUserId) {
        Follow f = findFollow(userId, followingUserId);
        return f != null && f.approved;
    }

    boolean liked(int userId, int videoId) {
        for (Like l : likes) {
            if (l.userId == userId && l.videoId == videoId) {
                return true;
            }
        }
        return false;
    }

    int likeCount(int videoId) {
        int n = 0;
        for (Like l : likes) {
            n += l.videoId == videoId ? 1 : 0;
        }
        return n;
    }

    List<Comment> commentsOf(int videoId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.videoId == videoId) {
                list.add(c);
            }
        }
        return list;
    }

    /** Likes received on all videos of userId. */
    int heart(int userId) {
        int n = 0;
        for (Like l : likes) {
            Video v = videos.get(l.videoId);
            n += v != null && v.userId == userId ? 1 : 0;
        }
        return n;
    }

    int followerCount(int userId) {
        int n = 0;
        for (Follow f : follows) {
            n += f.approved && f.followingUserId == userId ? 1 : 0;
        }
        return n;
    }

    int followingCount(int userId) {
        int n = 0;
        for (Follow f : follows) {
            n += f.approved && f.userId == userId ? 1 : 0;
        }
        return n;
    }

    int publicVideoCount(int userId) {
        int n = 0;
        for (Video v : videos.values()) {
            n += v.userId == userId && v.viewVideo.equals("Public") ? 1 : 0;
        }
        return n;
    }

    /** A Public/Friends/Private setting of owner, applied to viewer (the owner always passes). */
    boolean allowed(String flag, int ownerId, int viewerId) {
        return ownerId == viewerId || flag.equals("Public") || flag.equals("Friends") && follows(viewerId, ownerId);
    }

    /** Whether viewer may see the video in feeds and search: public, and its owner public or followed. */
    boolean visible(Video v, int viewerId) {
        User owner = users.get(v.userId);
        return v.viewVideo.equals("Public") && allowed(owner.accountsMode.equals("Private") ? "Friends" : "Public", v.userId, viewerId);
    }

    /** Videos newest first. */
    List<Video> newestVideos() {
        List<Video> list = new ArrayList<>(videos.values());
        Collections.reverse(list);
        return list;
    }

    User userByUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Hashtag words of a video's hashtags text, without '#', lower case. */
    static List<String> tags(String hashtags) {
        List<String> list = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(hashtags);
        while (m.find()) {
            list.add(m.group(1).toLowerCase());
        }
        return list;
    }

    static int nextId(Collection<Integer> ids) {
        return ids.isEmpty() ? 1 : Collections.max(ids) + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- JSON objects of the answers ----

    /** Absolute URL of a media name; full URLs (a social avatar) stay as they are, "" stays "". */
    String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : baseUrl + "media/" + name;
    }

    /** The "user object", flags relative to viewerId. */
    JSONObject userJson(User u, int viewerId) throws JSONException {
        return new JSONObject()
                .put("user_id", String.valueOf(u.id))
                .put("username", u.username)
                .put("name", u.name)
                .put("avatar_url", url(u.avatar))
                .put("bio", u.bio)
                .put("profile_video", url(u.profileVideo))
                .put("following", followingCount(u.id))
                .put("follower", followerCount(u.id))
                .put("total_video", publicVideoCount(u.id))
                .put("heart", heart(u.id))
                .put("following_flag", String.valueOf(follows(viewerId, u.id)))
                .put("like_video_flag", u.likeVideoFlag)
                .put("comment_video_flag", u.commentVideoFlag)
                .put("accounts_mode", u.accountsMode)
                .put("view_profile_counter", u.viewProfileCounter);
    }

    /** The "video object" (and the shorter discover object) with owner and sound, flags for viewerId. */
    JSONObject videoJson(Video v, int viewerId) throws JSONException {
        User owner = users.get(v.userId);
        Sound s = sounds.getOrDefault(v.musicId, new Sound());
        int likeCount = likeCount(v.id);
        return userJson(owner, viewerId)
                .put("video_id", String.valueOf(v.id))
                .put("video_url", url(v.file))
                .put("video_file_name", v.file)
                .put("thumbnail_url", url(v.thumbnail))
                .put("created_time", v.created)
                .put("video_name", v.name)
                .put("video_text", v.text)
                .put("hashtags", v.hashtags)
                .put("view_video", v.viewVideo)
                .put("comments_count", commentsOf(v.id).size())
                .put("like_count", likeCount)
                .put("digg_count", likeCount)
                .put("like_flag", String.valueOf(liked(viewerId, v.id)))
                .put("play_counter", v.playCounter)
                .put("share_counter", v.shareCounter)
                .put("downloaded", v.downloaded)
                .put("width", v.width)
                .put("height", v.height)
                .put("ratio", v.width + ":" + v.height)
                .put("duration", v.duration)
                .put("animation_id", "")
                .put("water_mark", "")
                .put("mentaions", "")
                .put("music_id", String.valueOf(s.id))
                .put("music_user_id", String.valueOf(s.userId))
                .put("music_name", s.name)
                .put("music_author", s.author)
                .put("music_url", url(s.file))
                .put("music_original", String.valueOf(s.original))
                .put("music_flag", String.valueOf(s.reusable));
    }

    JSONObject soundJson(Sound s) throws JSONException {
        return new JSONObject()
                .put("music_id", String.valueOf(s.id))
                .put("music_name", s.name)
                .put("music_author", s.author)
                .put("music_file_name", s.file)
                .put("music_url", url(s.file))
                .put("music_original", String.valueOf(s.original))
                .put("music_flag", String.valueOf(s.reusable))
                .put("user_id", String.valueOf(s.userId))
                .put("created", s.created);
    }

    JSONObject commentJson(Comment c) throws JSONException {
        User u = users.get(c.userId);
        return new JSONObject()
                .put("video_id", String.valueOf(c.videoId))
                .put("user_id", String.valueOf(c.userId))
                .put("name", u.name)
                .put("username", u.username)
                .put("avatar_url", url(u.avatar))
                .put("content", c.content)
                .put("created", c.created);
    }

    // ---- placeholder media ----

    /** Puts a tiny placeholder file for a media name, by its extension. */
    private void placeholder(String name) {
        if (name.isEmpty() || name.startsWith("http") || media.containsKey(name)) {
            return;
        }
        media.put(name, name.endsWith(".mp4") ? mp4() : name.endsWith(".aac") ? aac() : png(name.hashCode()));
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int p = y * 49 + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[1024];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(z, zn));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An MP4 of one second with no tracks: ftyp and moov/mvhd boxes. */
    private static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(24 + 116);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000);
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        b.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    /**
     * Ten seconds of silent AAC-LC (44.1 kHz, mono) in ADTS frames, the format the app's sounds are
     * kept in (SelectedAudio.aac): each frame a 7-byte header and one silent channel element.
     */
    private static byte[] aac() {
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x01, 0x40, 0x20, 0x07};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 431; i++) {
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }

    private static List<String> keys(JSONObject o) {
        List<String> list = new ArrayList<>();
        o.keys().forEachRemaining(list::add);
        return list;
    }

    static List<String> strings(JSONArray a) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }
}
