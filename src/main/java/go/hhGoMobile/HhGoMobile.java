package go.hhGoMobile;

import go.Seq;

import java.util.Arrays;

/**
 * Static entry points into the Go package "hhGoMobile". Every method packs its arguments into a
 * Seq, sends it under DESCRIPTOR with a call code, and wraps the single returned reference in a
 * proxy. The instance can never be created; it only serves as a namespace.
 */
public abstract class HhGoMobile {
	private HhGoMobile() {}
	/**
	 * These call codes pick the function on the Go side, so each value must stay paired with the
	 * same function there. Renumbering or reordering them on one side alone sends a call to the
	 * wrong function.
	 */
	private static final int CALL_Along = 1;
	private static final int CALL_BlinkLedCommand = 2;
	private static final int CALL_DecodePolyline = 3;
	private static final int CALL_EncodePolyline = 4;
	private static final int CALL_ExportGPX = 5;
	private static final int CALL_ExtendBbox = 6;
	private static final int CALL_GetDefalultHomeButtonCommand = 7;
	private static final int CALL_GetGpsCommand = 8;
	private static final int CALL_GetNetworkCommand = 9;
	private static final int CALL_GetStravaOnboardingRaceDeviatedCommandByte = 10;
	private static final int CALL_GetStravaOnboardingRaceLostCommandByte = 11;
	private static final int CALL_GetStravaOnboardingRaceWonCommandByte = 12;
	private static final int CALL_GetStravaRaceDeviatedCommandByte = 13;
	private static final int CALL_GetStravaRaceLostCommandByte = 14;
	private static final int CALL_GetStravaRaceStartAnimationCommandByte = 15;
	private static final int CALL_GetStravaRaceStopAnimationCommandByte = 16;
	private static final int CALL_GetStravaRaceWonCommandByte = 17;
	private static final int CALL_LineDiff = 18;
	private static final int CALL_LineDiffPercentage = 19;
	private static final int CALL_ManeuverToCommand = 20;
	private static final int CALL_NewBbox = 21;
	private static final int CALL_NewDatabaseService = 22;
	private static final int CALL_NewEffortValue = 23;
	private static final int CALL_NewGPXLineString = 24;
	private static final int CALL_NewLineString = 25;
	private static final int CALL_NewManeuver = 26;
	private static final int CALL_NewPoint = 27;
	private static final int CALL_NewProximityDetector = 28;
	private static final int CALL_NewRaceCoordinator = 29;
	private static final int CALL_NewRouteShareService = 30;
	private static final int CALL_NewStravaService = 31;
	private static final int CALL_Overlap = 32;
	private static final int CALL_ParseGPX = 33;
	private static final int CALL_PointOnLine = 34;
	private static final int CALL_StravaDistancePercentageToCommand = 35;
	private static final int CALL_StravaEffortPercentageToCommand = 36;
	private static final int CALL_StravaTimeDiffToCommand = 37;
	/**
	 * Package descriptor used for every static call. It must match the name the Go side registers.
	 */
	private static final String DESCRIPTOR = "hhGoMobile";
	/**
	 * Error codes exposed as constants. Two pairs share a value (101 and 102), so a code alone
	 * identifies the error only within the service that returned it.
	 */
	public static final long DatabaseWrapperError = 102;
	public static final long ErrorStravaWrapper = 101;
	public static final long RouteShareIdConversionError = 102;
	public static final long RouteShareWrapperError = 101;
	
