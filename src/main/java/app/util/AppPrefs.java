/*
 * Persists login state, user profile fields, music and video selections and assorted UI flags as
 * key-value pairs in one private SharedPreferences file named "file_pref". The constructor opens
 * the file and keeps a single Editor. Every setter puts one value and commits at once, so nothing
 * stays pending between calls. Getters read directly from prefs with a fixed default, so an unset
 * key yields that default. Instances built from any Context see the same stored values.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("file_pref", Context.MODE_PRIVATE);
        // One Editor is reused by all setters; commit() writes synchronously on the calling
        // thread, and its boolean result is ignored.
        editor = prefs.edit();
    }

    public void clear() {
        // Removes every key in "file_pref", including LOGIN and users_id, so isLogin() reads false
        // afterwards.
        editor.clear();
        editor.commit();
    }

    public boolean isLogin() {
        return prefs.getBoolean("LOGIN", false);
    }

    public void setLogin(boolean is_login) {
        editor.putBoolean("LOGIN", is_login);
        editor.commit();
    }
    public String getStringByKey(String field_name,String default_value)
    {
        // Shares the file with the typed accessors, so getStringByKey("username", x) reads what
        // setUsername wrote. A key holding a boolean, such as "LOGIN", makes getString throw
        // ClassCastException.
        return prefs.getString(field_name,default_value);
    }
    public void putStringByKey(String field_name,String field_val)
    {
        // Overwrites any value a typed setter stored under the same key; a string stored under a
        // boolean key makes that boolean getter throw.
        editor.putString(field_name,field_val);
        editor.commit();
    }

    public String getUserMobileNo() {
        // Returns "" when unset, so callers test for emptiness rather than null.
        return prefs.getString("user_mobile_no", "");
    }

    public void setUserMobileNo(String user_mobile_no) {
        editor.putString("user_mobile_no", user_mobile_no);
        editor.commit();
    }

    public void setUserEmailId(String user_emailid) {
        editor.putString("user_email_id", user_emailid);
        editor.commit();
    }

    public String getUserEmailId() {
        return prefs.getString("user_email_id", "");
    }

    public String getMusicid() {
        return prefs.getString("musicid", "");
    }

    public void setMusicid(String musicId) {
        editor.putString("musicid", musicId);
        editor.commit();
    }

    public void setVideopath(String videoPath) {
        editor.putString("videopath", videoPath);
        editor.commit();
    }

    public String getVideopath() {
        return prefs.getString("videopath", "");
    }

    public void setImgpath(String imgPath) {
        editor.putString("imgpath", imgPath);
        editor.commit();

    }

    public String getImgpath() {
        return prefs.getString("imgpath", "");
    }

    public void setViewvideo(String viewVideo) {
        editor.putString("viewvideo", viewVideo);
        editor.commit();
    }

    public String getViewvideo() {
        // Unlike the other string getters, this one defaults to "Public" rather than "".
        return prefs.getString("viewvideo", "Public");
    }

    public void setSearchtxt(String searchText) {
        editor.putString("searchtxt", searchText);
        editor.commit();
    }

    public String getSearchtxt() {
        return prefs.getString("searchtxt", "");
    }

    public String getUsersId() {
        return prefs.getString("users_id", "");
    }

    public void setUsersId(String user_id) {
        editor.putString("users_id", user_id);
        editor.commit();
    }

    public String getMusicname() {
        return prefs.getString("musicname", "");
    }

    public void setMusicname(String musicName) {
        editor.putString("musicname", musicName);
        editor.commit();
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public void setUsername(String username) {
        editor.putString("username", username);
        editor.commit();
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public void setName(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    public String getUploadImg() {
        return prefs.getString("upload_img", "");
    }

    public void setUploadImg(String profileImg) {
        editor.putString("upload_img", profileImg);
        editor.commit();
    }

    public String getLikecomment() {
        return prefs.getString("likecomment", "");
    }

    public void setLikecomment(String likeComment) {
        editor.putString("likecomment", likeComment);
        editor.commit();
    }

    public String getRtype() {
        return prefs.getString("rtype", "");
    }

    public void setRtype(String rtype) {
        editor.putString("rtype", rtype);
        editor.commit();
    }

    public String getVideoUserId() {
        // The key is upper case; keys are case-sensitive, so "video_user_id" would be a separate
        // entry.
        return prefs.getString("VIDEO_USER_ID", "");
    }

    public void setVideoUserId(String user_id) {
        editor.putString("VIDEO_USER_ID", user_id);
        editor.commit();
    }

    public boolean isNotificationType() {
        // Defaults to true, so this reads as on until setNotificationType(false) is called.
        return prefs.getBoolean("notification_type", true);
    }

    public void setNotificationType(boolean type) {
        editor.putBoolean("notification_type", type);
        editor.commit();
    }


    public String getAccountMode() {
        return prefs.getString("account_mode", "");
    }

    public void setAccountMode(String type) {
        editor.putString("account_mode", type);
        editor.commit();
    }


    // save bio

    public String getBio() {
        return prefs.getString("bio", "");
    }

    public void setBio(String bio) {
        editor.putString("bio", bio);
        editor.commit();
    }


    /*draft*/
    public void setIfChange(boolean ifchange) {
        editor.putBoolean("if_change", ifchange);
        editor.commit();
    }

    public void setDraftshow(boolean draftshow) {
        // The key "isDraftshow" is camel case, unlike most keys, and isDraftshow() must use the
        // same literal.
        editor.putBoolean("isDraftshow", draftshow);
        editor.commit();
    }

    public boolean isIfChange() {
        return prefs.getBoolean("if_change", false);
    }

    public boolean isDraftshow() {
        return prefs.getBoolean("isDraftshow", false);
    }

    public boolean isSaveInfo() {
        return prefs.getBoolean("saveinfo", false);
    }

    public void setSaveinfo(boolean type) {
        // The setter is spelled setSaveinfo and the getter isSaveInfo; both use the key
        // "saveinfo".
        editor.putBoolean("saveinfo", type);
        editor.commit();
    }

    public boolean isMusicselect() {
        // "musicselect" is independent of "is_musicselect_exist", which has its own pair of
        // accessors below.
        return prefs.getBoolean("musicselect", false);
    }

    public void setMusicselect(boolean musicselect) {
        editor.putBoolean("musicselect", musicselect);
        editor.commit();
    }

    public String getMusicother() {
        return prefs.getString("musicother", "");
    }

    public void setMusicother(String musicother) {
        editor.putString("musicother", musicother);
        editor.commit();
    }

    public void setMusicoriginal(String musicoriginal) {
        // Stored under "musicoriginal"; getStringByKey with that key reads it back.
        editor.putString("musicoriginal", musicoriginal);
        editor.commit();
    }


    public boolean isFirstTimeArrow() {
        // Defaults to true, so a read before any write reports a first time.
        return prefs.getBoolean("is_first_time_arrow", true);
    }

    public void setFirstTimeArrow(boolean isFirstTimeArrow) {
        editor.putBoolean("is_first_time_arrow", isFirstTimeArrow);
        editor.commit();
    }

    public boolean isPrivatePublicVideo() {
        return prefs.getBoolean("is_private_public_video", false);
    }

    public void setPrivatePublicVideo(boolean isPrivatePublicVideo) {
        editor.putBoolean("is_private_public_video", isPrivatePublicVideo);
        editor.commit();
    }

    public boolean isPrivateDeleteVideo() {
        return prefs.getBoolean("is_private_delete_video", false);
    }

    public void setPrivateDeleteVideo(boolean isPrivateDeleteVideo) {
        editor.putBoolean("is_private_delete_video", isPrivateDeleteVideo);
        editor.commit();
    }

    public boolean isPublicPrivateDeleteVideo() {
        return prefs.getBoolean("is_public_private_delete_video", false);
    }

    public void setPublicPrivateDeleteVideo(boolean isPublicPrivateDeleteVideo) {
        editor.putBoolean("is_public_private_delete_video", isPublicPrivateDeleteVideo);
        editor.commit();
    }


    public void setLikeVideo(boolean isLikeVideo) {
        // This class has no generic boolean getter, so prefs.getBoolean("is_like_video", ...)
        // reads this value.
        editor.putBoolean("is_like_video", isLikeVideo);
        editor.commit();
    }


    public boolean isMusicSelectExist() {
        return prefs.getBoolean("is_musicselect_exist", false);
    }

    public void setMusicselectExist(boolean isMusicSelectExist) {
        editor.putBoolean("is_musicselect_exist", isMusicSelectExist);
        editor.commit();
    }

    public void setViewProfile(boolean isViewProfile) {
        // Read back with prefs.getBoolean("is_view_profile", ...).
        editor.putBoolean("is_view_profile", isViewProfile);
        editor.commit();
    }

    public boolean isMusicProfile() {
        return prefs.getBoolean("is_music_profile", false);
    }

    public void setMusicProfile(boolean isMusicProfile) {
        editor.putBoolean("is_music_profile", isMusicProfile);
        editor.commit();
    }


    public String getTermsAndCondition() {
        // Returns "" until setTermsAndCondition stores text; the privacy and login-type pairs
        // below follow the same pattern.
        return prefs.getString("terms_and_condition", "");
    }

    public void setTermsAndCondition(String terms_and_condition) {
        editor.putString("terms_and_condition", terms_and_condition);
        editor.commit();
    }


    public String getPrivacyAndPolicy() {
        return prefs.getString("privacy_and_policy", "");
    }

    public void setPrivacyAndPolicy(String privacy_and_policy) {
        editor.putString("privacy_and_policy", privacy_and_policy);
        editor.commit();
    }


    public String getLoginType() {
        return prefs.getString("login_type", "");
    }

    public void setLoginType(String type) {
        editor.putString("login_type", type);
        editor.commit();
    }


    // set firebase token
    public void setFirebaseToken(String firebaseToken) {
        // Replaces any earlier token; getFirebaseToken() returns "" until one is stored.
        editor.putString("firebase_token", firebaseToken);
        editor.commit();
    }

    public String getFirebaseToken() {
        return prefs.getString("firebase_token", "");
    }

    // set comment video select
    public void setCommentVideoSelect(String videoSelect) {
        // Stored under "comment_video_select" and read back by getCommentVideoSelect(), which
        // defaults to "".
        editor.putString("comment_video_select", videoSelect);
        editor.commit();
    }

    public String getCommentVideoSelect() {
        return prefs.getString("comment_video_select", "");
    }

    // set edit video
    public void setEditVideo(String editVideo) {
        // Stored under "edit_video"; getStringByKey with that key reads it back.
        editor.putString("edit_video", editVideo);
        editor.commit();
    }

    public void setFlag(boolean flag) {
        // The keys "flag", "feed_flag" and "video_flag" are written by these three setters and
        // read through prefs.getBoolean with the same literals.
        editor.putBoolean("flag", flag);
        editor.commit();
    }

    public void setFeedFlag(boolean feedFlag) {
        editor.putBoolean("feed_flag", feedFlag);
        editor.commit();
    }

    public void setVideoFlag(boolean videoFlag) {
        editor.putBoolean("video_flag", videoFlag);
        editor.commit();
    }

    public void setSelectedMusicFileName(String musicFileName) {
        // "musicfilename" and "musicurl" are distinct from the "musicname" and "musicid" keys used
        // by the accessors above.
        editor.putString("musicfilename", musicFileName);
        editor.commit();
    }

    public void setSelectedMusicUrl(String musicUrl) {
        editor.putString("musicurl", musicUrl);
        editor.commit();
    }

}
