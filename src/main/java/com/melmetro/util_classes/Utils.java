/*
 * The public setters and getters pair up through store and load. Both use one key per list in the
 * default preferences and a new Gson per call. isFrameDataExisits lets a caller check for saved
 * frames before reading them.
 */
package com.melmetro.util_classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmetro.model.FrameCollection;
import com.melmetro.model.StaggeredModel;

import java.util.ArrayList;

/**
 * Keeps the last frame rows and categories, as JSON in the preferences, for offline starts.
 */
public class Utils {

    private static final String FRAME_DATA = "frame_data";
    private static final String CATEGORY_DATA = "category_data";

    /**
     * Only tests that the key is present, so a stored empty list still counts.
     */
    public static boolean isFrameDataExisits(Context context) {
        return preferences(context).contains(FRAME_DATA);
    }

    public static void setFrameData(Context context, ArrayList<StaggeredModel> frames) {
        store(context, FRAME_DATA, frames);
    }

    public static ArrayList<StaggeredModel> getFrameData(Context context) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds StaggeredModel
        // objects rather than generic maps.
        return load(context, FRAME_DATA, new TypeToken<ArrayList<StaggeredModel>>() {
        });
    }

    public static void setCategoryData(Context context, ArrayList<FrameCollection> categories) {
        store(context, CATEGORY_DATA, categories);
    }

    public static ArrayList<FrameCollection> getCategoryData(Context context) {
        return load(context, CATEGORY_DATA, new TypeToken<ArrayList<FrameCollection>>() {
        });
    }

    private static void store(Context context, String key, Object data) {
        // Replaces any earlier value under the key; apply updates memory first, so a load right
        // after sees it.
        preferences(context).edit().putString(key, new Gson().toJson(data)).apply();
    }

    /** What store kept under the key, or null when nothing was stored. */
    private static <T> T load(Context context, String key, TypeToken<T> type) {
        // Stored text that does not match the type makes Gson throw a JsonSyntaxException.
        return new Gson().fromJson(preferences(context).getString(key, null), type.getType());
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
