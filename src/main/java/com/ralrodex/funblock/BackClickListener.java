/*
 * Click listener that passes every click to the owning activity's onBackPressed, so the on-screen
 * back button acts like the system back key.
 */
package com.ralrodex.funblock;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseCompatActivity activity;

    BackClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
