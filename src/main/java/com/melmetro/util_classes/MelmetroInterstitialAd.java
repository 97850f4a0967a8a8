package com.melmetro.util_classes;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen ad, loaded as soon as it is made.
 */
public class MelmetroInterstitialAd {

    private final InterstitialAd mInterstitialAd;

    public MelmetroInterstitialAd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad if it has loaded; with loadNext, the next one is requested.
     */
    public void show(boolean loadNext) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            if (loadNext) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }
}
