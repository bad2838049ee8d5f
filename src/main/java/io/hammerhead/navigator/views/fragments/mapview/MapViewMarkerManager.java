/*
 * Runs the on-map editor, called the monocle, for route waypoint markers, driven by marker taps,
 * new-marker requests, address autocomplete picks and device location updates. The draggable
 * overlay's callbacks move a state held by MapViewManager between ADDING_NEW_MARKER,
 * EDITING_EXISTING_MARKER and INITIATED; finishing, cancelling or deleting then tells
 * MapViewRouteManager to add, move or delete a waypoint. Reverse and forward geocoding run in
 * async tasks, and only the newest address lookup per marker is applied. Registered listeners hear
 * edit-mode start, exit and cancel, fetched addresses, and the start and end of location lookups.
 * Both setters must run before the other methods, since the route and overlay managers are used
 * without null checks.
 */
package io.hammerhead.navigator.views.fragments.mapview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask;
import io.hammerhead.navigator.asynctasks.LocationForAddressAsyncTask;
import io.hammerhead.navigator.models.LocationWithAddress;
import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.models.WaypointPosition;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.utils.LocationUtil;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewManagerListener;
import io.hammerhead.navigator.views.fragments.mapview.markers.DraggableMarker;
import io.hammerhead.navigator.views.fragments.mapview.overlays.DraggableMarkerOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.DraggableMarkerOverlayListenerAdapter;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MapViewOverlayManager;
import io.hammerhead.navigator.views.fragments.mapview.overlays.TraceableMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

public class MapViewMarkerManager implements ItemizedIconOverlay.OnItemGestureListener<Marker>, TraceableMarkerOverlay.TraceableMarkerOverlayListener {

    private final static String TAG = "MapViewMarkerManager";
    private final Context context;
    /**
     * Monocle size in pixels, truncated to int, used as the size of each marker's translucent drag
     * drawable.
     */
    private final int monocleDiameter;
    private final MapView mapView;
    private final MapViewManager mapViewManager;
    private final View monocleView;
    private final MapViewFragment mapViewFragment;
    private final ImageView monocleImage;
    private final TextView monocleText;
    /**
     * Pixel offsets subtracted from the marker's screen point to place the monocle view's top-left
     * corner.
     */
    private final float monocleOffsetX;
    private final float monocleOffsetY;

    /**
     * Listeners are called in registration order; nulls are never added, but registering the same
     * listener twice makes it fire twice.
     */
    private List<MapViewManagerListener.MapViewMarkerManagerListener> mapViewMarkerManagerListeners;
    private MapViewRouteManager mapViewRouteManager;
    private MapViewOverlayManager mapViewOverlayManager;
    /**
     * Handed out through getDraggableOverlayListener so the overlay can report drag events here.
     */
    private DraggableMarkerOverlay.DraggableOverlayListener draggableOverlayListener = new DraggableMarkerOverlayListenerAdapter() {

        @Override public void onDragInit(Marker marker) {
            PointF currentPos = marker.getPositionOnScreen(mapView.getProjection(), null);
            moveViewTo(currentPos.x, currentPos.y);
            MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
            WaypointPosition wayPointPosition = markerMetadata.getWaypointPosition();
            // The tracker image follows the waypoint's position kind; only IN_BETWEEN shows its
            // index, and other kinds get empty text so an earlier index is not left showing.
            monocleImage.setImageResource(wayPointPosition.getTrackerResource());
            if (wayPointPosition == WaypointPosition.IN_BETWEEN) {
                monocleText.setText(Integer.toString(markerMetadata.getIndex()));
            } else {
                monocleText.setText("");
            }
            showMonocleView();
            for (MapViewManagerListener.MapViewMarkerManagerListener markerManagerListener : mapViewMarkerManagerListeners) {
                markerManagerListener.onMarkerEditModeStarted(markerMetadata);
            }

        }

        @Override public void onDragFinish(Marker marker) {
            // Commits the drag. Marking the route edited also stops onLocationChanged from moving
            // the from marker later. ADDING adds the active marker as a waypoint, EDITING moves
            // the existing one, and any other state commits nothing; in every case the state then
            // returns to INITIATED.
            monocleView.setVisibility(View.GONE);
            mapViewRouteManager.setRouteEdited(true);
            if (mapViewManager.getCurrentState() == MapViewStates.ADDING_NEW_MARKER) {
                mapViewRouteManager.addNewWaypoint(mapViewOverlayManager.getActiveMarker());
            } else if (mapViewManager.getCurrentState() == MapViewStates.EDITING_EXISTING_MARKER) {
                mapViewRouteManager.changeWaypointLocation(mapViewOverlayManager.getActiveMarker());
            }
            mapViewManager.setCurrentState(MapViewStates.INITIATED);
            notifyMonocleExited();
        }

        @Override public void onDragCancel(Marker marker) {
            // changeState leaves the state unchanged when no waypoint exists yet.
            changeState();
            monocleView.setVisibility(View.GONE);
            notifyMonocleCancelled();
        }

        @Override public void onDragStarted(Marker marker) {
            // The selected tracker image is shown only while the finger is actually dragging;
            // onDragStopped swaps back.
            MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
            monocleImage.setImageResource(
                markerMetadata.getWaypointPosition().getSelectedTrackerResource());
        }

        @Override public void onDragStopped(Marker marker) {
            MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
            monocleImage.setImageResource(markerMetadata.getWaypointPosition().getTrackerResource());
            // The new spot needs a fresh address, so the old one is cleared first and is not shown
            // while the lookup runs.
            clearAndFetchAddress(marker);
        }

        @Override public void onDragCancelAndMarkerDeleted(Marker marker) {
            // Only a marker that is already a waypoint is removed from the route; a marker still
            // being added was never in the route, so the edit is only reported as cancelled.
            if (mapViewManager.getCurrentState() == MapViewStates.EDITING_EXISTING_MARKER) {
                mapViewRouteManager.deleteWaypoint(marker);
                notifyMonocleExited();
            } else {
                notifyMonocleCancelled();
            }
            changeState();
            monocleView.setVisibility(View.GONE);

        }

        @Override public void onSingleTapConfirmedOutsideMarker(Marker marker) {
            quitMonocleWithoutAnyChange();
        }
    };

