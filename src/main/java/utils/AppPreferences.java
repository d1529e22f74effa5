package utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's stored settings: the favourite image paths, in the order they were added, and whether
 * the first-run hint still shows.
 */
public class AppPreferences {
    private static final String KEY_FAVOURITE = "favourite", KEY_HINT_MAIN = "hintMain";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("DayWishes", Context.MODE_PRIVATE);
    }

    public static ArrayList<String> getFavouriteArray(Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences(context).getString(KEY_FAVOURITE, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Replaces the stored list with this one. */
    public static void setFavouriteArray(Context context, ArrayList<String> list) {
        preferences(context).edit().putString(KEY_FAVOURITE, new JSONArray(list).toString()).apply();
    }

    public static boolean getHintMain(Context context) {
        return preferences(context).getBoolean(KEY_HINT_MAIN, true);
    }

    public static void setHintMain(Context context, boolean show) {
        preferences(context).edit().putBoolean(KEY_HINT_MAIN, show).apply();
    }
}
