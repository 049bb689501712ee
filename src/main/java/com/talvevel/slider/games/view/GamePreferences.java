/*
 * Stores two on/off flags, sound and music, in a private SharedPreferences file through one shared
 * instance. getInstance builds that instance lazily with double-checked locking. Later calls
 * ignore their context argument. Setters write through a single kept editor and commit at once.
 * Getters return true for a flag never set.
 */
package com.talvevel.slider.games.view;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {
    public static final String PREFERENCES_NAME = "jing_chess";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public static GamePreferences instance;
    public static final String SOUND_KEY = "sound";
    public static final String MUSIC_KEY = "music";

    public static GamePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (GamePreferences.class) {
                if (instance == null) {
                    instance = new GamePreferences(context);
                }
            }
        }
        return instance;
    }

    private GamePreferences(Context context) {
        // Only the preferences and editor are kept, not the context.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setSoundEnabled(boolean isEnabled) {
        editor.putBoolean(SOUND_KEY, isEnabled);
        // commit() writes synchronously and returns whether it succeeded. That result is discarded
        // here.
        editor.commit();
    }

    public boolean isSoundEnabled() {
        // Defaults to true, so sound is on until turned off.
        return preferences.getBoolean(SOUND_KEY, true);
    }

    public void setMusicEnabled(boolean isEnabled) {
        editor.putBoolean(MUSIC_KEY, isEnabled);
        editor.commit();
    }

    public boolean isMusicEnabled() {
        return preferences.getBoolean(MUSIC_KEY, true);
    }


}
