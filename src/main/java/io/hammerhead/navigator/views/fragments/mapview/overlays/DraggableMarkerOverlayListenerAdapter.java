/*
 * Empty implementation of every DraggableOverlayListener callback. A subclass can override only
 * the events it cares about and still be passed to setDraggableOverlayListener, and any callback
 * it leaves alone does nothing.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import com.mapbox.mapboxsdk.overlay.Marker;

public class DraggableMarkerOverlayListenerAdapter implements DraggableMarkerOverlay.DraggableOverlayListener
{
	@Override
	public void onDragInit(Marker marker)
	{

	}

	@Override
	public void onDragFinish(Marker marker)
	{

	}

	@Override
	public void onDragCancel(Marker marker)
	{

	}

	@Override
	public void onDragCancelAndMarkerDeleted(Marker marker)
	{

	}

	@Override
	public void onDragStarted(Marker marker)
	{

	}

	@Override
	public void onDragStopped(Marker marker)
	{

	}

	@Override
	public void onMarkerMovedOnTap(Marker marker)
	{

	}

	@Override
	public void onSingleTapConfirmedOutsideMarker(Marker marker)
	{

	}
}
