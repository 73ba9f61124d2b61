/*
 * Ends the update check started from SettingMainFragment. On the finish action it hides the
 * fragment's progress bar and shows the update label again, writing straight into the fragment's
 * package-private view fields. A short version_tips toast appears unless the IS_NEW_VERSION extra
 * is true.
 */
package com.ralrodex.funblock.Setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralrodex.funblock.R;

class FinishAppReceiver extends BroadcastReceiver{

    final SettingMainFragment fragment;

    FinishAppReceiver(SettingMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("fun.block.finish.app")){
            fragment.progressBar.setVisibility(View.GONE);
            fragment.updateView.setVisibility(View.VISIBLE);
            if (!intent.getBooleanExtra("IS_NEW_VERSION",false)){
                Toast.makeText(fragment.getContext(),fragment.getString(R.string.version_tips),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
