/*
 * Backs a list of address suggestions for an autocomplete field. filterResults runs a background
 * lookup through the injected AutocompleteService. When it returns on the main thread, the server
 * results replace the rows, and a current-location row goes in front if that location's address is
 * known. updateCurrentLocation keeps that address fresh, reverse-geocoding only when the position
 * has changed. Listener callbacks bracket each lookup so callers can show progress. Rows live in
 * resultList rather than in ArrayAdapter's own storage, which is why getCount and getItem are
 * overridden.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.inject.Inject;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask;
import io.hammerhead.navigator.models.LocationWithAddress;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

public class AutocompleteAdapter extends ArrayAdapter<AutocompleteService.AutocompleteResponse> {

    /**
     * Rows shown by the list. A lookup result replaces this list, and clear empties it. When a
     * current-location row is present it sits at index 0.
     */
    private List<AutocompleteService.AutocompleteResponse> resultList = new ArrayList<AutocompleteService.AutocompleteResponse>();
    private AutocompleteListener autocompleteListener;
    /**
     * Location whose reverse-geocode last finished. While it is null, no current-location row is
     * added and every updateCurrentLocation call starts a fetch.
     */
    private LocationWithAddress lastKnownLocationWithAddress;

    @Inject
    private AutocompleteService autocompleteService;

    public AutocompleteAdapter(Context context, AutocompleteListener autocompleteListener) {
        super(context, R.layout.auto_suggestion_item);
        // Fills the injected autocompleteService field, which doInBackground needs before any
        // lookup runs.
        RoboGuice.getInjector(context).injectMembers(this);
        this.autocompleteListener = autocompleteListener;
    }

    @Override
    public int getCount() {
        // Counts resultList, not ArrayAdapter's internal items, so anything added through
        // ArrayAdapter.add would not be shown.
        return getResultList().size();
    }

    @Override
    public AutocompleteService.AutocompleteResponse getItem(int position) {
        return getResultList().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewCache is stored as the row's tag so recycled rows skip findViewById. The cast at
        // inflation requires the adapter's context to be an Activity.
        ViewCache viewCache;
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            rowView = inflater.inflate(R.layout.auto_suggestion_item, parent, false);
            viewCache = new ViewCache();
            viewCache.autoSuggestionTitle = (TextView) rowView.findViewById(R.id.auto_suggestion_header);
            viewCache.autoSuggestionSubTitle = (TextView) rowView.findViewById(R.id.auto_suggestion_sub);
            rowView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rowView.getTag();
        }

        AutocompleteService.AutocompleteResponse autocompleteResponse = getItem(position);

        final String name = autocompleteResponse.getName();
        final String address = autocompleteResponse.getAddress();

        viewCache.autoSuggestionTitle.setText(name);
        viewCache.autoSuggestionSubTitle.setText(address);

        return rowView;
    }

    public void filterResults(String constraint, Location location) {
        // Each call starts its own task and no earlier one is cancelled. Responses can therefore
        // finish in any order, and the last to finish sets the rows.
        new GetAutoCompleteResults().execute(constraint, location);
    }

    public void updateCurrentLocation(Location currentLocation) {
        boolean shouldFetchAddress = shouldFetchAddressFor(currentLocation);
        if (shouldFetchAddress) {
            fetchAddressFor(currentLocation);
        }
    }

    @Override
    public void clear() {
        // Empties both ArrayAdapter's storage and resultList, then re-adds the current-location
        // row, so afterwards only that row shows, if it is known.
        super.clear();
        getResultList().clear();
        addCurrentLocationAutocompleteResponse();
        notifyDataSetChanged();
    }

    public List<AutocompleteService.AutocompleteResponse> getResultList() {
        return resultList != null ? resultList : new ArrayList<AutocompleteService.AutocompleteResponse>();
    }

    private void addCurrentLocationAutocompleteResponse() {

        if (lastKnownLocationWithAddress != null) {
            final String LOCATION_TEXT = getContext().getString(R.string.current_location_text);

            AutocompleteService.AutocompleteResponseWithLocation autocompleteResponse = new AutocompleteService.AutocompleteResponseWithLocation(lastKnownLocationWithAddress, LOCATION_TEXT);
            // Index 0 keeps the current location above every server suggestion.
            resultList.add(0, autocompleteResponse);
        }
    }

    private void fetchAddressFor(final Location currentLocation) {
        new AddressFetchAsyncTask(getContext(), new AddressFetchAsyncTask.AddressFetchListener() {
            @Override
            public void onNoNetworkConnection() {
                return; // no op
            }

            @Override
            public void onReverseGeoCodingComplete(AddressFetchAsyncTask task, WaypointAddress address) {
                // Only stored here, with no notifyDataSetChanged. The row appears on the next
                // clear or the next lookup result.
                lastKnownLocationWithAddress = new LocationWithAddress(currentLocation, address);
            }
        }).execute(currentLocation);
    }

    private boolean shouldFetchAddressFor(Location currentLocation) {
        // A fetch runs when no address is known yet, or when a non-null location differs from the
        // stored one by LocationUtil.isEqualLocation. A null location skips the fetch once an
        // address exists.
        return lastKnownLocationWithAddress == null || (currentLocation != null && !LocationUtil.isEqualLocation(currentLocation, lastKnownLocationWithAddress.getLocation()));
    }

    public class GetAutoCompleteResults extends AsyncTask<Object, Void, List<AutocompleteService.AutocompleteResponseFromServer>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (autocompleteListener != null) {
                autocompleteListener.onStart();
            }
        }

        @Override
        protected List<AutocompleteService.AutocompleteResponseFromServer> doInBackground(Object... objects) {
            // Expects the arguments in the order (String constraint, Location location), as
            // filterResults passes them.
            return autocompleteService.getAutocompleteResults((String) objects[0], (Location) objects[1]);
        }

        @Override
        protected void onPostExecute(List<AutocompleteService.AutocompleteResponseFromServer> autocompleteResponses) {

            if (autocompleteListener != null) {
                autocompleteListener.onFinish();
            }

            // A null result leaves the previous rows in place. An empty list leaves only the
            // current-location row, if there is one.
            if (autocompleteResponses != null) {
                resultList = new ArrayList<AutocompleteService.AutocompleteResponse>(autocompleteResponses);
                addCurrentLocationAutocompleteResponse();
                notifyDataSetChanged();
            }
        }
    }

    private class ViewCache {
        TextView autoSuggestionTitle;
        TextView autoSuggestionSubTitle;
    }

    /**
     * Both methods run on the main thread, from onPreExecute and onPostExecute.
     */
    public interface AutocompleteListener {
        void onStart();
        void onFinish();
    }

}
