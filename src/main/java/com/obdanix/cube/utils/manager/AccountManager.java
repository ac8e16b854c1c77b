/*
 * Persists the signed-in user's state through the shared preferences store behind PreferUtils,
 * using the key constants below as entry names. saveAccountInfo writes the identity and optional
 * profile and chat fields in one editor commit and then sets the login flag to VALUE_LOGIN.
 * clearAccountInfo blanks the same fields and sets it to VALUE_LOGOFF. hasLogin only reports what
 * that flag holds. Most getters fall back to an empty string; push state and auto download fall
 * back to true, and the user name falls back to a fixed non-empty string.
 */
package com.obdanix.cube.utils.manager;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.obdanix.cube.utils.CustomLog;

public class AccountManager {

    public static String FILE_NAME = "account";
    public static String KEY_LOGIN_STATE = "login_state";
    public static String KEY_PUSH_STATE = "push_state";
    public static String KEY_REMEMBER_ME = "remember_me";

    public static String KEY_USER_ID = "userid";
    public static String KEY_USER_SIGN = "usersign";
    public static String KEY_USER_NAME = "username";

    public static String KEY_SESSION_ID = "sessionid";

    public static String KEY_NICK_NAME_ID = "nick_name";
    public static String KEY_SEX_ID = "sex";
    public static String KEY_HEADER_IMAGE_ID = "header_image";
    public static String KEY_CHAT_UUID_ID = "chat_uuid";
    public static String KEY_CHAT_USERNAME_ID = "chat_username";
    public static String KEY_CHAT_PASSWORD_ID = "chat_password";

    public static String KEY_LOGIN_LASTTIME = "login_lasttime";
    public static String KEY_LOGIN_LASTTIME_YEAR = "login_lasttime_year";
    public static String KEY_LOGIN_LASTTIME_WEEK = "login_lasttime_week";
    public static String KEY_LOGIN_LASTTIME_DAY = "login_lasttime_day";

    public static String KEY_USER_LOCAL = "user_local";

    public static String KEY_AUTO_DOWNLOAD = "auto_download";

    public static String KEY_GPS_LOCAL = "gps_local";

    /**
     * These are the int values stored under KEY_LOGIN_STATE and KEY_REMEMBER_ME, and they are
     * compared with == when read back.
     */
    public static int VALUE_LOGIN = 1;
    public static int VALUE_LOGOFF = 0;
    public static int VALUE_DO_REMEMBER = 1;
    public static int VALUE_NOT_REMEMBER = 0;

    public static String USE_CUSTOM_DIALOG = "use_custom_dialog";

    public static boolean hasLogin() {
        // A missing entry reads as -1, so a user who has never logged in counts as not logged in.
        // Only an exact 1 makes the method return true; 0 or any other number returns false.
        int loginState = PreferUtils.getInt(KEY_LOGIN_STATE, -1);
        CustomLog.e("login state = " + loginState);
        return loginState == VALUE_LOGIN;
    }

    public static boolean checkRemember() {
        // Follows the same rule as hasLogin: an absent key reads as -1, so only a stored 1 counts
        // as remembered.
        int remember = PreferUtils.getInt(KEY_REMEMBER_ME, -1);
        return remember == VALUE_DO_REMEMBER;
    }

    public static void setLogin(int value) {
        PreferUtils.putInt(KEY_LOGIN_STATE, value);
    }

    public static void setPushState(boolean state) {
        PreferUtils.putBoolean(KEY_PUSH_STATE, state);
    }

    public static boolean getPushState() {
        // Push is treated as on until setPushState(false) has been stored.
        return PreferUtils.getBoolean(KEY_PUSH_STATE, true);
    }

    public static void setRemember(int value) {
        PreferUtils.putInt(KEY_REMEMBER_ME, value);
    }

    public static void saveAccountInfo(String userid, String usersign, String username,
            Bundle bundle) {
        SharedPreferences.Editor editor = PreferUtils.getSharedPreferences().edit();
        CustomLog.e("userid = " + userid);
        CustomLog.e("usersign = " + usersign);
        CustomLog.e("username = " + username);
        editor.putString(KEY_USER_ID, userid);
        editor.putString(KEY_USER_SIGN, usersign);
        editor.putString(KEY_USER_NAME, username);
        
        if(bundle != null && bundle.size() > 0) {
            if(bundle.containsKey(KEY_NICK_NAME_ID)) {
                editor.putString(KEY_NICK_NAME_ID, bundle.getString(KEY_NICK_NAME_ID));
            }
            if(bundle.containsKey(KEY_SEX_ID)) {
                editor.putString(KEY_SEX_ID, bundle.getString(KEY_SEX_ID));
            }
            if(bundle.containsKey(KEY_HEADER_IMAGE_ID)) {
                editor.putString(KEY_HEADER_IMAGE_ID, bundle.getString(KEY_HEADER_IMAGE_ID));
            }
            
            if(bundle.containsKey(KEY_CHAT_UUID_ID)) {
                editor.putString(KEY_CHAT_UUID_ID, bundle.getString(KEY_CHAT_UUID_ID));
            }
            if(bundle.containsKey(KEY_CHAT_USERNAME_ID)) {
                editor.putString(KEY_CHAT_USERNAME_ID, bundle.getString(KEY_CHAT_USERNAME_ID));
            }
            if(bundle.containsKey(KEY_CHAT_PASSWORD_ID)) {
                editor.putString(KEY_CHAT_PASSWORD_ID, bundle.getString(KEY_CHAT_PASSWORD_ID));
            }
        }
        // commit writes synchronously. setLogin then stores the login flag in its own second
        // commit, so the flag is written only after the identity fields are on disk.
        editor.commit();
        setLogin(VALUE_LOGIN);
    }

