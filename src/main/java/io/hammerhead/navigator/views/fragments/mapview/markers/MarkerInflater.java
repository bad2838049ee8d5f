/*
 * Produces the images used for map markers and the user location. Start and end waypoints take a
 * resource. Waypoints in between get a small inflated layout showing their index, rendered to a
 * bitmap and cached per index. The translucent circle drawable is built once and reused, while the
 * user location bitmaps are redrawn from resources on every call.
 */
package io.hammerhead.navigator.views.fragments.mapview.markers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.WaypointPosition;

import java.util.HashMap;
import java.util.Map;

public class MarkerInflater {
    private final Context context;
    private final LayoutInflater layoutInflater;

    /**
     * Built on the first call to getTranslucentDrawable and returned unchanged afterwards, so
     * width, color and alpha passed in later calls have no effect.
     */
    private BitmapDrawable transparentDrawable;

    // Map of the marker index -> Custom drawables
    private Map<Integer, Drawable> inBetweenMarkerDrawables;

    public MarkerInflater(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        // Keyed by waypoint index, so two in-between markers with the same index share one
        // drawable.
        this.inBetweenMarkerDrawables = new HashMap<Integer, Drawable>();
    }


    public Drawable getTranslucentDrawable(int width, int color, int alpha) {
        if (transparentDrawable != null) {
            return transparentDrawable;
        }
        Bitmap bitmap = getTransparentBitmap(width, color, alpha);
        this.transparentDrawable = new BitmapDrawable(context.getResources(), bitmap);
        return transparentDrawable;
    }

    /**
     * Draws a filled circle touching all four edges of a square width-by-width bitmap. Alpha is
     * set after the color, so it replaces the color's own alpha; width 40 with alpha 128 gives a
     * 40x40 bitmap holding a half-opaque disc.
     */
    public Bitmap getTransparentBitmap(int width, int color, int alpha) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(color);
        oval.getPaint().setAlpha(alpha);
        oval.setBounds(0, 0, width, width);
        oval.draw(canvas);

        return bitmap;
    }

    public Drawable getMarkerDrawable(MarkerMetadata markerMetadata, boolean postRide) {
        Drawable markerDrawable;

        // Start and end waypoints use fixed resources from their WaypointPosition, with a separate
        // post-ride variant, and are not cached here.
        if (markerMetadata.getWaypointPosition() == WaypointPosition.START ||
            markerMetadata.getWaypointPosition() == WaypointPosition.END) {

            if (postRide) {
                markerDrawable = context.getResources().getDrawable(
                    markerMetadata.getWaypointPosition().getPostRideMarkerResource());
            } else {
                markerDrawable = context.getResources().getDrawable(
                    markerMetadata.getWaypointPosition().getMarkerResource());
            }
        } else {
            Drawable cachedDrawable = inBetweenMarkerDrawables.get(markerMetadata.getIndex());
            // Post-ride drawables are always rebuilt, and the result is stored under the index
            // like any other, replacing the entry already there.
            if (cachedDrawable == null || postRide) {
                View markerView = layoutInflater.inflate(R.layout.view_marker, null);
                TextView markerTextView = (TextView) markerView.findViewById(R.id.markerText);
                ImageView imageView = (ImageView) markerView.findViewById(R.id.markerImage);
                if (postRide) {
                    Drawable markerSymbolDrawable = context.getResources().getDrawable(R.drawable.ic_postridewaypoint);
                    imageView.setBackground(markerSymbolDrawable);
                }

                markerTextView.setText(String.valueOf(markerMetadata.getIndex()));

                markerView.setDrawingCacheEnabled(true);
                // Measuring with UNSPECIFIED lets the view take its natural size. Layout has to
                // run before buildDrawingCache, or the view would have no size to draw.
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(),
                    markerView.getMeasuredHeight());
                markerView.buildDrawingCache(false);

                markerDrawable = new BitmapDrawable(context.getResources(), markerView.getDrawingCache());
                inBetweenMarkerDrawables.put(markerMetadata.getIndex(), markerDrawable);
            } else {
                markerDrawable = cachedDrawable;
            }
        }

        return markerDrawable;
    }

    public Bitmap getUserLocationBitmap() {
        Drawable myLocationDrawable = context.getResources().getDrawable(R.drawable.ic_user_location);
        // The bitmap matches the drawable's intrinsic size, and the drawable fills all of it.
        Bitmap myLocationBitmap = Bitmap.createBitmap(myLocationDrawable.getIntrinsicWidth(),
            myLocationDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas myLocationDrawCanvas = new Canvas(myLocationBitmap);
        myLocationDrawable.setBounds(0, 0, myLocationDrawCanvas.getWidth(),
            myLocationDrawCanvas.getHeight());
        myLocationDrawable.draw(myLocationDrawCanvas);
        return myLocationBitmap;
    }

    public Bitmap getUserLocationMovementBitmap() {
        // getDimension returns pixels, and the cast drops any fraction.
        int centeringValue = (int) context.getResources().getDimension(R.dimen.user_location_moving_center_offset);
        Drawable myLocationMovingDrawable = context.getResources().getDrawable(R.drawable.ic_user_location_moving);
        // The bitmap is taller than the drawable by the offset, and the drawable is drawn at the
        // top, leaving an empty strip below. A 48 px drawable with a 16 px offset gives a 64 px
        // bitmap whose center sits at row 32 instead of 24.
        Bitmap myLocationBitmap = Bitmap.createBitmap(myLocationMovingDrawable.getIntrinsicWidth(),
            myLocationMovingDrawable.getIntrinsicHeight() + centeringValue, Bitmap.Config.ARGB_8888);
        Canvas myLocationDrawCanvas = new Canvas(myLocationBitmap);
        myLocationMovingDrawable.setBounds(0, 0, myLocationDrawCanvas.getWidth(), myLocationMovingDrawable.getIntrinsicHeight());
        myLocationMovingDrawable.draw(myLocationDrawCanvas);
        return myLocationBitmap;
    }
}
