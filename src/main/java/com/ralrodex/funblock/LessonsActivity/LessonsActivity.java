/*
 * Shows the lessons as a grid: onCreate sets the layout and title image, then attaches a
 * LessonGridAdapter that reads lessons from LessonManager and a listener that opens the tapped
 * lesson's detail screen.
 */
package com.ralrodex.funblock.LessonsActivity;

import android.os.Bundle;
import android.widget.GridView;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.lesson.LessonManager;

public class LessonsActivity extends BaseCompatActivity {

    private LessonGridAdapter adapter = null;
    private GridView gridView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessons);
        setTitleImage(R.drawable.title_robots);

        adapter = new LessonGridAdapter(this, this, getLayoutInflater());
        gridView = (GridView)this.findViewById(R.id.lessonsGrid);
        if (gridView != null){
            // Fetched before the adapter is attached; the adapter calls getInstance again on every
            // query.
            LessonManager.getInstance(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new LessonItemClickListener(this));
        }

    }
}
