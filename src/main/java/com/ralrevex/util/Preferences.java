/*
 * Stores login credentials, a push token, push flags and a server version string in one private
 * SharedPreferences file named by NAME. init must receive a Context first. Until then every call
 * logs an error, writes are dropped, and reads return an empty string or false. The public
 * accessors pair one key constant with the shared put and get helpers.
 */
package com.ralrevex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Preferences {
  private static final String TAG = "Preferences";
  /**
   * Holds the Context passed to init for the life of the process. Every helper resolves the
   * preferences file from it.
   */
  private static Context mApplicationContext = null;

  public static void init(@NonNull Context context) {
    mApplicationContext = context;
  }

  private static final String NAME = "Newspaper";

  private static final String KEY_LOGIN_ID         = "login_id";
  private static final String KEY_LOGIN_PASSWORD   = "login_password";
  private static final String KEY_PUSH_TOKEN       = "push_token";
  private static final String KEY_PUSH_YN          = "user_push_yn";
  private static final String KEY_FIRST_PUSH_YN    = "first_push_yn";
  private static final String KEY_SERVER_VERSION   = "";

  @Nullable
  private static SharedPreferences getPreferences() {
    // Guards against use before init by returning null instead of throwing.
    if(mApplicationContext == null) {
      Log.e(TAG, "error preferences not init");
      return null;
    }
    return mApplicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

  private static void putString(@NonNull String key, @NonNull String value) {
    SharedPreferences prefs = getPreferences();
    if(prefs == null) {
      // the value may be a password or token, so only the key is logged
      Log.e(TAG, "error Preferences not init putString key : " + key);
      return;
    }
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putString(key, value);
    // apply writes to disk asynchronously. Later reads in the same process see the new value at
    // once.
    prefsEditor.apply();
  }
  private static void putBoolean(@NonNull String key , boolean value) {
    SharedPreferences prefs = getPreferences();
    if(prefs == null) {
      Log.e(TAG, "error Preferences not init putString key : " + key +" value : " + value);
      return;
    }
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putBoolean(key, value);
    prefsEditor.apply();
  }

  private static String getString(@NonNull String key) {
    SharedPreferences prefs = getPreferences();
    if(prefs == null) {
      Log.e(TAG, "error Preferences not init getString key : " + key);
      return "";
    }
    // A key that was never written reads as the empty string, the same value the uninitialized
    // case returns.
    return prefs.getString(key, "");
  }

  private static boolean getBoolean(@NonNull String key) {
    SharedPreferences prefs = getPreferences();
    if(prefs == null) {
      Log.e(TAG, "error Preferences not init getString key : " + key);
      return false;
    }
    return prefs.getBoolean(key, false);
  }
  private static boolean getBoolean(@NonNull String key, boolean defValue) {
    SharedPreferences prefs = getPreferences();
    if(prefs == null) {
      Log.e(TAG, "error Preferences not init getString key : " + key);
      // Before init this returns false, not defValue.
      return false;
    }
    return prefs.getBoolean(key, defValue);
  }

  /**
   * Each setter stores through apply, and each getter reads back with the helpers' defaults: an
   * empty string for text and false for the flags.
   */
  public static void setLoginId(@NonNull String loginId) { putString(KEY_LOGIN_ID, loginId);}
  public static String getLoginId() { return getString(KEY_LOGIN_ID);};

  public static void setLoginPassword(@NonNull String loginPassword) { putString(KEY_LOGIN_PASSWORD, loginPassword);}
  public static String getLoginPassword() { return getString(KEY_LOGIN_PASSWORD);};

  public static void setUserToken(@NonNull String token) { putString(KEY_PUSH_TOKEN, token);}
  public static String getUserToken() { return getString(KEY_PUSH_TOKEN);};

  public static void setPushYN(boolean PushYN) { putBoolean(KEY_PUSH_YN, PushYN);}
  public static boolean getPushYN() { return getBoolean(KEY_PUSH_YN, false);};

  public static void setFirstPushYN(boolean first_push_yn) { putBoolean(KEY_FIRST_PUSH_YN, first_push_yn);}
  public static boolean getFirstPushYN() { return getBoolean(KEY_FIRST_PUSH_YN, false);};

  public static void setServerVersion(@NonNull String version) { putString(KEY_SERVER_VERSION, version);}
  public static String getServerVersion() { return getString(KEY_SERVER_VERSION);};

}
