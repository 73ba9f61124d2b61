/*
 * Click listener on the home screen's settings button. It opens SettingActivity in the current
 * task with an explicit intent and no extras.
 */
package com.ralrodex.funblock;

import android.content.Intent;
import android.view.View;

import com.ralrodex.funblock.Setting.SettingActivity;

class SettingClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);

        activity.startActivity(intent);

    }
}
