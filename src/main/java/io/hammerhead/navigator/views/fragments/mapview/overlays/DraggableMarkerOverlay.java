package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.views.fragments.mapview.markers.DraggableMarker;

import java.util.List;

/**
 * An overlay that handles dragging of a single marker in the MapView. Additionally, a
 * {@link DraggableMarker} can provide a different drawable to be used during the drag operation.
 * <p/>
 * If {@link #setDragOnTap(boolean)} is set to true, a tap on the map moves the active marker to the
 * tapped location. Otherwise the marker is moved by touching it and dragging it.
 * <p/>
 * Additionally, it is possible to listen for certain events for the markers (see
 * {@link DraggableOverlayListener}).
 */
public class DraggableMarkerOverlay extends ItemizedIconOverlay
{
	private static final String TAG = DraggableMarkerOverlay.class.getSimpleName();

	/**
	 * Used to prevent acting on touch events with any other pointer other than the touch from which
	 * the drag was initiated.
	 */
	private static final int INVALID_POINTER_ID = -1;

	/** The states of a drag operation. */
	public enum DragState
	{
		/**
		 * In IDLE state no marker is set up for dragging.
		 * <p/>
		 * We transition to {@link #READY_FOR_DRAG} when {@link DraggableMarkerOverlay#initiateDragFor(Marker)} is called
		 */
		IDLE,

		/**
		 * Once a marker is set up for drag we transition from {@link #IDLE} to {@link #READY_FOR_DRAG}.
		 * <p/>
		 * When a drag finishes or is cancelled we transition back to {@link #IDLE}. The other
		 * transition we do is {@link #READY_FOR_DRAG} to {@link #IN_DRAG}. This happens on the
		 * {@link DraggableMarkerOverlay#onTouchEvent(MotionEvent, MapView)} when the users touch
		 * hits the activeMarker.
		 */
		READY_FOR_DRAG,

		/**
		 * While the user is dragging we are in the {@code IN_DRAG} state. Once the user stops touching
		 * the MapView we return to {@link #READY_FOR_DRAG}.
		 */
		IN_DRAG
	}

	/** Provides callbacks for view and actions to the owner of this overlay. */
	public interface DraggableOverlayListener
	{
		/** Called when a drag operation has been initialized, but hasn't started yet. */
		void onDragInit(Marker marker);

		/** Called when a drag operation has completed normally. */
		void onDragFinish(Marker marker);

		/** Called when a drag operation is cancelled. */
		void onDragCancel(Marker marker);

		/** Called when a drag operation is cancelled and the activeMarker has been deleted. */
		void onDragCancelAndMarkerDeleted(Marker marker);

		/** Called when the user started modifying the location of a marker */
		void onDragStarted(Marker marker);

		/** Called when the user stopped modifying the location of a marker */
		void onDragStopped(Marker marker);

		/** Called when a marker has been moved via a single tap on the screen */
		void onMarkerMovedOnTap(Marker marker);

		/**
		 * Called whenever there is a single-tap that is outside of the activeMarker's hit rect.
		 */
		void onSingleTapConfirmedOutsideMarker(Marker marker);
	}

	private DraggableOverlayListener draggableOverlayListener;

	/** The marker that is being dragged. */
	private Marker activeMarker;

	// The original drawable of the activeMarker while its drag drawable is shown. It is restored
	// when the drag operation ends.
	private Drawable activeMarkerDrawable;

	private DragState currentState = DragState.IDLE;

	/** If true, allow long presses to call the listeners while we are ready for drag or in drag. */
	private boolean allowLongPressInDrag;

	/**
	 * If true, the anchor of the activeMarker is changed while it is set up for dragging.
	 */
	private boolean centerDrawable;

	/** The position of the activeMarker before the drag, used when the drag is cancelled. */
	private LatLng originalPos;

	/**
	 * If true, a single tap on the map moves the activeMarker to the tapped location.
	 */
	private boolean dragOnTap;

	/** The last touch coordinates. */
	private float lastTouchX, lastTouchY;

	/** The ID of the pointer that started the drag. */
	private int activePointerId = INVALID_POINTER_ID;

	/** The current position of the marker on the screen. */
	private PointF currentMarkerPosition = null;

