/*
 * Click listener for the home screen's start button. It opens lessons through
 * MainActivity.startLessons.
 */
package com.ralrodex.funblock;

import android.view.View;

class StartButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    StartButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLessons();
    }
}