	/**
	 * The Seq write order (line, distance, OnBehalfOf) must match the order in which the Go side
	 * reads arguments. Swapping two writes of different types corrupts the whole message.
	 */
	public static PointResult Along(LineString line, double distance, String OnBehalfOf) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		// line.ref() is dereferenced here, so a null line throws before anything is sent.
		__in.writeRef(line.ref());
		__in.writeFloat64(distance);
		__in.writeString(OnBehalfOf);
		// Blocks until the Go side has filled __out. The reply is a reference to a result object
		// rather than a plain value.
		Seq.send(DESCRIPTOR, CALL_Along, __in, __out);
		PointResult __res = new PointResult(__out.readRef());
		return __res;
	}
	public static DeviceCommand BlinkLedCommand(long count, String first, String second) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		// The long is written with writeInt, while NewStravaService writes its athlete with
		// writeInt64. Each width has to match the Go parameter type for that function.
		__in.writeInt(count);
		__in.writeString(first);
		__in.writeString(second);
		Seq.send(DESCRIPTOR, CALL_BlinkLedCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static LineStringResult DecodePolyline(String polyline) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeString(polyline);
		Seq.send(DESCRIPTOR, CALL_DecodePolyline, __in, __out);
		LineStringResult __res = new LineStringResult(__out.readRef());
		return __res;
	}
	public static PolylineEncodeResult EncodePolyline(LineString line) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(line.ref());
		Seq.send(DESCRIPTOR, CALL_EncodePolyline, __in, __out);
		PolylineEncodeResult __res = new PolylineEncodeResult(__out.readRef());
		return __res;
	}
	public static GpxResult ExportGPX(GPXLineBytes gpxBytes) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(gpxBytes.ref());
		Seq.send(DESCRIPTOR, CALL_ExportGPX, __in, __out);
		GpxResult __res = new GpxResult(__out.readRef());
		return __res;
	}
	/**
	 * Returns a new Bbox proxy rather than changing the one passed in.
	 */
	public static Bbox ExtendBbox(Bbox bbox, double delta) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(bbox.ref());
		__in.writeFloat64(delta);
		Seq.send(DESCRIPTOR, CALL_ExtendBbox, __in, __out);
		Bbox __res = new Bbox(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetDefalultHomeButtonCommand() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetDefalultHomeButtonCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetGpsCommand(boolean enabled) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeBool(enabled);
		Seq.send(DESCRIPTOR, CALL_GetGpsCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetNetworkCommand(double value) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(value);
		Seq.send(DESCRIPTOR, CALL_GetNetworkCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaOnboardingRaceDeviatedCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaOnboardingRaceDeviatedCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaOnboardingRaceLostCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaOnboardingRaceLostCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaOnboardingRaceWonCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaOnboardingRaceWonCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaRaceDeviatedCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceDeviatedCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaRaceLostCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceLostCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaRaceStartAnimationCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceStartAnimationCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaRaceStopAnimationCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceStopAnimationCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand GetStravaRaceWonCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceWonCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static LineStringArrayResult LineDiff(LineString routeLine, LineString maneuverGuidanceLine) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(routeLine.ref());
		__in.writeRef(maneuverGuidanceLine.ref());
		Seq.send(DESCRIPTOR, CALL_LineDiff, __in, __out);
		LineStringArrayResult __res = new LineStringArrayResult(__out.readRef());
		return __res;
	}
	public static FloatResult LineDiffPercentage(LineString routeLine, LineString maneuverGuidanceLine) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(routeLine.ref());
		__in.writeRef(maneuverGuidanceLine.ref());
		Seq.send(DESCRIPTOR, CALL_LineDiffPercentage, __in, __out);
		FloatResult __res = new FloatResult(__out.readRef());
		return __res;
	}
	public static DeviceCommand ManeuverToCommand(Maneuver maneuver, long distance) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(maneuver.ref());
		__in.writeInt(distance);
		Seq.send(DESCRIPTOR, CALL_ManeuverToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * The four coordinates are written in the order minx, miny, maxx, maxy. Callers must pass them
	 * in that order, because the Go side reads them positionally.
	 */
	public static Bbox NewBbox(double minx, double miny, double maxx, double maxy) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(minx);
		__in.writeFloat64(miny);
		__in.writeFloat64(maxx);
		__in.writeFloat64(maxy);
		Seq.send(DESCRIPTOR, CALL_NewBbox, __in, __out);
		Bbox __res = new Bbox(__out.readRef());
		return __res;
	}
	public static DatabaseService NewDatabaseService() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_NewDatabaseService, __in, __out);
		DatabaseService __res = new DatabaseService(__out.readRef());
		return __res;
	}
	public static EffortValue NewEffortValue(double ElapsedTime, double MovingTime, double Distance, double AvgPower) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(ElapsedTime);
		__in.writeFloat64(MovingTime);
		__in.writeFloat64(Distance);
		__in.writeFloat64(AvgPower);
		Seq.send(DESCRIPTOR, CALL_NewEffortValue, __in, __out);
		EffortValue __res = new EffortValue(__out.readRef());
		return __res;
	}
	/**
	 * The byte array is copied into the message by writeByteArray. Changes made to Blob after the
	 * call do not reach the Go object.
	 */
	public static GPXLineBytes NewGPXLineString(byte[] Blob) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(Blob);
		Seq.send(DESCRIPTOR, CALL_NewGPXLineString, __in, __out);
		GPXLineBytes __res = new GPXLineBytes(__out.readRef());
		return __res;
	}
	public static LineString NewLineString(byte[] Blob) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(Blob);
		Seq.send(DESCRIPTOR, CALL_NewLineString, __in, __out);
		LineString __res = new LineString(__out.readRef());
		return __res;
	}
	/**
	 * Longitude is written before latitude, the reverse of the common "lat, lon" order.
	 */
	public static Maneuver NewManeuver(double lon, double lat, String direction) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(lon);
		__in.writeFloat64(lat);
		__in.writeString(direction);
		Seq.send(DESCRIPTOR, CALL_NewManeuver, __in, __out);
		Maneuver __res = new Maneuver(__out.readRef());
		return __res;
	}
	public static Point NewPoint(double x, double y) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(x);
		__in.writeFloat64(y);
		Seq.send(DESCRIPTOR, CALL_NewPoint, __in, __out);
		Point __res = new Point(__out.readRef());
		return __res;
	}
	/**
	 * The mixed writes (float64, int, float64, float64) must keep this exact sequence to line up
	 * with the Go signature.
	 */
	public static NewProximityDetectorResult NewProximityDetector(double distance, long count, double x, double y) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(distance);
		__in.writeInt(count);
		__in.writeFloat64(x);
		__in.writeFloat64(y);
		Seq.send(DESCRIPTOR, CALL_NewProximityDetector, __in, __out);
		NewProximityDetectorResult __res = new NewProximityDetectorResult(__out.readRef());
		return __res;
	}
	public static NewRaceCoordinatorResult NewRaceCoordinator(byte[] raceFile) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(raceFile);
		Seq.send(DESCRIPTOR, CALL_NewRaceCoordinator, __in, __out);
		NewRaceCoordinatorResult __res = new NewRaceCoordinatorResult(__out.readRef());
		return __res;
	}
	public static RouteShareService NewRouteShareService() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_NewRouteShareService, __in, __out);
		RouteShareService __res = new RouteShareService(__out.readRef());
		return __res;
	}
	public static NewStravaServiceResult NewStravaService(String username, long athlete) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeString(username);
		// Written as a 64-bit value, unlike the other long parameters in this file that go through
		// writeInt.
		__in.writeInt64(athlete);
		Seq.send(DESCRIPTOR, CALL_NewStravaService, __in, __out);
		NewStravaServiceResult __res = new NewStravaServiceResult(__out.readRef());
		return __res;
	}
	public static BoolResult Overlap(Bbox first, Bbox second) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(first.ref());
		__in.writeRef(second.ref());
		Seq.send(DESCRIPTOR, CALL_Overlap, __in, __out);
		BoolResult __res = new BoolResult(__out.readRef());
		return __res;
	}
	public static LineStringResult ParseGPX(byte[] blob) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(blob);
		Seq.send(DESCRIPTOR, CALL_ParseGPX, __in, __out);
		LineStringResult __res = new LineStringResult(__out.readRef());
		return __res;
	}
	public static PointOnLineResult PointOnLine(Point point, LineString line, String OnBehalfOf) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(point.ref());
		__in.writeRef(line.ref());
		__in.writeString(OnBehalfOf);
		Seq.send(DESCRIPTOR, CALL_PointOnLine, __in, __out);
		PointOnLineResult __res = new PointOnLineResult(__out.readRef());
		return __res;
	}
	public static DeviceCommand StravaDistancePercentageToCommand(double percentage) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(percentage);
		Seq.send(DESCRIPTOR, CALL_StravaDistancePercentageToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand StravaEffortPercentageToCommand(double effortVal, double topFriendVal) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(effortVal);
		__in.writeFloat64(topFriendVal);
		Seq.send(DESCRIPTOR, CALL_StravaEffortPercentageToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	public static DeviceCommand StravaTimeDiffToCommand(double time) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(time);
		Seq.send(DESCRIPTOR, CALL_StravaTimeDiffToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	
	/**
	 * Proxy for a Go StravaService object, holding only the reference obtained from
	 * NewStravaService's result.
	 */
	public static final class StravaService implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.StravaService";
		/**
		 * Method codes step by 256 from a low part of 12. For example, 268 = 1*256 + 12 and 524 =
		 * 2*256 + 12. The high part selects the method, so inserting a method shifts every
		 * following code and must match the Go side.
		 */
		private static final int CALL_FetchAppropriateEffort = 12;
		private static final int CALL_FetchKomEffort = 268;
		private static final int CALL_FetchNeighbourEffort = 524;
		private static final int CALL_FetchQomEffort = 780;
		private static final int CALL_FetchSegmentIds = 1036;
		private static final int CALL_FetchSelfEffort = 1292;
		private static final int CALL_FetchTopFriendEffort = 1548;
		private static final int CALL_GetStarredSegments = 1804;
		private static final int CALL_UploadActivity = 2060;
		private Seq.Ref ref;
		
		private StravaService(Seq.Ref ref) { this.ref = ref; }
		
		@Override public final Seq.Ref ref() { return ref; }
		
		// Concrete proxies only forward calls to the Go side; they cannot be called back.
		@Override public final void call(int code, Seq in, Seq out) {
			// Thrown whenever the Go side tries to invoke this proxy as if it were a Java
			// implementation. This can only happen through a wiring error.
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
		
		public final EffortResult FetchAppropriateEffort(long segId, long begin, long end) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			// The receiver reference always goes first, followed by the arguments in declaration
			// order.
			__in.writeRef(ref);
			__in.writeInt64(segId);
			// begin and end are sent through writeInt while segId uses writeInt64. Each width
			// matches its own Go parameter.
			__in.writeInt(begin);
			__in.writeInt(end);
			Seq.send(DESCRIPTOR, CALL_FetchAppropriateEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		public final EffortResult FetchKomEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchKomEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		public final EffortResult FetchNeighbourEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchNeighbourEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		public final EffortResult FetchQomEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchQomEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		public final StarredSegmentIdsResult FetchSegmentIds() {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			Seq.send(DESCRIPTOR, CALL_FetchSegmentIds, __in, __out);
			StarredSegmentIdsResult __res = new StarredSegmentIdsResult(__out.readRef());
			return __res;
		}
		public final EffortResult FetchSelfEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchSelfEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		public final EffortResult FetchTopFriendEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchTopFriendEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		public final StarredSegmentsResult GetStarredSegments(byte[] refreshResp) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeByteArray(refreshResp);
			Seq.send(DESCRIPTOR, CALL_GetStarredSegments, __in, __out);
			StarredSegmentsResult __res = new StarredSegmentsResult(__out.readRef());
			return __res;
		}
		/**
		 * finishCb is passed by reference. The Go side holds it and can call back into Java
		 * through it after this call returns.
		 */
		public final ActivityResult UploadActivity(GPXLineBytes gpxBlob, AsyncCallback finishCb) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeRef(gpxBlob.ref());
			__in.writeRef(finishCb.ref());
			Seq.send(DESCRIPTOR, CALL_UploadActivity, __in, __out);
			ActivityResult __res = new ActivityResult(__out.readRef());
			return __res;
		}
		
		/**
		 * StravaService carries no readable fields, so any two StravaService instances compare
		 * equal and share one hash code.
		 */
		@Override public final boolean equals(Object o) {
			if (o == null || !(o instanceof StravaService)) {
				return false;
			}
			return true;
		}
		
		@Override public final int hashCode() {
			// An empty array always hashes to the same value, which is consistent with equals
			// above.
			return Arrays.hashCode(new Object[] {
			});
		}
		
		@Override public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("StravaService").append("{");
			return b.append("}").toString();
		}
	}
	
	/**
	 * Proxy for a Go result struct. Every getter and setter is a separate round trip to the Go
	 * object, so reading three fields costs three sends.
	 */
	public static final class StarredSegmentsResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.StarredSegmentsResult";
		/**
		 * Field codes also step by 256 per field, with low parts 15 (get) and 31 (set) differing
		 * by 16. For example, ErrCode get is 271 = 256 + 15 and set is 287 = 256 + 31.
		 */
		private static final int FIELD_Segments_GET = 15;
		private static final int FIELD_Segments_SET = 31;
		private static final int FIELD_ErrCode_GET = 271;
		private static final int FIELD_ErrCode_SET = 287;
		private static final int FIELD_ErrMsg_GET = 527;
		private static final int FIELD_ErrMsg_SET = 543;
		private Seq.Ref ref;
		
		private StarredSegmentsResult(Seq.Ref ref) { this.ref = ref; }
		
		@Override public final Seq.Ref ref() { return ref; }
		
		@Override public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
		
		/**
		 * Each call fetches a fresh copy of the bytes from the Go side. Edit the returned array
		 * and then call setSegments to write it back.
		 */
		public final byte[] getSegments() {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Segments_GET, __in, __out);
			byte[] __res = __out.readByteArray();
			return __res;
		}
		public final void setSegments(byte[] v) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeByteArray(v);
			Seq.send(DESCRIPTOR, FIELD_Segments_SET, __in, __out);
		}
		/**
		 * Read with readInt to match writeInt in setErrCode. Both sides must agree on this width.
		 */
		public final long getErrCode() {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, __in, __out);
			long __res = __out.readInt();
			return __res;
		}
		public final void setErrCode(long v) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt(v);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, __in, __out);
		}
		public final String getErrMsg() {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, __in, __out);
			String __res = __out.readString();
			return __res;
		}
		public final void setErrMsg(String v) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeString(v);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, __in, __out);
		}
		
		/**
		 * Compares by fetching each field from the Go side, so equals costs several sends. ErrMsg
		 * is read only once the earlier fields already match.
		 */
		@Override public final boolean equals(Object o) {
			if (o == null || !(o instanceof StarredSegmentsResult)) {
				return false;
			}
			StarredSegmentsResult that = (StarredSegmentsResult) o;
			byte[] thisSegments = this.getSegments();
			byte[] thatSegments = that.getSegments();
			boolean eq = true;
			// byte[].equals here is Object.equals, so it compares array identity. Two separately
			// fetched arrays are therefore different objects.
			eq = eq && (thisSegments == null ? thatSegments == null : thisSegments.equals(thatSegments));
			eq = eq && this.getErrCode() == that.getErrCode();
			if (eq) {
				String thisErrMsg = this.getErrMsg();
				String thatErrMsg = that.getErrMsg();
				eq = thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg);
			}
			return eq;
		}
		
		/**
		 * Also reads all three fields across the bridge on every call. Arrays.hashCode on the
		 * wrapper array hashes the byte[] element by identity.
		 */
		@Override public final int hashCode() {
			return Arrays.hashCode(new Object[] {
				getSegments(),
				getErrCode(),
				getErrMsg()
			});
		}
		
		@Override public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("StarredSegmentsResult").append("{");
			// Appending a byte[] prints its identity string, not its contents. Each field is also
			// fetched again here.
			b.append("Segments:").append(getSegments()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			// A trailing comma is left before the closing brace.
			return b.append("}").toString();
		}
	}
	
}
