/*
 * Fills cue-sheet rows from a list of SKRouteAdvice. The base getView supplies the recycled row
 * and its highlight, and this class writes the instruction text, distance with unit, and maneuver
 * icon into the cached views. The list is held by reference: the count is its size, each item is
 * the advice at that index, and the item id is the position.
 */
package io.hammerhead.navigator.views.activities.cueSheet;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.skobbler.ngx.routing.SKRouteAdvice;

import io.hammerhead.deviceService.enums.SkManeuverType;
import io.hammerhead.navigator.managers.AppPreferenceManager;

import java.util.List;

public class SkobblerCueSheetAdapter extends BaseCueSheetAdapter  {

    private final List<SKRouteAdvice> skRouteAdvices;
    /**
     * Passed unchanged to AppPreferenceManager.getDistanceAndUnit with every advice distance.
     */
    private static final int SCALE = 2;

    private Context context;

    public SkobblerCueSheetAdapter(Activity context, List<SKRouteAdvice> skRouteAdvices) {
        super(context);

        this.context = context;
        this.skRouteAdvices = skRouteAdvices;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        view = super.getView(position, view, parent);
        // The cast relies on the base getView always tagging newly inflated rows with a ViewCache.
        ViewCache viewCache = (ViewCache) view.getTag();

        SKRouteAdvice skRouteAdvice = skRouteAdvices.get(position);
        String maneuverInstruction = SkobblerInstruction.getInstruction(skRouteAdvice.getStreetDirection());
        String maneuverEmptyStreetInstruction = SkobblerInstruction.getEmptyStreetInstruction(skRouteAdvice.getStreetDirection());

        // A non-empty street name is substituted into the %s format. For example, a left turn onto
        // Main St gives "Turn left onto Main St", while an empty name gives just "Turn left".
        viewCache.maneuverInstruction.setText(!skRouteAdvice.getStreetName().isEmpty() ?
                String.format(maneuverInstruction, skRouteAdvice.getStreetName()) : maneuverEmptyStreetInstruction);

        // The distance to the advice is turned into separate distance and unit strings by the
        // preference manager, which sets the units shown.
        AppPreferenceManager.DistanceAndUnit distanceAndUnit = AppPreferenceManager.getDistanceAndUnit(skRouteAdvice.getDistanceToAdvice(), SCALE);
        viewCache.distanceUnitText.setText(distanceAndUnit.unit);
        viewCache.distanceText.setText(distanceAndUnit.distance);

        // The icon is chosen from the street direction's integer value through SkManeuverType,
        // using its dark resource variant.
        SkManeuverType maneuverType = SkManeuverType.fromSKManeueverCode(skRouteAdvice.getStreetDirection().getValue());
        viewCache.maneuverImage.setImageResource(maneuverType.getManeuverType().getManeuverResourceDark());

        return view;
    }

    @Override
    public int getCount() {
        return skRouteAdvices.size();
    }

    @Override
    public Object getItem(int i) {
        return skRouteAdvices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
