// Stand-in for Play services ads' InterstitialAd (not served here): loading always succeeds and
// showing displays nothing; it only counts the ads shown, so that tests can see them.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public static int shownCount;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shownCount++;
    }
}
