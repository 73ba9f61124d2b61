/*
 * Caches a grid cell's icon and name views, stored as the cell's tag.
 */
package com.ralrodex.funblock.LessonsActivity;

import android.widget.ImageView;
import android.widget.TextView;

class LessonViewHolder {
    ImageView iconView;
    TextView nameView;
}
