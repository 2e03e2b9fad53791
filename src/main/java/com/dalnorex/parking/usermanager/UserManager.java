/*
 * Holds the current user in one lazily created instance: the login name and password, and the User
 * object fetched from the server. Only the name and password survive restarts, through saveConfig
 * and loadConfig on a private SharedPreferences file. The User-derived getters fall back or return
 * null until setUser has been called.
 */
package com.dalnorex.parking.usermanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnorex.parking.base.BaseApplication;
import com.dalnorex.parking.model.User;

import java.io.File;
import java.util.List;

/**
 * 当前用户：用户名、密码和服务器返回的用户信息；只有用户名和密码保存在配置中
 */
public class UserManager {
    private static final String CONFIG_NAME = "user_config";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    private static UserManager sInstance;

    private String mUserName;
    private String mPassWord;
    private User mUser;

    /**
     * Synchronized so that concurrent first calls share one instance and one set of credentials.
     */
    public static synchronized UserManager instance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public void setPassWord(String passWord) {
        mPassWord = passWord;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public String getPhoneNumber() {
        // Before a User is loaded, the login name stands in as the phone number, since accounts
        // are registered under a phone.
        return mUser != null ? mUser.getPhoneNumber() : mUserName;
    }

    public String getNickName() {
        return mUser != null ? mUser.getNickName() : null;
    }

    public String getAvatarPath() {
        // The path is always the same, under the app folder; the file itself may not exist yet.
        return new File(BaseApplication.instance().getAppFolder(), "avatar.jpg").getAbsolutePath();
    }

    public List<User.Vehicle> getVehicleList() {
        return mUser != null ? mUser.getVehicles() : null;
    }

    public void saveConfig(Context context) {
        // commit() writes synchronously on the calling thread. Its boolean result is ignored.
        context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_NAME, mUserName)
                .putString(KEY_PASSWORD, mPassWord)
                .commit();
    }

    /**
     * 从配置恢复用户名和密码；用户信息不保存，需重新登录获取
     */
    public void loadConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        mUserName = sp.getString(KEY_USER_NAME, null);
        mPassWord = sp.getString(KEY_PASSWORD, null);
        // Clears any User left from an earlier session, so the User-based getters return null or
        // the name fallback until the user is fetched again.
        mUser = null;
    }
}
