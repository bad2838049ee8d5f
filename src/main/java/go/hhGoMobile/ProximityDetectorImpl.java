package go.hhGoMobile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import go.Seq;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static io.hammerhead.navigator.services.strava.StravaErrorCodes.ERROR_EMPTY_LOCATIONS_LIST;
import static io.hammerhead.navigator.services.strava.StravaErrorCodes.ERROR_INVALID_EFFORT;
import static io.hammerhead.navigator.services.strava.StravaErrorCodes.ERROR_METHOD_NOT_IMPLEMENTED;
import static io.hammerhead.navigator.services.strava.StravaErrorCodes.ERROR_STRAVA_API;

/**
 * The ProximityDetector: where the rider is against the starts of the segments set (SetSegments) and whether a
 * step of the rider starts one of the candidate efforts (SetEffortSubstrings). Distances are in metres.
 */
final class ProximityDetectorImpl implements Seq.Object {
    static final String ALGO_COMMIT = "hhGoMobile-java-1";
    private static final double KM_PER_DEGREE = 111.32;

    private final Seq.Ref ref = Seq.createRef(this);
    private final double closeThresholdBound;
    private final double maxStartDiff;
    private final Map<Long, double[]> segmentStarts = new LinkedHashMap<>();
    private final Map<Long, List<double[]>> effortStarts = new LinkedHashMap<>();

    /** pathUpdateMod and loseThreshold are part of the signature; this algorithm does not use them. */
    static GoStruct create(double closeThresholdBound, long pathUpdateMod, double maxStartDiff, double loseThreshold) {
        return new GoStruct("riss", new ProximityDetectorImpl(closeThresholdBound, maxStartDiff), GoStruct.OK, "", ALGO_COMMIT);
    }

    private ProximityDetectorImpl(double closeThresholdBound, double maxStartDiff) {
        this.closeThresholdBound = closeThresholdBound;
        this.maxStartDiff = maxStartDiff;
    }

    @Override
    public Seq.Ref ref() {
        return ref;
    }

    @Override
    public synchronized void call(int code, Seq in, Seq out) {
        GoStruct result;
        switch (code >> 8) {
            case 0: result = closestSegments(GoStruct.of(in.readRef()), in.readFloat64()); break;
            case 1: segmentStarts.clear(); return;
            case 2: result = isSegmentEntered(GoStruct.of(in.readRef()), GoStruct.of(in.readRef())); break;
            case 3: result = GoStruct.failed("yis", ERROR_METHOD_NOT_IMPLEMENTED, "SegmentsAround is not implemented"); break;
            case 4: result = segmentsWithin(GoStruct.of(in.readRef()), in.readByteArray(), in.readFloat64()); break;
            case 5: result = setEffortSubstrings(in.readByteArray()); break;
            case 6: result = setSegments(in.readByteArray()); break;
            default: throw new IllegalArgumentException("unknown ProximityDetector code " + code);
        }
        out.writeRef(result.ref());
    }

    private static double[] point(GoStruct p) {
        return new double[] {p.f(0), p.f(1)};
    }

    /** [{"StartLocation":[lat,lng],"ID":id}] replaces the segments. */
    private GoStruct setSegments(byte[] json) {
        try {
            Map<Long, double[]> starts = new LinkedHashMap<>();
            for (JsonElement e : Geo.json(json)) {
                JsonArray start = e.getAsJsonObject().getAsJsonArray("StartLocation");
                starts.put(e.getAsJsonObject().get("ID").getAsLong(), new double[] {start.get(0).getAsDouble(), start.get(1).getAsDouble()});
            }
            segmentStarts.clear();
            segmentStarts.putAll(starts);
            return new GoStruct("is", GoStruct.OK, "");
        } catch (RuntimeException e) {
            return GoStruct.failed("is", ERROR_STRAVA_API, "invalid segments: " + e.getMessage());
        }
    }