	/**
	 * Initialize the overlay.
	 *
	 * @param context the context
	 */
	public DraggableMarkerOverlay(Context context, List<Marker> items, ItemizedIconOverlay.OnItemGestureListener<Marker> listener)
	{
		super(context, items, listener);
	}

	/**
	 * Sets up the given marker for dragging.
	 *
	 * @param marker the marker
	 *
	 * @return true if item is currently in this overlay
	 */
	public boolean initiateDragFor(Marker marker)
	{
		boolean initSuccess = false;

		if (!mItemList.contains(marker))
		{
			return false;
		}

		currentState = DragState.READY_FOR_DRAG;
		activeMarker = marker;

		originalPos = marker.getPoint();

		if (centerDrawable)
		{
			activeMarker.setAnchor(activeMarker.getHotspotScale(Marker.HotspotPlace.CENTER, null));
		}

		// If this is a DraggableMarker check if it has a drag drawable. If it does, replace the
		// marker drawable during the drag operation.
		if (marker instanceof DraggableMarker && ((DraggableMarker) marker).getDragDrawable() != null)
		{
			activeMarkerDrawable = marker.getDrawable();
			activeMarker.setMarker(((DraggableMarker) activeMarker).getDragDrawable());
		}

		if (draggableOverlayListener != null)
		{
			draggableOverlayListener.onDragInit(activeMarker);
		}

		initSuccess = true;

		return initSuccess;
	}

	/**
	 * Reset the internal state and remove the marker from the list of draggables. Then call the
	 * listener with the marker to handle its deletion.
	 */
	public void cancelDragAndDeleteMarker()
	{
		removeItem(activeMarker);
		if (draggableOverlayListener != null)
		{
			draggableOverlayListener.onDragCancelAndMarkerDeleted(activeMarker);
		}
		reset();
	}

	/**
	 * Stop the drag operation and move the marker back to its original position. Additionally, reset
	 * the state.
	 */
	public void cancelDrag()
	{
		activeMarker.setPoint(originalPos);
		if (draggableOverlayListener != null)
		{
			draggableOverlayListener.onDragCancel(activeMarker);
		}
		reset();
	}

