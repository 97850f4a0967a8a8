package com.melmetro.circularprogress;

import android.view.View;

import com.melmetro.R;

/**
 * Shows and hides the progress indicator of the screen whose root view it is given.
 */
public class CircularProgressHelper {

    private final View mProgress;

    public CircularProgressHelper(View rootView) {
        mProgress = rootView.findViewById(R.id.circular_progress);
    }

    public void show() {
        mProgress.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mProgress.setVisibility(View.GONE);
    }
}
