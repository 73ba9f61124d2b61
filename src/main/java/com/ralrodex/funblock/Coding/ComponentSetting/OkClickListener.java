/*
 * OK button handler shared by the settings dialogs: closes the dialog, then hands the edited
 * component copy to the listener, if one is set.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.view.View;

class OkClickListener implements View.OnClickListener{

    final ComponentSettingFragmentDialog dialog;

    OkClickListener(ComponentSettingFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(dialog.listener != null) dialog.listener.onConfirmed(dialog.component);
    }
}
