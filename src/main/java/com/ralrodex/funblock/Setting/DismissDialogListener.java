/*
 * Closes the CompanyFragmentDialog it holds when the view it is attached to is clicked, so one
 * listener serves exactly one dialog.
 */
package com.ralrodex.funblock.Setting;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{
    final CompanyFragmentDialog dialog;

    DismissDialogListener(CompanyFragmentDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
