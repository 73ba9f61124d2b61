/*
 * Feeds the activity's component list into a list view, with one image view per component. Each
 * row shows a still image and a two-frame animation list chosen by component kind. Only the row
 * whose component is the componentStore's current one animates, and the rest are stopped. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.ralrodex.funblock.Coding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.R;

import java.util.ArrayList;

/**
 * Controls the code block list view
 */
class ComponentListAdapter extends BaseAdapter
{
    final CodingActivity activity;

    ComponentListAdapter(CodingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Kinds 0, 1 and 4 get a base image plus its shine frame; any other kind leaves the view's
     * images unchanged, so a recycled row keeps what it last showed.
     */
    private void bindImages(Component component, ComponentImageView imageView)
    {
        switch(component.kind)
        {
            case 0:  // motor
                imageView.setImageResource(R.drawable.motor);
                ArrayList<Integer> imageList = new ArrayList<Integer>(2);
                imageList.add(R.drawable.motor);
                imageList.add(R.drawable.motor_shine);
                imageView.setImageArrayList(imageList);
                break;

            case 1:  // distance
                imageView.setImageResource(R.drawable.distance);
                ArrayList<Integer> imageList2 = new ArrayList<Integer>(2);
                imageList2.add(R.drawable.distance);
                imageList2.add(R.drawable.distance_shine);
                imageView.setImageArrayList(imageList2);
                break;

            case 4:  // time
                imageView.setImageResource(R.drawable.time);
                ArrayList<Integer> imageList3 = new ArrayList<Integer>(2);
                imageList3.add(R.drawable.time);
                imageList3.add(R.drawable.time_shine);
                imageView.setImageArrayList(imageList3);
                break;
        }
    }

    @Override
    public int getCount()
    {
        return activity.components.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activity.components.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // Inflated without a parent; on reuse, the holder from the tag skips the findViewById
        // lookup.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.listviewitem_component, null, false);
            holder.imageView = (ComponentImageView) convertView.findViewById(R.id.component_imageView);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // The comparison is by identity: a row animates only when it holds the very object
        // componentStore reports as current.
        Component component = (Component) getItem(position);

        // Set appropriate images to the view
        bindImages(component, holder.imageView);

        // Start the animation of the current component
        if (component == activity.componentStore.getCurrent())
            holder.imageView.startAnimation();
        else
            holder.imageView.stopAnimation();

        return convertView;
    }

}
