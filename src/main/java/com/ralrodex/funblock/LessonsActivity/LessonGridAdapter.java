package com.ralrodex.funblock.LessonsActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.lesson.Lesson;
import com.ralrodex.funblock.lesson.LessonManager;

/**
 * Nothing is cached here; count and items are read from LessonManager on every call.
 */
class LessonGridAdapter extends BaseAdapter {
    final LessonsActivity activity;

    public LessonGridAdapter(LessonsActivity activity, Context context, LayoutInflater inflater) {
        super();
        this.activity = activity;

        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = inflater;
        mContext = context;
    }

    // The number of items is the number of lessons.
    public int getCount() {
        return LessonManager.getInstance(mContext).getCount();
    }

    public Object getItem(int position) {
        // This uses the activity while getCount() uses mContext; from LessonsActivity both are the
        // same object.
        return LessonManager.getInstance(activity).getLessons().get(position);
    }

    // Use the array index as a unique id.
    public long getItemId(int position) {
        return position;
    }

    // Make a view to hold each row.
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        LessonViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by the GridView is null.
        if (convertView == null) {
            holder = new LessonViewHolder();
            // Inflated with no parent, so layout params on the item's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.gridviewitem_lesson, null, false);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder.iconView = (ImageView) convertView.findViewById(R.id.iconImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the child views.
            holder = (LessonViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        if (holder != null) {
            Lesson item = (Lesson)getItem(position);
            if (holder.iconView != null) {
                // The icon is loaded again on every bind, including recycled views.
                holder.iconView.setImageBitmap(item.loadIcon(mContext));
            }
            if (holder.nameView != null) {
                holder.nameView.setText(item.name);
            }
        }
        return convertView;
    }

    private LayoutInflater mInflater = null;
    private Context mContext = null;
}
