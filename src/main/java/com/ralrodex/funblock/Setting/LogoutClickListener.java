/*
 * Logs the user out from settings by clearing the stored login info and opening AuthorizeActivity,
 * using the app's enter and exit animations. CLEAR_TASK together with NEW_TASK removes the
 * activities already in the task, which leaves authorization as the only screen.
 */
package com.ralrodex.funblock.Setting;

import android.content.Intent;
import android.view.View;

import com.ralrodex.funblock.Authorize.AuthorizeActivity;
import com.ralrodex.funblock.R;

class LogoutClickListener implements View.OnClickListener{

    final SettingMainFragment fragment;

    LogoutClickListener(SettingMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.userPrefs.clearLoginInfo();
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(),AuthorizeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
    }
}
