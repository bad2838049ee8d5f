/*
 * Adapts the list of demo commands to grid cells, each showing an optional icon and a caption. It
 * keeps the same list instance the fragment indexes on tap. Cells are recycled through a holder
 * stored in the view tag.
 */
package io.hammerhead.navigator.views.fragments.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.hammerhead.navigator.R;

import java.util.List;

public class DeviceDemoGridAdapter extends ArrayAdapter<DeviceDemoGridAdapter.DeviceCommandElements> {

    /**
     * Marker image id for commands that have no icon; getView hides the ImageView for it.
     */
    public static final int NOT_PRESENT = -1;

    private final Context context;

    private final List<DeviceCommandElements> deviceCommands;

    public DeviceDemoGridAdapter(Context context, List<DeviceCommandElements> deviceCommands) {
        // getView is overridden, so the layout argument given to ArrayAdapter is not used for
        // inflation.
        super(context, -1, deviceCommands);
        this.context = context;
        this.deviceCommands = deviceCommands;
    }

    @Override
    public int getCount() {
        return deviceCommands.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable only while the list order is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only new cells are inflated and given a holder; a recycled convertView already carries
        // one in its tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.layout_device_demo_button, parent, false);
            // configure view holder
            RecycleViewHolder viewHolder = new RecycleViewHolder();
            viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.textView = (TextView) rowView.findViewById(R.id.text);
            rowView.setTag(viewHolder);
        }

        // fill data
        DeviceCommandElements item = deviceCommands.get(position);
        RecycleViewHolder holder = (RecycleViewHolder) rowView.getTag();
        if (item.imageId != NOT_PRESENT) {
            // VISIBLE is set explicitly because a recycled cell may have been hidden for an
            // icon-less item. GONE lets the caption take the freed space.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(item.imageId);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.textView.setText(item.text);

        return rowView;
    }

    public class RecycleViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    /**
     * One grid entry: a caption, a drawable resource id or NOT_PRESENT, and the action run when
     * the cell is tapped.
     */
    public static class DeviceCommandElements {
        public String text;
        public int imageId;
        public Runnable action;

        public DeviceCommandElements(String text, int imageId, Runnable action) {
            this.text = text;
            this.imageId = imageId;
            this.action = action;
        }
    }

}
