package go.hhGoMobile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import go.Seq;

import java.util.ArrayList;
import java.util.List;

import static io.hammerhead.navigator.services.strava.StravaErrorCodes.ERROR_INVALID_EFFORT;

/**
 * The RaceCoordinator: the rider against a competitor's effort [{"Lat","Lng","Time" s from its start,
 * "Distance" m}], by matching the rider's position onto the effort's path.
 */
final class RaceCoordinatorImpl implements Seq.Object {
    /** A rider further than this from the effort's path is off it: the projection fails. */
    private static final double OFF_PATH_M = 40;
    /** The race ends when the matched point is this near the effort's end. */
    private static final double END_M = 10;

    private final Seq.Ref ref = Seq.createRef(this);
    private final List<double[]> path = new ArrayList<>();
    private final List<Double> times = new ArrayList<>();
    private final double length;

    static GoStruct create(byte[] effort) {
        try {
            RaceCoordinatorImpl coordinator = new RaceCoordinatorImpl(effort);
            // Two points with no distance between them give a length of 0, which would divide the
            // progress percent by zero; such efforts are rejected here.
            if (coordinator.path.size() >= 2 && coordinator.length > 0) {
                return new GoStruct("ris", coordinator, GoStruct.OK, "");
            }
        } catch (RuntimeException e) {
            // A missing key or an element that is not an object throws a RuntimeException from
            // Gson, which is reported as an invalid effort.
            return GoStruct.failed("ris", ERROR_INVALID_EFFORT, "invalid effort: " + e.getMessage());
        }
        return GoStruct.failed("ris", ERROR_INVALID_EFFORT, "an effort needs at least two distinct points");
    }

    private RaceCoordinatorImpl(byte[] effort) {
        for (JsonElement e : Geo.json(effort)) {
            JsonObject o = e.getAsJsonObject();
            path.add(new double[] {o.get("Lat").getAsDouble(), o.get("Lng").getAsDouble()});
            times.add(o.get("Time").getAsDouble());
        }
        length = Geo.length(path);
    }

    @Override
    public Seq.Ref ref() {
        return ref;
    }

    @Override
    public void call(int code, Seq in, Seq out) {
        // 0x0c is the only method code; any other code throws.
        if (code != 0x0c) throw new IllegalArgumentException("unknown RaceCoordinator code " + code);
        out.writeRef(currentTimeDiff(GoStruct.of(in.readRef()), GoStruct.of(in.readRef())).ref());
    }

    /**
     * current and previous are EffortValues {Lat, Lng, Time s since the race start, Distance m ridden}; previous
     * is the last matched one. The rider is matched on the path within the distances ridden (with some slack
     * for GPS). Diff is the effort's time at that point less the rider's: positive when the rider is ahead.
     */
    private GoStruct currentTimeDiff(GoStruct current, GoStruct previous) {
        double ridden = current.f(3);
        // Slack grows with the distance ridden. With 900 m before and 1000 m now, the slack is 150
        // m, so the search covers 750 to 1150 m of the path.
        double slack = 50 + 0.1 * ridden;
        // As used below, m holds the matched point (m[0], m[1]), its distance off the path, the
        // index of the segment's first point, the distance along the path, and the fraction into
        // that segment.
        double[] m = Geo.nearest(new double[] {current.f(0), current.f(1)}, path, previous.f(3) - slack, ridden + slack);
        if (m == null || m[2] > OFF_PATH_M) {
            // The last flag is set only here, when there is no match. With no match at all the
            // distance is Double.MAX_VALUE.
            return new GoStruct("ffrffbb", 0.0, 0.0, null, m == null ? Double.MAX_VALUE : m[2], 0.0, false, true);
        }
        int i = (int) m[3];
        // Interpolated between the two points of the segment: times 30 s and 40 s at fraction 0.25
        // give 32.5 s. i is a segment start, so i + 1 is a valid index.
        double effortTime = times.get(i) + m[5] * (times.get(i + 1) - times.get(i));
        double diff = effortTime - current.f(2);
        // The percent is taken against the effort's time and is 0 at time 0. Progress is 100 *
        // distance along the path / length. The race is finished within END_M of the end.
        return new GoStruct("ffrffbb", diff, effortTime > 0 ? 100 * diff / effortTime : 0.0, new GoStruct("ff", m[0], m[1]),
                m[2], 100 * m[4] / length, length - m[4] <= END_M, false);
    }
}