    /** [{"EffortId":id,"Effort":[{"Lat","Lng",..},..],..}] replaces the candidate effort starts. */
    private GoStruct setEffortSubstrings(byte[] json) {
        try {
            Map<Long, List<double[]>> starts = new LinkedHashMap<>();
            for (JsonElement e : Geo.json(json)) {
                JsonObject effort = e.getAsJsonObject();
                starts.put(effort.get("EffortId").getAsLong(), Geo.points(effort.get("Effort").toString().getBytes(StandardCharsets.UTF_8)));
            }
            effortStarts.clear();
            effortStarts.putAll(starts);
            return new GoStruct("is", GoStruct.OK, "");
        } catch (RuntimeException e) {
            return GoStruct.failed("is", ERROR_INVALID_EFFORT, "invalid efforts: " + e.getMessage());
        }
    }

    /** Every segment's start distance, nearest first; in proximity when the nearest, less the accuracy, is within the bound. */
    private GoStruct closestSegments(GoStruct location, double accuracy) {
        if (segmentStarts.isEmpty()) {
            return GoStruct.failed("byis", ERROR_EMPTY_LOCATIONS_LIST, "no segments set");
        }
        double[] p = point(location);
        List<Object[]> distances = new ArrayList<>();
        for (Map.Entry<Long, double[]> s : segmentStarts.entrySet()) {
            distances.add(new Object[] {s.getKey(), Geo.distance(p, s.getValue())});
        }
        Collections.sort(distances, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare((Double) a[1], (Double) b[1]);
            }
        });
        JsonArray json = new JsonArray();
        for (Object[] d : distances) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", (Long) d[0]);
            o.addProperty("Distance", (Double) d[1]);
            json.add(o);
        }
        boolean inProximity = (Double) distances.get(0)[1] - accuracy <= closeThresholdBound;
        return new GoStruct("byis", inProximity, json.toString().getBytes(StandardCharsets.UTF_8), GoStruct.OK, "");
    }

    /**
     * Entered when the step passes within maxStartDiff of an effort's first point, heading the way the effort
     * goes, and ends past that point. ID is the effort id of the nearest such start.
     */
    private GoStruct isSegmentEntered(GoStruct previous, GoStruct current) {
        double[] from = point(previous);
        double[] to = point(current);
        long entered = 0;
        double nearest = Double.MAX_VALUE;
        for (Map.Entry<Long, List<double[]>> e : effortStarts.entrySet()) {
            List<double[]> effort = e.getValue();
            if (effort.size() < 2) continue;
            double[] start = effort.get(0);
            double[] way = Geo.xy(start, effort.get(effort.size() - 1));
            double[] a = Geo.xy(start, from);
            double[] b = Geo.xy(start, to);
            double d = Geo.nearest(start, Arrays.asList(from, to))[2];
            boolean sameWay = (b[0] - a[0]) * way[0] + (b[1] - a[1]) * way[1] > 0;
            boolean past = b[0] * way[0] + b[1] * way[1] >= 0;
            if (d <= maxStartDiff && sameWay && past && d < nearest) {
                nearest = d;
                entered = e.getKey();
            }
        }
        return new GoStruct("biis", nearest != Double.MAX_VALUE, entered, GoStruct.OK, "");
    }

    /** Ids of [{"ID":id,"Bbox":{"North","East","South","West"}}] whose box meets bounds widened by radius km. */
    private GoStruct segmentsWithin(GoStruct bounds, byte[] json, double radius) {
        try {
            double dLat = radius / KM_PER_DEGREE;
            double dLng = radius / (KM_PER_DEGREE * Math.cos(Math.toRadians((bounds.f(1) + bounds.f(3)) / 2)));
            JsonArray ids = new JsonArray();
            for (JsonElement e : Geo.json(json)) {
                JsonObject box = e.getAsJsonObject().getAsJsonObject("Bbox");
                if (box.get("West").getAsDouble() <= bounds.f(2) + dLng && bounds.f(0) - dLng <= box.get("East").getAsDouble()
                        && box.get("South").getAsDouble() <= bounds.f(3) + dLat && bounds.f(1) - dLat <= box.get("North").getAsDouble()) {
                    ids.add(e.getAsJsonObject().get("ID"));
                }
            }
            return new GoStruct("yis", ids.toString().getBytes(StandardCharsets.UTF_8), GoStruct.OK, "");
        } catch (RuntimeException e) {
            return GoStruct.failed("yis", ERROR_STRAVA_API, "invalid segment boxes: " + e.getMessage());
        }
    }
}
