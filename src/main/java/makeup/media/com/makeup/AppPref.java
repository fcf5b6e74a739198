/*
 * Keeps string and boolean values in one private SharedPreferences file named by USER_PREFS. The
 * constructor fills the static appSharedPref that every getter and setter reads, so an AppPref
 * must be built before the static getters are called. Each setter opens a fresh editor and writes
 * with apply, which does not wait for the write to reach disk.
 */
package makeup.media.com.makeup;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {

    public static String SLIDERLIST = "Sliderlist";
    public static String NEW = "NEW";
    public static String MainListImage="MainListImage";

    public static SharedPreferences appSharedPref;
    public static SharedPreferences.Editor prefEditor;
    public static final String USER_PREFS = "USER_PREFS";

    public AppPref(Context context) {
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
    }

    public void clearPref() {
        prefEditor = appSharedPref.edit();
        prefEditor.clear().apply();
    }

    public static String getString(String constant) {
        // A missing key comes back as a single space, not null or empty, so callers testing for
        // absence must compare against " ".
        return appSharedPref.getString(constant, " ");
    }

    public void setString(String constant, String value) {
        prefEditor = appSharedPref.edit();
        prefEditor.putString(constant, value).apply();

    }


    public static boolean getBoolean(String constant) {
        return appSharedPref.getBoolean(constant, false);
    }

    public void setBoolean(String constant, boolean value) {
        prefEditor = appSharedPref.edit();
        prefEditor.putBoolean(constant, value).apply();
    }

}
