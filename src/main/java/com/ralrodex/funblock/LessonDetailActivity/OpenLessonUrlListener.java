/*
 * Opens the lesson's video URL in the app's WebViewActivity when the video button is tapped.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.content.Intent;
import android.view.View;

import com.ralrodex.funblock.Common.WebViewActivity;
import com.ralrodex.funblock.lesson.Lesson;

class OpenLessonUrlListener implements View.OnClickListener{
    final LessonDetailActivity activity;
    final Lesson lesson;

    OpenLessonUrlListener(LessonDetailActivity activity, Lesson lesson) {
        this.activity = activity;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View view) {
        // The URL is read at click time and passed under the "param_url" extra.
        String url = this.lesson.getInfo().videoUrl;
        Intent intent = new Intent();
        intent.setClass(this.activity, WebViewActivity.class);
        intent.putExtra("param_url", url);
        this.activity.startActivity(intent);
    }
}
