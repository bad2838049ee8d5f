package io.hammerhead.navigator.views.fragments.mapview.overlays;

import com.mapbox.mapboxsdk.h.j;

public class DraggableMarkerOverlayListenerAdapter implements DraggableMarkerOverlay.DraggableOverlayListener
{
	@Override
	public void onDragInit(j marker)
	{

	}

	@Override
	public void onDragFinish(j marker)
	{

	}

	@Override
	public void onDragCancel(j marker)
	{

	}

	@Override
	public void onDragCancelAndMarkerDeleted(j marker)
	{

	}

	@Override
	public void onDragStarted(j marker)
	{

	}

	@Override
	public void onDragStopped(j marker)
	{

	}

	@Override
	public void onMarkerMovedOnTap(j marker)
	{

	}

	@Override
	public void onSingleTapConfirmedOutsideMarker(j marker)
	{

	}
}
