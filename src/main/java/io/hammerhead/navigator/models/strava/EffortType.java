/*
 * Kinds of segment effort; StravaSegmentEffort stores them by declaration order, so reordering
 * constants changes how saved data decodes, and getPreferredEffortType needs the stored preference
 * to equal a constant name exactly, or valueOf throws.
 */
package io.hammerhead.navigator.models.strava;

import android.content.Context;

import io.hammerhead.navigator.managers.AppPreferenceManager;

public enum EffortType {
	NONE, NEIGHBOUR, SELF, KOM, QOM, TOP_FRIEND;

	public static EffortType getPreferredEffortType(Context context){
		AppPreferenceManager.init(context);
		return EffortType.valueOf(AppPreferenceManager.getPreferredStravaRaceType());
	}
}
