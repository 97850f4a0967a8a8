package com.melmetro.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's screens; each hides its own banner in removeAdView.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void removeAdView();
}
