/*
 * A plain two-value enum, COMPASS or MY_LOCATION, with no data or behaviour.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

public enum MapViewCompassButtonState
{
	COMPASS,
	MY_LOCATION
}
