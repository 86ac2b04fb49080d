package com.drarito.tenft.itvhue.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The type Shared preferences helper.
 */
public class SharedPreferencesHelper {

  /**
   * Gets stored boolean data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @param aDefault   the a default
   * @return the stored boolean data
   */
  public static Boolean getStoredBooleanData(Context context, String preference, String key, Boolean aDefault) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);

    return sharedPreferences.getBoolean(key, aDefault);
  }

  /**
   * Gets stored int data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @return the stored int data
   */
  public static int getStoredIntData(Context context, String preference, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);

    return sharedPreferences.getInt(key, 0);
  }

  /**
   * Gets stored string data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @return the stored string data
   */
  public static String getStoredStringData(Context context, String preference, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);

    return sharedPreferences.getString(key, "");
  }

  /**
   * Gets the stored String list data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @return the stored String list data
   */
  public static List<String> getStoredStringListData(Context context, String preference, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);

    String data = sharedPreferences.getString(key, "");

    Gson gson = new Gson();
    Type collectionType = new TypeToken<List<String>>() {
    }.getType();
    return gson.fromJson(data, collectionType);
  }


  /**
   * Store string data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @param data       the data
   */
  public static void storeStringData(Context context, String preference, String key, String data) {
    SharedPreferences.Editor prefsEditor = context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
    prefsEditor.putString(key, data);
    prefsEditor.apply();
  }

  /**
   * Store string list data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @param data       the data
   */
  public static void storeStringListData(Context context, String preference, String key, List<String> data) {
    SharedPreferences.Editor prefsEditor = context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
    Gson gson = new Gson();
    String json = gson.toJson(data);

    prefsEditor.putString(key, json);
    prefsEditor.apply();
  }

  /**
   * Store int data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @param data       the data
   */
  public static void storeIntData(Context context, String preference, String key, int data) {
    SharedPreferences.Editor prefsEditor = context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
    prefsEditor.putInt(key, data);
    prefsEditor.apply();
  }

  /**
   * Store boolean data.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   * @param data       the data
   */
  public static void storeBooleanData(Context context, String preference, String key, Boolean data) {
    SharedPreferences.Editor prefsEditor = context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
    prefsEditor.putBoolean(key, data);
    prefsEditor.apply();
  }

  /**
   * Remove key value.
   *
   * @param context    the context
   * @param preference the preference
   * @param key        the key
   */
  public static void removeKeyValue(Context context, String preference, String key) {
    SharedPreferences.Editor prefsEditor = context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
    prefsEditor.remove(key);
    prefsEditor.apply();
  }
}
