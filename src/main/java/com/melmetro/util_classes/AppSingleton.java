package com.melmetro.util_classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State that lasts for the app's run.
 */
public class AppSingleton {

    private static AppSingleton instance;
    // Set once the category tap, and the grid toggle, have had their interstitial in this run.
    public boolean framecollectionad_cat;
    public boolean framecollectionad_col;

    public static synchronized AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }
        return instance;
    }

    public void setHolidaysNotification(Context context, boolean enabled) {
        SharedPreferenceHelper.setSharedPreferenceBoolean(context, "pref_holidays_notification", enabled);
    }

    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
