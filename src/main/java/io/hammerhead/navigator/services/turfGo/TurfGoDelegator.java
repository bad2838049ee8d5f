package io.hammerhead.navigator.services.turfGo;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.utils.DataFormatterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the calls into the TurfGo native bindings.
 */

public class TurfGoDelegator {



    /**
     * @param locations locations to encode
     * @return polyline from locations
     */
    public String encodePolyline(List<Location> locations) {
        // The native side receives the points as JSON bytes built by getPointsByteArray, not as
        // Location objects.
        HhGoMobile.PolylineEncodeResult result = (HhGoMobile.EncodePolyline(HhGoMobile.NewLineString(getPointsByteArray(locations))));
        // A null or empty error string both mean success; any other text aborts the call with a
        // TurfGoException.
        if (result.getErr() != null && !result.getErr().isEmpty()) {
            throw new TurfGoException(result.getErr());
        }
        return result.getPolyline();
    }


    /**
     * @param encodedPolyline encoded polyline to decode
     * @return decoded locations
     */
    public List<Location> decodePolyline(String encodedPolyline) {
        HhGoMobile.LineStringResult result = HhGoMobile.DecodePolyline(encodedPolyline);
        if (result.getErr() != null && !result.getErr().isEmpty()) {
            throw new TurfGoException(result.getErr());
        }
        // The returned line string holds its points as JSON bytes, so they go through the same
        // Gson parsing as getLocations.
        return getLocations(result.getLineString().getPoints());
    }

    /**
     * Finds the closest point in a line to the given point.
     *
     * @param pointLocation Point in the line
     * @param lineStringPayload LineString in bytes
     */
    public HhGoMobile.PointOnLineResult pointOnLine(Location pointLocation, byte[] lineStringPayload) {
        HhGoMobile.Point point = HhGoMobile.NewPoint(pointLocation.getLatitude(), pointLocation.getLongitude());
        HhGoMobile.LineString lineString = HhGoMobile.NewLineString(lineStringPayload);
        // Distances in the result are requested in kilometres; callers reading the distance must
        // treat it as km.
        return HhGoMobile.PointOnLine(point, lineString, "km");
    }

    /**
     * @param lineStringPayLoadA lineString payload A in bytes
     * @param lineStringPayLoadB lineString payload B in bytes
     * @return Returns List of lines that make up LineString A after removing portions it shares with LineString B.
     */
    public List<List<Location>> lineDiff(byte[] lineStringPayLoadA, byte[] lineStringPayLoadB) {
        // Order matters: B is what gets removed from A, so swapping the arguments gives a
        // different result.
        HhGoMobile.LineStringArrayResult result = HhGoMobile.LineDiff(HhGoMobile.NewLineString(lineStringPayLoadA), HhGoMobile.NewLineString(lineStringPayLoadB));
        if (result.getErr() != null && !result.getErr().isEmpty()) {
            throw new TurfGoException(result.getErr());
        }
        return decodeLineStringArrayResult(result);
    }

    /**
     * @param locations Locations to encode
     * @return JSON serialized points to byte [], should be in the format of {Lat: 1, Lng: 2}
     */
    public byte[] getPointsByteArray(List<Location> locations) {
        List<TurfGoTypes.Point> pointArray = new ArrayList<>();
        for (Location location : locations) {
            pointArray.add(new TurfGoTypes.Point(location.getLatitude(), location.getLongitude()));
        }
        // The adapter writes the capitalised keys Lat and Lng; default Gson field names would be
        // lowercase and would not match.
        Gson gson = new GsonBuilder().registerTypeAdapter(TurfGoTypes.Point.class, new TurfGoTypes.PointTypeAdapter()).create();
        // getBytes uses the platform default charset; the JSON here holds only numbers, brackets,
        // commas and ASCII key names.
        return gson.toJson(pointArray).getBytes();
    }

    /**
     * @param result result to decode
     * @return Decodes points in bytes to lists of locations.
     */
    public List<List<Location>> decodeLineStringArrayResult(HhGoMobile.LineStringArrayResult result) {
        byte[] lineStringBytes = result.getLineStrings();
        String lineStringPayload = new String(lineStringBytes);

        // Each element carries its points as a Base64 string, which LineStringTypeAdapter decodes
        // back into JSON bytes.
        List<TurfGoTypes.LineString> lineStrings = getGson().fromJson(lineStringPayload, new TypeToken<List<TurfGoTypes.LineString>>() {
        }.getType());
        List<List<Location>> lineArray = new ArrayList<>();
        // An empty array gives an empty outer list; a null payload would make fromJson return null
        // and this loop throw.
        for (TurfGoTypes.LineString line : lineStrings) {
            lineArray.add(getLocations(line.points));
        }
        return lineArray;
    }

    /**
     * Overlap checks if two bounding boxes overlap.
     *
     * @param bboxA BoundingBox A
     * @param bboxB BoundingBox B
     * @return returns whether bboxes overlap
     */
    public boolean overlap(BoundingBox bboxA, BoundingBox bboxB) {
        // NewBbox takes west, south, east, north in that order; mixing them up silently changes
        // the overlap test.
        HhGoMobile.BoolResult result = HhGoMobile.Overlap(HhGoMobile.NewBbox(bboxA.getWest(), bboxA.getSouth(), bboxA.getEast(), bboxA.getNorth()), HhGoMobile.NewBbox(bboxB.getWest(), bboxB.getSouth(), bboxB.getEast(), bboxB.getNorth()));
        if (result.getErr() != null && !result.getErr().isEmpty()) {
            throw new TurfGoException(result.getErr());
        }
        return result.getValue();
    }

    /**
     * @param pointBytes bytes to use to deserialize to locations
     * @return list of locations deserialized from bytes
     */
    @NonNull
    public List<Location> getLocations(byte[] pointBytes) {
        Gson gson = getGson();
        String pointString = new String(pointBytes);
        // Expects a JSON array of objects with Lat and Lng keys, for example [{"Lat":1,"Lng":2}].
        List<TurfGoTypes.Point> pointArray = (gson.fromJson(pointString, new TypeToken<List<TurfGoTypes.Point>>() {
        }.getType()));
        List<Location> locations = new ArrayList<>();
        for (TurfGoTypes.Point point : pointArray) {
            // The provider is left empty because these points come from decoded data rather than a
            // location source.
            Location location = new Location("");
            location.setLatitude(point.lat);
            location.setLongitude(point.lng);
            locations.add(location);
        }
        return locations;
    }

    /**
     * A new Gson is built on every call, so there is no shared instance to keep thread safe.
     */
    @NonNull
    private Gson getGson() {
        return new GsonBuilder().registerTypeAdapter(TurfGoTypes.LineString.class, new TurfGoTypes.LineStringTypeAdapter()).registerTypeAdapter(TurfGoTypes.Point.class, new TurfGoTypes.PointTypeAdapter()).create();
    }

    /**
     * @param locations Locations to encode
     * @return JSON serialized points to byte []; points should be of format {Lat: 1, Lng: 2, Time: "3"}
     */
    public byte[] getStravaPointsByteArray(List<Location> locations) {
        List<TurfGoTypes.StravaPoint> pointArray = new ArrayList<>();
        for (Location location : locations) {
            // The time is written as a formatted string rather than the millisecond value Location
            // holds.
            pointArray.add(new TurfGoTypes.StravaPoint(location.getLatitude(), location.getLongitude(), DataFormatterUtil.getStravaTimeFormat(location.getTime())));
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(TurfGoTypes.StravaPoint.class, new TurfGoTypes.StravaPointTypeAdapter()).create();
        return gson.toJson(pointArray).getBytes();
    }
}
