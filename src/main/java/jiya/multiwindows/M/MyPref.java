/*
 * Reads integer settings from the private preferences file named "MyPref"; both bar speed and
 * window theme return 0 when never stored.
 */
package jiya.multiwindows.M;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPref {
    private final SharedPreferences preferences;

    public MyPref(Context context) {
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public int getBarSpeed() {
        return preferences.getInt("bar_speed", 0);
    }

    public int getWindowTheme() {
        return preferences.getInt("window_theme", 0);
    }
}
