/*
 * A list adapter base for cue-sheet rows. It inflates the row layout once per view and caches its
 * child views in a ViewCache stored as the view tag. It shades the row at the active step position
 * darker than the others. On its own it reports zero rows, so subclasses supply data by overriding
 * the count and item methods and filling the cached views after calling this getView.
 */
package io.hammerhead.navigator.views.activities.cueSheet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.hammerhead.navigator.R;

public class BaseCueSheetAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Index of the highlighted row. It starts at the first row.
     */
    private int activeStepPosition = 0;

    public BaseCueSheetAdapter(Activity context) {
        super();
        this.context = context;
    }

    public void setActiveStepPosition(int stepPosition)
    {
        activeStepPosition = stepPosition;
        // notifyDataSetChanged makes the list rebind its visible rows, so the darker background
        // moves to the new index.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Only a brand-new view is inflated and tagged. A recycled view already carries its
        // ViewCache, which subclasses read back with getTag.
        if (view == null) {


            view = inflater.inflate(R.layout.item_cue_sheet, null, true);
            ViewCache viewCache = new ViewCache();

            viewCache.maneuverInstruction = (TextView) view.findViewById(R.id.instruction);
            viewCache.distanceUnitText = (TextView) view.findViewById(R.id.distance_unit);
            viewCache.distanceText = (TextView) view.findViewById(R.id.distance);
            viewCache.maneuverImage = (ImageView) view.findViewById(R.id.image);

            view.setTag(viewCache);
        }

        // The background is set on every call, including for recycled views, so a reused row never
        // keeps a previous highlight. For example, with active position 3, row 3 gets the darker
        // off-white and all others get the normal one.
        if (position  == activeStepPosition) {
            view.setBackgroundColor(context.getResources().getColor(R.color.hh_offWhite_darker));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.hh_offWhite));
        }

        return view;
    }

    /**
     * Holds the row's child views so a recycled row is filled without repeating findViewById
     * lookups.
     */
    public class ViewCache {
        TextView maneuverInstruction;
        TextView distanceUnitText;
        TextView distanceText;
        TextView timeText;
        TextView timeUnitText;
        ImageView maneuverImage;
    }
}
