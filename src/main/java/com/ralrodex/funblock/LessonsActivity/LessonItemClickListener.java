/*
 * Handles taps in the lessons grid by starting LessonDetailActivity with the tapped position
 * stored under the int extra LessonIndex.
 */
package com.ralrodex.funblock.LessonsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralrodex.funblock.LessonDetailActivity.LessonDetailActivity;

class LessonItemClickListener implements AdapterView.OnItemClickListener{

    final LessonsActivity activity;

    LessonItemClickListener(LessonsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, LessonDetailActivity.class);
        Bundle bundle = new Bundle();
        // The grid position equals the adapter's item id and its index into LessonManager's lesson
        // list.
        bundle.putInt("LessonIndex",position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
