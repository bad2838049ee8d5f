/*
 * Renders waypoint rows for a ListView, caching each row's child views in a ViewCache stored as
 * the row's tag so that recycled rows skip the lookups. Each row's pin, number text and border are
 * chosen by the waypoint's position: start, end or any other. Item ids come from the waypoint's
 * hashCode, and changeDataSet swaps the whole contents in place.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointPosition;
import io.hammerhead.navigator.utils.AddressUtil;

import java.util.ArrayList;
import java.util.List;

public class WaypointListArrayAdapter extends ArrayAdapter<Waypoint> {

    private final List<Waypoint> waypoints;
    private Context context;

    public WaypointListArrayAdapter(Context context, List<Waypoint> waypoints) {
        super(context, R.layout.waypoint_item, waypoints);
        this.context = context;
        this.waypoints = waypoints;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Waypoint waypoint = getItem(position);
        ViewCache viewCache;

        // Inflating with attachToRoot false lets the ListView attach the row itself while still
        // applying the parent's layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.waypoint_item, parent, false);
            viewCache = new ViewCache();
            viewCache.address = (TextView) convertView.findViewById(R.id.waypoint_address);
            viewCache.markerImage = (ImageView) convertView.findViewById(R.id.waypoints_list_markerImage);
            // Captured right after inflation, before any pin is set, so it holds the layout's own
            // marker drawable for resetting recycled rows.
            viewCache.defaultMarkerImage = viewCache.markerImage.getDrawable();
            viewCache.itemBorder = convertView.findViewById(R.id.item_border);
            viewCache.markerText = (TextView) convertView.findViewById(R.id.waypoints_list_markerText);

            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        viewCache.address.setText(AddressUtil.getDisplayAddress(waypoint.getAddress()));

        if (waypoint.getPosition().equals(WaypointPosition.START)) {
            viewCache.markerText.setText("");
            // The start row shows its border, while the end row uses INVISIBLE, which hides the
            // border but keeps its space in the layout.
            viewCache.itemBorder.setVisibility(View.VISIBLE);
            viewCache.markerImage.setImageResource(R.drawable.ic_source_pin);

        } else if (waypoint.getPosition().equals(WaypointPosition.END)) {
            viewCache.markerText.setText("");
            viewCache.itemBorder.setVisibility(View.INVISIBLE);
            viewCache.markerImage.setImageResource(R.drawable.ic_destination_pin);

        } else {
            // The marker image is reset to the layout's default, because a recycled start or end
            // row may still show its pin image.
            viewCache.markerImage.setImageDrawable(viewCache.defaultMarkerImage);
            // Intermediate rows show the waypoint's index as the marker text, and the text is
            // cleared again when a row is reused for a start or end waypoint.
            viewCache.markerText.setText(String.valueOf(waypoint.getIndex()));
            viewCache.itemBorder.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewCache {
        public TextView address;
        public ImageView markerImage;
        public Drawable defaultMarkerImage;
        public View itemBorder;
        public TextView markerText;
    }

    @Override
    public long getItemId(int position) {
        // Equal waypoints share an id. The stable-ids claim below holds only while an item's
        // hashCode does not change.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * clear and addAll each notify by default in ArrayAdapter, and the explicit call refreshes the
     * list once more after the swap.
     */
    public void changeDataSet(ArrayList<Waypoint> newWaypoints) {
        this.clear();
        this.addAll(newWaypoints);
        notifyDataSetChanged();
    }

}
