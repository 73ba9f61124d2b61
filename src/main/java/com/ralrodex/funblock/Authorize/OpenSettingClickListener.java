/*
 * Starts SettingActivity on top of the sign-in screen; the activity is not finished, so Back from
 * settings returns to the current form.
 */
package com.ralrodex.funblock.Authorize;

import android.content.Intent;
import android.view.View;

import com.ralrodex.funblock.Setting.SettingActivity;

class OpenSettingClickListener implements View.OnClickListener {

    final AuthorizeActivity activity;

    OpenSettingClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
