package go.hhGoMobile;

import go.Seq;

import java.util.List;
import java.util.Locale;

/**
 * The package functions of hhGoMobile, by call code (see HhGoMobile.CALL_*). Each answers one ref to its result
 * struct. Geometry and GPX results carry Err: empty on success, else what went wrong.
 */
public final class GoFunctions {
    private GoFunctions() {
    }

    public static void call(int code, Seq in, Seq out) {
        out.writeRef(run(code, in).ref());
    }

    private static GoStruct line(List<double[]> points) {
        return new GoStruct("y", (Object) Geo.pointsJson(points));
    }

    private static GoStruct arg(Seq in) {
        return GoStruct.of(in.readRef());
    }

    private static Seq.Object run(int code, Seq in) {
        switch (code) {
            case 1: return GoStruct.failed("rs", 0, "Along is not implemented");
            case 3: {
                String polyline = in.readString();
                try {
                    return new GoStruct("rs", line(Geo.decodePolyline(polyline)), "");
                } catch (IllegalArgumentException e) {
                    return GoStruct.failed("rs", 0, e.getMessage());
                }
            }
            case 4: {
                GoStruct line = arg(in);
                try {
                    return new GoStruct("ss", Geo.encodePolyline(Geo.points(line.y(0))), "");
                } catch (RuntimeException e) {
                    return GoStruct.failed("ss", 0, "invalid line: " + e);
                }
            }
            case 5: {
                GoStruct points = arg(in);
                try {
                    return new GoStruct("ys", Geo.exportGpx(points.y(0)), "");
                } catch (RuntimeException e) {
                    return GoStruct.failed("ys", 0, "invalid points: " + e);
                }
            }
            case 10: return DeviceCommands.raceDeviated(true);
            case 11: return DeviceCommands.raceLost(true);
            case 12: return DeviceCommands.raceWon(true);
            case 13: return DeviceCommands.raceDeviated(false);
            case 14: return DeviceCommands.raceLost(false);
            case 15: return DeviceCommands.raceStart();
            case 16: return DeviceCommands.raceStop();
            case 17: return DeviceCommands.raceWon(false);
            case 18: {
                GoStruct a = arg(in);
                GoStruct b = arg(in);
                try {
                    return new GoStruct("ys", Geo.linesJson(Geo.diff(Geo.points(a.y(0)), Geo.points(b.y(0)))), "");
                } catch (RuntimeException e) {
                    return GoStruct.failed("ys", 0, "invalid line: " + e);
                }
            }
            case 19: return GoStruct.failed("fs", 0, "LineDiffPercentage is not implemented");
            case 20: return DeviceCommands.maneuver(arg(in), in.readInt());
            case 21: return new GoStruct("ffff", in.readFloat64(), in.readFloat64(), in.readFloat64(), in.readFloat64());
            case 22: return new DatabaseServiceImpl();
            case 23: return new GoStruct("ffff", in.readFloat64(), in.readFloat64(), in.readFloat64(), in.readFloat64());
            case 24: return new GoStruct("y", (Object) in.readByteArray());
            case 25: return new GoStruct("y", (Object) in.readByteArray());
            case 26: return new GoStruct("ffs", in.readFloat64(), in.readFloat64(), in.readString());
            case 27: return new GoStruct("ff", in.readFloat64(), in.readFloat64());
            case 28: return ProximityDetectorImpl.create(in.readFloat64(), in.readInt(), in.readFloat64(), in.readFloat64());
            case 29: return RaceCoordinatorImpl.create(in.readByteArray());
            case 30: return new RouteShareServiceImpl();
            case 31: return StravaServiceImpl.create(in.readString(), in.readInt64());
            case 32: {
                GoStruct a = arg(in);
                GoStruct b = arg(in);
                boolean overlap = a.f(0) <= b.f(2) && b.f(0) <= a.f(2) && a.f(1) <= b.f(3) && b.f(1) <= a.f(3);
                return new GoStruct("bs", overlap, "");
            }
            case 33: {
                byte[] gpx = in.readByteArray();
                try {
                    return new GoStruct("rs", line(Geo.parseGpx(gpx)), "");
                } catch (Exception e) {
                    return GoStruct.failed("rs", 0, "invalid GPX: " + e);
                }
            }
            case 34: return pointOnLine(arg(in), arg(in), in.readString());
            case 35: return DeviceCommands.distancePercentage(in.readFloat64());
            case 36: return DeviceCommands.effortPercentage(in.readFloat64(), in.readFloat64());
            case 37: return DeviceCommands.timeDiff(in.readFloat64());
            default: throw new UnsupportedOperationException("hhGoMobile function " + code + " is not implemented");
        }
    }

    /** The point of line nearest to point, its distance in units (km, m, mi, deg, rad) and its segment index. */
    private static GoStruct pointOnLine(GoStruct point, GoStruct line, String units) {
        double radius;
        switch (units.toLowerCase(Locale.US)) {
            case "km": case "kilometers": case "kilometres": radius = Geo.EARTH_RADIUS_M / 1000; break;
            case "m": case "meters": case "metres": radius = Geo.EARTH_RADIUS_M; break;
            case "mi": case "miles": radius = Geo.EARTH_RADIUS_M / 1609.344; break;
            case "deg": case "degrees": radius = Math.toDegrees(1); break;
            case "rad": case "radians": radius = 1; break;
            default: return GoStruct.failed("rfis", 0, "unknown units " + units);
        }
        try {
            double[] n = Geo.nearest(new double[] {point.f(0), point.f(1)}, Geo.points(line.y(0)));
            return new GoStruct("rfis", new GoStruct("ff", n[0], n[1]), n[2] / Geo.EARTH_RADIUS_M * radius, (long) n[3], "");
        } catch (RuntimeException e) {
            return GoStruct.failed("rfis", 0, "invalid line: " + e);
        }
    }
}
