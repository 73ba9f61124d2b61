/*
 * Click listener that goes back to MainActivity. CLEAR_TOP finishes the activities above an
 * existing MainActivity in the task instead of stacking a duplicate.
 */
package com.ralrodex.funblock;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {

    final BaseCompatActivity activity;

    HomeClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }
}
