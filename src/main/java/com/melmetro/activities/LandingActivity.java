/*
 * Hosts the app's one screen and its rate prompt. onCreate puts a FrameCollectionFragment into the
 * window's content area. showRateDialog is public so it can be raised from outside the activity.
 */
package com.melmetro.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.melmetro.R;
import com.melmetro.fragments.FrameCollectionFragment;
import com.melmetro.util_classes.SharedPreferenceHelper;

public class LandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After a recreation the fragment manager restores its fragment,
        // and replacing it would swap in a new copy without that state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FrameCollectionFragment())
                    .commit();
        }
    }

    /**
     * Asks the user to rate the app. Rating records pref_rated and opens the app's store page;
     * with finishAfter the screen closes once the user has answered either way.
     */
    public void showRateDialog(final boolean finishAfter) {
        // One listener serves both buttons, told apart by which. Only the positive answer rates,
        // while finishAfter applies to either answer.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Written before startActivity, so the flag is kept even if opening the store
                    // throws.
                    SharedPreferenceHelper.setSharedPreferenceBoolean(LandingActivity.this, "pref_rated", true);
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                }
                if (finishAfter) {
                    finish();
                }
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, listener)
                .setNegativeButton(R.string.rate_later, listener)
                .show();
    }
}
