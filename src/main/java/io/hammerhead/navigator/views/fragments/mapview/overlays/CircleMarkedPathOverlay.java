/*
 * Draws each marked path point as an outlined circle whose on-screen size follows a ground radius
 * stored per point. addPointWithRadius records the radius with the point's latitude, and
 * drawMarkers converts it to pixels on every draw.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;

import java.util.HashMap;
import java.util.Map;

public class CircleMarkedPathOverlay extends MarkedPathOverlay
{
	private Map<Integer, LocationData> radiusMap = new HashMap<Integer, LocationData>();

	public CircleMarkedPathOverlay()
	{
		super();
	}


	public CircleMarkedPathOverlay(int pathColor, float pathWidth)
	{
		super(pathColor, pathWidth);
	}

	public void addPointWithRadius(double latitude, double longitude, float radius)
	{
		super.addPoint(latitude, longitude);
		// The radius is keyed by the new point's index, taken as the last index of markers after
		// the add. drawMarkers expects an entry here for every index of markers.
		radiusMap.put(markers.size() - 1, new LocationData(latitude, radius));
	}

	@Override
	protected void drawMarkers(MapView mapView, Canvas canvas)
	{
		markerPaint.setColor(markerColor);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(2);

		for (int i = 0; i < markers.size(); ++i)
		{
			PointF pointF = markers.get(i);
			// The ground radius is divided by the ground distance per pixel at that latitude and
			// zoom, then multiplied by the view scale. For example, radius 100 at 2 per pixel and
			// scale 1 gives 50.
			float radius = (float) radiusMap.get(i).radius / (float) Projection.groundResolution(radiusMap.get(i).latitude, mapView.getZoomLevel()) * mapView.getScale();
			canvas.drawCircle(pointF.x, pointF.y, radius, markerPaint);
		}


	}

	/**
	 * Only latitude is kept with the radius, because ground resolution depends on latitude and
	 * zoom, not on longitude.
	 */
	private class LocationData
	{
		private LocationData(double latitude, double radius)
		{
			this.latitude = latitude;
			this.radius = radius;
		}
		double latitude;
		double radius;
	}
}