    /**
     * The monocle's button handlers are attached here, but their bodies use the route and overlay
     * managers, which are set later through the setters.
     */
    @SuppressWarnings("unchecked") public MapViewMarkerManager(Context context,
        MapViewManager mapViewManager, MapView mapView, View monocleView,
        MapViewFragment mapViewFragment) {
        this.context = context;
        this.mapViewManager = mapViewManager;
        this.mapView = mapView;
        this.monocleView = monocleView;
        this.mapViewFragment = mapViewFragment;
        this.monocleImage = (ImageView) monocleView.findViewById(R.id.tracker_image);
        this.monocleText = (TextView) monocleView.findViewById(R.id.monocleText);
        setMonocleListeners(monocleView);
        this.monocleOffsetX = context.getResources().getDimension(R.dimen.monacle_offset_x);
        this.monocleOffsetY = context.getResources().getDimension(R.dimen.monacle_offset_y);
        mapViewMarkerManagerListeners = new ArrayList<>();
        this.monocleDiameter = (int) context.getResources().getDimension(R.dimen.monacle_diameter);
    }

    /**
     * Called as the traced marker moves; the monocle follows it only while visible, so a hidden
     * view keeps its old position.
     */
    @Override public void tracedMarkerCurrentScreenPos(Marker marker, float screenX, float screenY) {
        if (monocleView.getVisibility() == View.VISIBLE) {
            moveViewTo(screenX, screenY);
        }
    }

    /**
     * Reuses the tap path; the index argument is ignored by onItemSingleTapUp, so 0 is passed.
     */
    public void onFromClicked() {
        Marker fromMarker = mapViewRouteManager.getFromMarker();
        if (fromMarker != null) {
            onItemSingleTapUp(0, fromMarker);
        }
    }

    public void onToClicked() {
        Marker toMarker = mapViewRouteManager.getToMarker();
        if (toMarker != null) {
            onItemSingleTapUp(0, toMarker);
        }
    }

