/*
 * Reads and writes app settings in one private preferences file named by APP_PREFS, through an
 * instance built on a Context. Every method fetches that file again with getSharedPreferences
 * before acting, so the mSharedPreferences and mEditor fields only keep the last handles used and
 * no call order is needed. Primitive saves use commit(), which writes synchronously; the object,
 * map, removal and clear calls use apply(), which updates memory at once and writes to disk in the
 * background. Objects and maps are stored as Gson JSON strings and parsed back with a class or a
 * TypeToken.
 */
package com.vallano.criptoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SharedPrefUtil {

    private static final String TAG = "SharedPrefUtil";
    private static final String APP_PREFS = "application_preferences";
    /**
     * Only used to open the preferences file; the instance keeps whatever Context it was given for
     * as long as it lives.
     */
    private final Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Overwritten by each save; nothing relies on a value left over from an earlier call.
     */
    private SharedPreferences.Editor mEditor;

    public SharedPrefUtil(Context context) {

        mContext = context;
    }

    /**
     * Unlike the object and map savers, commit() writes to disk before returning; its boolean
     * result is not checked.
     */
    public void saveString(String key, String value) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void saveInt(String key, int value) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void saveLong(String key, long value) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }


    public void saveBoolean(String key, boolean value) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * Returns null when the key has never been saved or was removed.
     */
    public String getString(String key) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, null);
    }

    public String getString(String key, String def) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, def);
    }

    /**
     * A missing key reads as 0, the same as a stored 0; use exists() to tell them apart. A key
     * saved with another type makes the framework throw ClassCastException.
     */
    public int getInt(String key) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, 0);
    }


    public int getInt(String key, int def) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, def);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, def);
    }

    /**
     * True for any stored key, whatever its type or value.
     */
    public boolean exists(String key) {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return mSharedPreferences.contains(key);
    }

    /**
     * Removes every key in the file, including the user_phone_number entry that UserUtils reads;
     * apply() writes in the background.
     */
    public void clear() {
        mSharedPreferences =
                mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * Stores the item as Gson JSON, not as a Parcel. A null item passes null to putString, which
     * the framework treats as removing the key, so getChatParcelable then returns null.
     */
    public void saveChatParcelable(String key, ChatItem mValue) {
        mSharedPreferences = mContext.getSharedPreferences
                (APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        String json = (mValue == null)
                ? null
                : new Gson().toJson(mValue);
        mEditor.putString(key, json);
        mEditor.apply();
    }

    /**
     * Same JSON storage as saveChatParcelable, with null likewise removing the key.
     */
    public void saveGroupItemParcelable(String key, GroupItem mValue) {
        mSharedPreferences = mContext.getSharedPreferences
                (APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        String json = mValue == null
                ? null :
                new Gson().toJson(mValue);
        mEditor.putString(key, json);
        mEditor.apply();
    }

    /**
     * An absent key gives null; otherwise the JSON is parsed into a ChatItem by field name, so
     * renaming ChatItem fields loses those values from earlier saves.
     */
    public ChatItem getChatParcelable(String key) {
        mSharedPreferences = mContext.getSharedPreferences
                (APP_PREFS, Context.MODE_PRIVATE);
        String json = mSharedPreferences.getString(key, null);
        return json != null ? new Gson().fromJson(json, ChatItem.class) : null;
    }

    public GroupItem getGroupItemParcelable(String key) {
        mSharedPreferences = mContext.getSharedPreferences
                (APP_PREFS, Context.MODE_PRIVATE);
        String json = mSharedPreferences.getString(key, null);
        return json != null ? new Gson().fromJson(json, GroupItem.class) : null;
    }

    /**
     * Null removes the key; otherwise the profile is kept as JSON.
     */
    public void saveProfileInfoItemParcelable(String key, ProfileInfoItem mValue) {
        mSharedPreferences = mContext.getSharedPreferences
                (APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        String json = mValue == null
                ? null :
                new Gson().toJson(mValue);
        mEditor.putString(key, json);
        mEditor.apply();
    }

    public ProfileInfoItem getProfileInfoItemParcelable(String key) {
        mSharedPreferences = mContext.getSharedPreferences
                (APP_PREFS, Context.MODE_PRIVATE);
        String json = mSharedPreferences.getString(key, null);
        return json != null ? new Gson().fromJson(json, ProfileInfoItem.class) : null;
    }

    /**
     * Serializes the whole map as one JSON object whose names are the map keys; saving replaces
     * any earlier map under the key rather than merging with it.
     */
    public void savePreferenceUsersMap(String key, HashMap<String, PreferenceUserItem> inputMap) {
        mSharedPreferences = mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(inputMap);
        mEditor.putString(key, jsonString)
                .apply();
    }

    public void savePreferenceContactItemMap(String key, HashMap<String, ContactItem> inputMap) {
        mSharedPreferences = mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(inputMap);
        mEditor.putString(key, jsonString)
                .apply();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type, so values come back as
     * PreferenceUserItem objects. With no stored string Gson receives null and returns null, not
     * an empty map, so callers must handle null.
     */
    public HashMap<String, PreferenceUserItem> getPreferenceUsersMap(String key) {
        mSharedPreferences = mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String storedHashMapString = mSharedPreferences.getString(key, null);
        java.lang.reflect.Type type = new TypeToken<HashMap<String, PreferenceUserItem>>() {
        }.getType();
        return gson.fromJson(storedHashMapString, type);
    }

    /**
     * Same as getPreferenceUsersMap but with ContactItem values; null when the key is absent.
     */
    public HashMap<String, ContactItem> getPreferenceConctactItemMap(String key) {
        mSharedPreferences = mContext.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String storedHashMapString = mSharedPreferences.getString(key, null);
        java.lang.reflect.Type type = new TypeToken<HashMap<String, ContactItem>>() {
        }.getType();
        return gson.fromJson(storedHashMapString, type);
    }

    public void removeKey(String key) {
        // Mode 0 is the value of MODE_PRIVATE, so this opens the same file as the other methods.
        mSharedPreferences = mContext.getSharedPreferences(APP_PREFS, 0);
        mEditor = mSharedPreferences.edit();
        mEditor.remove(key);
        mEditor.apply();
    }
}
