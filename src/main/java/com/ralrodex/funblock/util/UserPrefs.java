/*
 * Keeps login, user name, update-refusal and music settings in a private shared-preferences file,
 * reached through one lazily created shared instance. Each setter opens its own editor and commits
 * synchronously, so the value is written before it returns. Getters fall back to false, 0 or an
 * empty string when nothing is stored.
 */
package com.ralrodex.funblock.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    private SharedPreferences preferences;
    private static UserPrefs instance;

    private UserPrefs(Context context) {
        preferences = context.getSharedPreferences("fun_block_prefrence", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build just one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public void setUserId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id_key", id);
        editor.commit();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_login_key", isLoggedIn);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("is_login_key", false);
    }

    public void setUserName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name_key", name);
        editor.commit();
    }

    public void setRefuseUpdate(boolean refused) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("refuse_update_key", refused);
        editor.commit();
    }

    public boolean isRefuseUpdate() {
        return preferences.getBoolean("refuse_update_key", false);
    }

    /**
     * Reads the stored count (default 0) and writes it back plus one, so the first call stores 1
     * and the next stores 2.
     */
    public void increaseRefuseUpdateCount() {
        int count = getRefuseUpdateCount();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("refuse_update_count_key", ++count);
        editor.commit();
    }

    public void setMusicSwitch(boolean isOpen){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("music_switch_key", isOpen);
        editor.commit();
    }

    public int getRefuseUpdateCount() {
        return preferences.getInt("refuse_update_count_key", 0);
    }

    /**
     * Writes 0 explicitly rather than removing the key, which reads the same through the getter.
     */
    public void resetRefuseUpdateCount() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("refuse_update_count_key", 0);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString("user_name_key", "");
    }

    public boolean isMusicSwitchOn(){
        // Music stays off until enabled, since the default is false.
        return preferences.getBoolean("music_switch_key", false);
    }


    /**
     * Empties the id and name and clears the login flag through three separate commits, leaving
     * update and music settings untouched.
     */
    public void clearLoginInfo() {
        setUserId("");
        setLoggedIn(false);
        setUserName("");
    }

}
