/*
 * Records the chosen mode by writing a header value into the static Packets.HEADER. It then reuses
 * this activity's own launch intent, retargeted to CodingActivity, so any extras the activity
 * arrived with pass on.
 */
package com.ralrodex.funblock;

import android.content.Intent;
import android.view.View;

import com.ralrodex.funblock.Coding.CodingActivity;
import com.ralrodex.funblock.Coding.Packets;

class ModeSelectClickListener implements View.OnClickListener {
    final ModeSelectActivity activity;

    ModeSelectClickListener(ModeSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        //record selected mode
        switch (v.getId()) {
            case R.id.family_btn:
                Packets.HEADER = 175;
                break;
            case R.id.organization_btn:
                Packets.HEADER = 207;
                break;
            // Any other id leaves HEADER at whatever value it held before.
            default:
                break;
        }
        // getIntent returns the activity's own intent object, so setClass changes it in place.
        Intent intent = activity.getIntent();
        intent.setClass(activity, CodingActivity.class);
        activity.startActivity(intent);
    }
}
