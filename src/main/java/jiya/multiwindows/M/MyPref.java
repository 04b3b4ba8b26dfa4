package jiya.multiwindows.M;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPref {
    public static final String PREF_NAME = "MyPref";
    public static final String BAR_SPEED = "bar_speed";
    public static final String WINDOW_THEME = "window_theme";
    SharedPreferences preferences;

    public MyPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getBarSpeed() {
        return preferences.getInt(BAR_SPEED, 0);
    }

    public int getWindowTheme() {
        return preferences.getInt(WINDOW_THEME, 0);
    }
}
