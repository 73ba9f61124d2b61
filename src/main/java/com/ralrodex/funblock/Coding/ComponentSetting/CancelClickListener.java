/*
 * Cancel button handler shared by the settings dialogs: closes the dialog first, then tells the
 * listener, if one is set, that editing was cancelled.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

class CancelClickListener implements View.OnClickListener{

    final ComponentSettingFragmentDialog dialog;

    CancelClickListener(ComponentSettingFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(dialog.listener != null) dialog.listener.onCancelled();
    }
}