    /**
     * Editing is allowed only outside RIDE_STATE and only for non-GPX routes; true consumes the
     * tap. For example, a GPX route in planning shows the error toast and returns false, while a
     * normal route during a ride returns false silently.
     */
    @Override public boolean onItemSingleTapUp(final int location, Marker item) {
        // Requires the context to be an Activity whose Application is NavigationApplication and a
        // route to be selected.
        boolean gpxRoute = ((NavigationApplication) ((Activity) context).getApplication()).
            getRouteManager().getSelectedRoute().isGpxRoute();
        if (mapViewFragment.getCurrentState() != MapViewFragment.MapViewFragmentState.RIDE_STATE
            && !gpxRoute) {
            mapViewManager.setCurrentState(MapViewStates.EDITING_EXISTING_MARKER);
            mapViewOverlayManager.switchToDragMode(item);
            return true;
        } else {
            if (gpxRoute) {
                Toast.makeText(context, context.getString(R.string.gpx_route_edit_error),
                    Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * A network is required because the new marker's address is looked up at once.
     */
    public void addNewMarker(ILatLng location) {
        if (!OSUtil.isNetworkAvailable(context)) {
            mapViewFragment.showNetworkAlert();
        } else {
            // The state is set before createMarker, so the POST_RIDE check there is always false
            // for new markers.
            mapViewManager.setCurrentState(MapViewStates.ADDING_NEW_MARKER);
            DraggableMarker newMarker = createMarker(
                new LatLng(location.getLatitude(), location.getLongitude()),
                mapViewRouteManager.getNextMarkerPos()
            );
            // Fetching before adding stores the lookup task in the metadata, so the marker's first
            // address comes from this lookup.
            fetchAddressFor(newMarker);
            mapViewOverlayManager.addMarker(newMarker);
            mapViewOverlayManager.switchToDragMode(newMarker);
        }
    }

    /**
     * Needs an active marker. It only moves the marker and looks up its address; the route changes
     * only when the drag finishes.
     */
    public void moveActiveMarker(ILatLng location) {
        Marker activeMarker = mapViewOverlayManager.getActiveMarker();
        activeMarker.setPoint(new LatLng(location.getLatitude(), location.getLongitude()));
        clearAndFetchAddress(activeMarker);
    }

    /**
     * Long presses are not consumed.
     */
    @Override public boolean onItemLongPress(int i, Marker markerItem) {
        return false;
    }

    public DraggableMarkerOverlay.DraggableOverlayListener getDraggableOverlayListener() {
        return draggableOverlayListener;
    }

    /**
     * The marker drawable depends on the metadata and on whether the map is in POST_RIDE.
     */
    public DraggableMarker createMarker(LatLng location, MarkerMetadata markerMetadata) {
        DraggableMarker overlayItem = new DraggableMarker(mapView, "", "", location);
        overlayItem.setRelatedObject(markerMetadata);
        overlayItem.setDragDrawable(mapViewOverlayManager.getMarkerInflater()
            .getTranslucentDrawable(monocleDiameter, Color.GRAY, 0));
        overlayItem.setMarker(mapViewOverlayManager.getMarkerInflater()
            .getMarkerDrawable(markerMetadata, mapViewManager.getCurrentState() == MapViewStates.POST_RIDE));
        return overlayItem;
    }

    public void setMapViewRouteManager(MapViewRouteManager mapViewRouteManager) {
        this.mapViewRouteManager = mapViewRouteManager;
    }

    /**
     * Registers this object with the overlay so tracedMarkerCurrentScreenPos receives marker
     * positions.
     */
    public void setMapViewOverlayManager(MapViewOverlayManager mapViewOverlayManager) {
        this.mapViewOverlayManager = mapViewOverlayManager;
        this.mapViewOverlayManager.setupTraceableMarkerOverlay(this);
    }

    /**
     * During an add or edit, the drag is undone. Otherwise listeners are told of a cancel, and the
     * state returns to INITIATED if any waypoint exists.
     */
    public void onToolbarBackPressed() {
        if (mapViewManager.getCurrentState() == MapViewStates.EDITING_EXISTING_MARKER ||
            mapViewManager.getCurrentState() == MapViewStates.ADDING_NEW_MARKER) {
            quitMonocleWithoutAnyChange();
        } else {
            notifyMonocleCancelled();
            changeState();
        }
    }

    public void onAddressSelected(AutocompleteService.AutocompleteResponse autocompleteResponse) {
        fetchLocationOrUpdateActiveMarkerFor(autocompleteResponse);
    }

    public void registerMarkerManagerListener(
        MapViewManagerListener.MapViewMarkerManagerListener mapViewMarkerManagerListener) {
        if (mapViewMarkerManagerListener != null) {
            mapViewMarkerManagerListeners.add(mapViewMarkerManagerListener);
        }
    }

    /**
     * ArrayList.remove drops only the first occurrence of a listener registered twice.
     */
    public void unregisterMarkerManagerListener(
        MapViewManagerListener.MapViewMarkerManagerListener mapViewMarkerManagerListener) {
        mapViewMarkerManagerListeners.remove(mapViewMarkerManagerListener);
    }

    /**
     * The from marker follows the device only while the map is idle, the user has not edited the
     * route and exactly one waypoint exists. Its address is set to null rather than fetched again.
     */
    public void onLocationChanged(Location location) {
        Marker fromMarker = mapViewRouteManager.getFromMarker();
        if (fromMarker != null) {
            MarkerMetadata fromMarkerMetadata = (MarkerMetadata) fromMarker.getRelatedObject();
            if (mapViewManager.getCurrentState() == MapViewStates.INITIATED &&
                !mapViewRouteManager.isRouteEdited() &&
                mapViewRouteManager.exactlyOneWaypointPresent()) {
                fromMarker.setPoint(new LatLng(location.getLatitude(), location.getLongitude()));
                fromMarkerMetadata.setWaypointAddress(null);
                mapViewRouteManager.changeWaypointLocation(fromMarker);
            }
        }
    }

    /**
     * Forward-geocodes a server autocomplete result. On success, listeners hear the end of the
     * lookup before the marker is updated. On either error, a toast is shown, the edit is backed
     * out through onToolbarBackPressed, and the end is still reported so listeners can stop
     * waiting.
     */
    private void fetchLocationFor(AutocompleteService.AutocompleteResponseFromServer response) {
        new LocationForAddressAsyncTask(context,
            new LocationForAddressAsyncTask.LocationForAddressFetchListener() {
                @Override public void locationFetched(LocationWithAddress locationWithAddress) {
                    notifyLocationFetchEnd();
                    updateActiveMarker(locationWithAddress);
                }

                @Override public void onError(int errorCode) {
                    Toast.makeText(context,
                        "Error occurred while fetching location for address",
                        Toast.LENGTH_SHORT).show();
                    onToolbarBackPressed();
                    notifyLocationFetchEnd();
                }

                @Override public void onNoNetworkConnection() {
                    Toast.makeText(context,
                        "Network error occurred while fetching location for address",
                        Toast.LENGTH_SHORT).show();
                    onToolbarBackPressed();
                    notifyLocationFetchEnd();
                }
            }).execute(response);
    }

    private void fetchLocationOrUpdateActiveMarkerFor(
        AutocompleteService.AutocompleteResponse autocompleteResponse) {
        // Server results need a lookup first, results that already carry a location are applied at
        // once, and any other subtype is ignored.
        if (autocompleteResponse instanceof AutocompleteService.AutocompleteResponseFromServer) {
            fetchLocationFor(
                (AutocompleteService.AutocompleteResponseFromServer) autocompleteResponse);
            // The start is reported after the task is launched; the task's callbacks report the
            // end.
            for (MapViewManagerListener.MapViewMarkerManagerListener markerManagerListener : mapViewMarkerManagerListeners) {
                markerManagerListener.onMarkerLocationForAddressFetchStart();
            }
        } else if (autocompleteResponse instanceof AutocompleteService.AutocompleteResponseWithLocation) {
            updateActiveMarker(
                ((AutocompleteService.AutocompleteResponseWithLocation) autocompleteResponse)
                    .getLocationWithAddress());
        }
    }

    /**
     * While adding or editing, the active marker takes the result's position and address, so no
     * reverse lookup is needed, and the drag is then finished. In any other state, a waypoint is
     * added straight to the route.
     */
    private void updateActiveMarker(LocationWithAddress locationWithAddress) {
        if (mapViewManager.getCurrentState() == MapViewStates.EDITING_EXISTING_MARKER ||
            mapViewManager.getCurrentState() == MapViewStates.ADDING_NEW_MARKER) {
            Marker activeMarker = mapViewOverlayManager.getActiveMarker();
            Location location = locationWithAddress.getLocation();
            activeMarker.setPoint(new LatLng(location.getLatitude(), location.getLongitude()));
            MarkerMetadata markerExtras = (MarkerMetadata) activeMarker.getRelatedObject();
            markerExtras.setWaypointAddress(locationWithAddress.getAddress());
            finishAndExitMonocle();
        } else {
            mapViewRouteManager.addNewWaypoint(locationWithAddress.getLocation(),
                locationWithAddress.getAddress());
            mapViewManager.setCurrentState(MapViewStates.INITIATED);

        }
    }

    private void clearAndFetchAddress(Marker marker) {
        ((MarkerMetadata) marker.getRelatedObject()).setWaypointAddress(null);
        fetchAddressFor(marker);
    }

    /**
     * INITIATED needs at least one waypoint; with none, the current state is kept.
     */
    private void changeState() {
        if (mapViewRouteManager.atleastOneWaypointPresent()) {
            mapViewManager.setCurrentState(MapViewStates.INITIATED);
        }
    }

    /**
     * For example, a marker at screen point (300, 500) with offsets (40, 120) puts the view at
     * (260, 380).
     */
    private void moveViewTo(float x, float y) {
        monocleView.setX(x - monocleOffsetX);
        monocleView.setY(y - monocleOffsetY);
    }

    private void setMonocleListeners(View monocleView) {
        View checkView = monocleView.findViewById(R.id.tracker_check_button);
        View cancelView = monocleView.findViewById(R.id.tracker_cancel_button);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishAndExitMonocle();
            }
        });
        // Tracing stops first so the monocle no longer follows. With more than one waypoint, the
        // marker being edited is deleted. Otherwise the edit is only undone, so cancelling never
        // goes through the overlay's delete call when at most one waypoint exists.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mapViewOverlayManager.stopTrace();
                if (mapViewRouteManager.hasMoreThanOneWaypoint()) {
                    mapViewOverlayManager.cancelDragAndDeleteMarker();
                } else {
                    quitMonocleWithoutAnyChange();
                }
            }
        });
    }

    /**
     * Tracing stops before the drag is finished, so the monocle no longer follows the marker once
     * the edit is committed.
     */
    private void finishAndExitMonocle() {
        mapViewOverlayManager.stopTrace();
        mapViewOverlayManager.finishDrag();
    }

    /**
     * Editing puts the marker back where it was, while adding removes the temporary marker; in any
     * other state only tracing stops.
     */
    private void quitMonocleWithoutAnyChange() {
        if (mapViewManager.getCurrentState() == MapViewStates.EDITING_EXISTING_MARKER) {
            mapViewOverlayManager.cancelDrag();
        } else if (mapViewManager.getCurrentState() == MapViewStates.ADDING_NEW_MARKER) {
            mapViewOverlayManager.cancelDragAndDeleteMarker();
        }
        mapViewOverlayManager.stopTrace();
    }

    /**
     * The task is stored in the metadata before it runs, and the callback applies a result only if
     * its task is still the stored one. For example, after moves to A and then B, a late result
     * for A is dropped because B's task replaced it. A marker without metadata never stores a
     * task, so its result is never applied.
     */
    private void fetchAddressFor(final Marker marker) {
        AddressFetchAsyncTask asyncTask =
            new AddressFetchAsyncTask(context, new AddressFetchAsyncTask.AddressFetchListener() {
                @Override public void onReverseGeoCodingComplete(AddressFetchAsyncTask asyncTask,
                    WaypointAddress waypointAddress) {
                    MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
                    // Only apply the result of the most recent lookup for this marker
                    if (markerMetadata != null
                        && markerMetadata.getAddressFetchAsyncTask() == asyncTask) {
                        markerMetadata.setWaypointAddress(waypointAddress);
                        for (MapViewManagerListener.MapViewMarkerManagerListener markerManagerListener : mapViewMarkerManagerListeners) {
                            markerManagerListener.onMarkerAddressFetched(markerMetadata);
                        }
                    }
                }

                // With no network, the marker keeps whatever address it has and listeners are not
                // told.
                @Override public void onNoNetworkConnection() {
                }
            });
        MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
        if (markerMetadata != null) {
            markerMetadata.setAddressFetchAsyncTask(asyncTask);
        }
        // The task takes a Location, so the marker's LatLng is converted first.
        asyncTask.execute(LocationUtil.locationFromLatLng(marker.getPoint()));
    }

    private void notifyMonocleExited() {
        for (MapViewManagerListener.MapViewMarkerManagerListener markerManagerListener : mapViewMarkerManagerListeners) {
            markerManagerListener.onMarkerEditModeExited();
        }
    }

    private void notifyMonocleCancelled() {
        for (MapViewManagerListener.MapViewMarkerManagerListener markerManagerListener : mapViewMarkerManagerListeners) {
            markerManagerListener.onMarkerEditModeCancelled();
        }
    }

    private void notifyLocationFetchEnd() {
        for (MapViewManagerListener.MapViewMarkerManagerListener markerManagerListener : mapViewMarkerManagerListeners) {
            markerManagerListener.onMarkerLocationForAddressFetchEnd();
        }
    }

    /**
     * The view grows from scale 0 to 1 over 400 ms. setListener(null) clears any listener left on
     * the view's shared animator by an earlier animation.
     */
    private void showMonocleView() {
        monocleView.setVisibility(View.VISIBLE);
        monocleView.setScaleX(0);
        monocleView.setScaleY(0);
        monocleView.animate().setInterpolator(new SmoothInterpolator())
            .setDuration(400L)
            .setListener(null)
            .scaleX(1)
            .scaleY(1);
    }
}