	/** Stop the drag operation and leave the marker at the current location. */
	public void finishDrag()
	{
		if (draggableOverlayListener != null)
		{
			draggableOverlayListener.onDragFinish(activeMarker);
		}
		reset();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Setters/getters
	////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Allow the marker to be moved when tapped on the MapView. This will essentially update the
	 * activeMarker's location when a tap occurs.
	 */
	public void setDragOnTap(final boolean dragOnTap)
	{
		this.dragOnTap = dragOnTap;
	}

	/**
	 * Sets whether the anchor of the activeMarker is changed while it is set up for dragging.
	 */
	public void setCenterDrawable(final boolean centerDrawable)
	{
		this.centerDrawable = centerDrawable;
	}

	/** Allow long clicks on the MapView while we are in drag mode. */
	public void setAllowLongPressInDrag(final boolean allowLongPressInDrag)
	{
		this.allowLongPressInDrag = allowLongPressInDrag;
	}

	/** Set the listener for this overlay. */
	public void setDraggableOverlayListener(final DraggableOverlayListener draggableOverlayListener
	)
	{
		this.draggableOverlayListener = draggableOverlayListener;
	}

	public Marker getActiveMarker()
	{
		return activeMarker;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Events
	////////////////////////////////////////////////////////////////////////////////////////////////

	/** Allow long holds to be overridden during drag mode. */
	@Override
	public boolean onLongPress(MotionEvent e, MapView mapView)
	{
		boolean toReturn;
		if ((currentState == DragState.READY_FOR_DRAG || currentState == DragState.IN_DRAG
			) && !allowLongPressInDrag)
		{
			toReturn = true;
		}
		else
		{
			toReturn = super.onLongPress(e, mapView);
		}
		return toReturn;
	}

	/**
	 * Handles a single tap while a marker is ready for drag:
	 * <p/>
	 * If drag on tap is enabled, the activeMarker is moved to the tapped location.
	 * <p/>
	 * Otherwise, a tap outside of the activeMarker is reported to the listener.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView)
	{
		boolean retVal = false;

		if (currentState == DragState.READY_FOR_DRAG)
		{
			if (dragOnTap)
			{
				LatLng pt =
					(LatLng) mapView.getProjection().fromPixels(e.getX(), e.getY());
				activeMarker.setPoint(pt);
				if (draggableOverlayListener != null)
				{
					draggableOverlayListener.onMarkerMovedOnTap(activeMarker);
				}
				retVal = true;
			}
			else
			{
				boolean hitMarker = markerHitTest(activeMarker, mapView.getProjection(), e.getX(),
												  e.getY()
				);

				if (draggableOverlayListener != null && !hitMarker)
				{
					draggableOverlayListener.onSingleTapConfirmedOutsideMarker(activeMarker);
					retVal = true;
				}
			}
		}
		if (!retVal)
		{
			retVal = super.onSingleTapConfirmed(e, mapView);
		}

		return retVal;
	}

	/**
	 * Handles moving the marker when the screen is touched in a marker and moving said marker.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView)
	{
		boolean retVal = false;
		switch (MotionEventCompat.getActionMasked(event))
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (currentState == DragState.READY_FOR_DRAG)
				{
					// Find the index of the active pointer and fetch its position
					final int pointerIndex = MotionEventCompat.getActionIndex(event);

					final float x = MotionEventCompat.getX(event, pointerIndex);
					final float y = MotionEventCompat.getY(event, pointerIndex);

					final boolean hitTest = markerHitTest(activeMarker, mapView.getProjection(), x,
														  y
					);

					if (hitTest)
					{
						currentState = DragState.IN_DRAG;
						if (draggableOverlayListener != null)
						{
							draggableOverlayListener.onDragStarted(activeMarker);
						}

						// Remember where we started (for dragging)
						lastTouchX = x;
						lastTouchY = y;
						// Save the ID of this pointer
						activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);

						retVal = true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				if (currentState == DragState.IN_DRAG)
				{
					// Find the index of the active pointer and fetch its position
					final int pointerIndex = MotionEventCompat.findPointerIndex(event,
																				activePointerId
					);

					if (pointerIndex >= 0 && pointerIndex < event.getPointerCount())
					{
						final float x = MotionEventCompat.getX(event, pointerIndex);
						final float y = MotionEventCompat.getY(event, pointerIndex);

						// Calculate the distance moved
						final float dx = x - lastTouchX;
						final float dy = y - lastTouchY;

						if (currentMarkerPosition == null)
						{
							currentMarkerPosition =
								activeMarker.getPositionOnScreen(mapView.getProjection(),
																 currentMarkerPosition
								);
						}

						currentMarkerPosition.x += dx;
						currentMarkerPosition.y += dy;
						lastTouchX = x;
						lastTouchY = y;

						// Move the marker over by the amount of the drag.
						LatLng pt =
							(LatLng) mapView.getProjection()
										  .fromPixels(currentMarkerPosition.x, currentMarkerPosition.y
										  );
						activeMarker.setPoint(pt);

						retVal = true;
					}
					else
					{
						return false;
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				if (currentState == DragState.IN_DRAG)
				{
					currentState = DragState.READY_FOR_DRAG;

					activePointerId = INVALID_POINTER_ID;

					currentMarkerPosition = null;

					if (draggableOverlayListener != null)
					{
						draggableOverlayListener.onDragStopped(activeMarker);
					}

					retVal = true;
				}
				break;
			}
		}

		if (!retVal)
		{
			retVal = super.onTouchEvent(event, mapView);
		}
		return retVal;
	}

	/** Reset the state and marker logic. */
	private void reset()
	{
		resetMarkerDrawable();
		resetState();
	}

	/** Reset all state-related logic. */
	private void resetState()
	{
		activeMarker = null;
		activeMarkerDrawable = null;
		currentState = DragState.IDLE;
	}

	/** Reset the drawable for the overlay. */
	private void resetMarkerDrawable()
	{
		// If the activeMarker isn't null, restore its anchor and the drawable it had before the
		// drag.
		if (activeMarker != null)
		{
			activeMarker.setAnchor(activeMarker.getHotspotScale(Marker.HotspotPlace.BOTTOM_CENTER,
																		 null
			));
			if (activeMarkerDrawable != null)
			{
				activeMarker.setMarker(activeMarkerDrawable);
			}
		}
	}
}
