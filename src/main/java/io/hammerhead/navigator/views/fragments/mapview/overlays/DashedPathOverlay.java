/*
 * Strokes the path by repeating a small stamp shape instead of a solid line. The chosen
 * DashedOverlayType builds the shape sized by scaleFactor, and PathDashPathEffect repeats it every
 * dashSpacing pixels along mPath.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

import com.mapbox.mapboxsdk.views.safecanvas.SafeDashPathEffect;

public class DashedPathOverlay extends HHPathOverlay
{
	private static final String TAG = "DashedPathOverlay";
	private final PathEffect pathEffect;

	public DashedPathOverlay(DashedOverlayType type, float scaleFactor, float dashSpacing, int color)
	{
		super(color, scaleFactor);
		// A phase of 0 puts the first stamp at the path start, and ROTATE turns each stamp to
		// follow the path direction.
		pathEffect = new PathDashPathEffect(type.getPath(scaleFactor), dashSpacing, 0, PathDashPathEffect.Style.ROTATE);
		mPaint.setPathEffect(pathEffect);
	}

	public enum DashedOverlayType
	{
		TRIANGLE {
			@Override
			public Path getPath(float scale)
			{
				Path p = new Path();
				// Corners are (s/2,s/2), (s/2,-s/2) and (-s/2,0), so the tip points toward
				// negative x; scale 8 gives (4,4), (4,-4), (-4,0).
				p.moveTo(scale / 2, scale / 2);
				p.lineTo(scale / 2, -scale / 2);
				p.lineTo(-scale / 2, 0);
				p.close();
				return p;
			}
		},
		CIRCLE {
			@Override
			public Path getPath(float scale)
			{
				Path p = new Path();
				p.addCircle(0, 0, scale / 2, Path.Direction.CW);
				return p;
			}
		},
		LINE {
			@Override
			public Path getPath(float scale)
			{
				return SafeDashPathEffect.createSafeDashedPath(new float[]{}, 0, 4, null);
			}
		};

		public abstract Path getPath(float scale);
	}
}