    public static void clearAccountInfo() {
        // Fields are set to "" rather than removed, so the getters return "" either way. Session
        // id, remember-me, push state, user local and GPS are not touched here.
        SharedPreferences.Editor editor = PreferUtils.getSharedPreferences().edit();
        editor.putString(KEY_USER_ID, "");
        editor.putString(KEY_USER_SIGN, "");
        editor.putString(KEY_USER_NAME, "");
        editor.putString(KEY_NICK_NAME_ID, "");
        editor.putString(KEY_SEX_ID, "");
        editor.putString(KEY_HEADER_IMAGE_ID, "");
        editor.putString(KEY_CHAT_UUID_ID, "");
        editor.putString(KEY_CHAT_USERNAME_ID, "");
        editor.putString(KEY_CHAT_PASSWORD_ID, "");
        // Auto download goes back to true, which matches the default used by getAutoDownload.
        editor.putBoolean(KEY_AUTO_DOWNLOAD, true);
        editor.commit();
        setLogin(VALUE_LOGOFF);
        CustomLog.i("flag2", "执行了clearAccoutnInfo");
    }
    
    public static String getNickName() {
        return PreferUtils.getString(KEY_NICK_NAME_ID, "");
    }
    
    public static String getSex() {
        return PreferUtils.getString(KEY_SEX_ID, "");
    }
    
    public static String getHeaderImage() {
        return PreferUtils.getString(KEY_HEADER_IMAGE_ID, "");
    }
    
    public static void setHeaderImage(String path) {
        PreferUtils.putString(KEY_HEADER_IMAGE_ID, path);
    }

    
    public static String getChatUUID() {
        return PreferUtils.getString(KEY_CHAT_UUID_ID, "");
    }
    
    public static String getChatUserName() {
        return PreferUtils.getString(KEY_CHAT_USERNAME_ID, "");
    }
    
    public static String getChatPassword() {
        return PreferUtils.getString(KEY_CHAT_PASSWORD_ID, "");
    }
    

    public static void saveAccountInfo(String userid, String usersign) {
        // Stores an empty user name and no profile fields, but still marks the user as logged in.
        saveAccountInfo(userid, usersign, "", null);
    }

    public static String getUserId() {
        return PreferUtils.getString(KEY_USER_ID, "");
    }

    public static String getUserSign() {
        return PreferUtils.getString(KEY_USER_SIGN, "");
    }

    public static String getUserName() {
        // Unlike the other getters, this default is not empty, so a caller cannot test for "" to
        // learn that no user name was saved.
        return PreferUtils.getString(KEY_USER_NAME, "lefeng_test");
    }


    
    public static void setSessionId(String id) {
        // Null or "" is ignored, so this method can never blank an existing session id.
        if(stringIsWork(id)) {
            PreferUtils.putString(KEY_SESSION_ID, id);
        }
    }
    
    public static String getSessionId() {
        return PreferUtils.getString(KEY_SESSION_ID, "");
    }
    
    
    public static String getUserLocal() {
        return PreferUtils.getString(KEY_USER_LOCAL, "");
    }
    
    
    public static void setUserLocal(String local) {
        PreferUtils.putString(KEY_USER_LOCAL, local);
    }
    
    public static boolean getAutoDownload() {
        return PreferUtils.getBoolean(KEY_AUTO_DOWNLOAD, true);
    }
    
    public static void setAutoDownload(boolean flag) {
        PreferUtils.putBoolean(KEY_AUTO_DOWNLOAD, flag);
    }
    
    
    public static void setGpsAddress(String gps) {
        PreferUtils.putString(KEY_GPS_LOCAL, gps);
    }
    
    
    
    public static final boolean stringIsWork(String value) {
        // Only null and "" fail this check; a string of spaces such as " " passes.
        return value != null && !value.equals("");
    }
}
