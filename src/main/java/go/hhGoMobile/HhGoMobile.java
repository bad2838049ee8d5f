/*
 * Exposes Go-side geometry, GPX, polyline, race, segment-proximity, Strava, route-sharing,
 * database and device-command functions to Java through the Seq bridge. Each static function and
 * each proxy method writes its arguments into a new input Seq in a fixed order, calls Seq.send
 * with a descriptor string and an integer code, and reads the reply from an output Seq. The reply
 * is usually a Seq.Ref, which is wrapped in one of the nested proxy classes. Those proxies hold
 * nothing but that Ref, so every getter, setter, equals, hashCode and toString is a live call
 * against the Go-side object. Factories such as NewStravaService, NewProximityDetector and
 * NewRaceCoordinator return result objects that carry a service proxy plus error fields, and the
 * service methods in turn return further result proxies. AsyncCallback works in the other
 * direction: a Stub registered through Seq.createRef receives OnPostRequest calls from Go.
 */
package go.hhGoMobile;

import go.Seq;

import java.util.Arrays;

/**
 * Abstract with a private constructor, so it cannot be instantiated, and code outside this class
 * cannot subclass it. It serves only as a namespace for the static bridge functions, the error
 * constants and the nested proxy and callback types.
 */
public abstract class HhGoMobile {
	private HhGoMobile() {}
	/**
	 * Codes for the package-level functions, always sent together with DESCRIPTOR "hhGoMobile".
	 * They run from 1 to 37 in alphabetical order of the function names. Each one must equal the
	 * code the Go side assigns to the same function, because the receiver picks the function by
	 * this number alone.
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
	 * Names the package-level function table. Nested proxies use their own "go.hhGoMobile.<Type>"
	 * descriptors, so the same number means different things under different descriptors. For
	 * example, code 12 here selects GetStravaOnboardingRaceWonCommandByte, while 12 under the
	 * StravaService descriptor selects FetchAppropriateEffort.
	 */
	private static final String DESCRIPTOR = "hhGoMobile";
	/**
	 * Public error-code constants that are not referenced anywhere in this class.
	 * DatabaseWrapperError and RouteShareIdConversionError share the value 102, and
	 * ErrorStravaWrapper and RouteShareWrapperError share 101. A caller comparing a getErrCode()
	 * value against them must therefore also know which service produced the result.
	 */
	public static final long DatabaseWrapperError = 102;
	public static final long ErrorStravaWrapper = 101;
	public static final long RouteShareIdConversionError = 102;
	public static final long RouteShareWrapperError = 101;
	
	/**
	 * Sends the line's Ref, the distance as float64 and OnBehalfOf, in that order, and returns the
	 * reply as a PointResult proxy. A null line throws NullPointerException at line.ref() before
	 * anything is sent. Failures on the Go side do not surface as Java exceptions here; they must
	 * be read through getErr() on the result.
	 */
	public static PointResult Along(LineString line, double distance, String OnBehalfOf) {
		// Every call allocates its own pair of buffers: __in carries the arguments out and __out
		// receives the reply. Neither buffer is kept after the method returns.
		Seq __in = new Seq();
		Seq __out = new Seq();
		// The write order is the wire order. The receiver reads a Ref, then a float64, then a
		// string, so reordering these three writes would misalign every argument.
		__in.writeRef(line.ref());
		__in.writeFloat64(distance);
		__in.writeString(OnBehalfOf);
		// __out is read right after this line, so send returns only after the Go function has
		// written its reply into the output buffer.
		Seq.send(DESCRIPTOR, CALL_Along, __in, __out);
		// The single Ref in the reply is wrapped without any check. The proxy becomes the only
		// Java handle to the Go-side result struct.
		PointResult __res = new PointResult(__out.readRef());
		return __res;
	}
	/**
	 * count is written with writeInt before the two strings. The returned DeviceCommand's Command
	 * bytes, Priority, Repeat and repetition fields must each be fetched with a separate call.
	 */
	public static DeviceCommand BlinkLedCommand(long count, String first, String second) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeInt(count);
		__in.writeString(first);
		__in.writeString(second);
		Seq.send(DESCRIPTOR, CALL_BlinkLedCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Sends the encoded polyline text and returns a LineStringResult. A decoding problem is
	 * reported through that result's getErr(), not by an exception on the Java side.
	 */
	public static LineStringResult DecodePolyline(String polyline) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeString(polyline);
		Seq.send(DESCRIPTOR, CALL_DecodePolyline, __in, __out);
		LineStringResult __res = new LineStringResult(__out.readRef());
		return __res;
	}
	/**
	 * Counterpart of DecodePolyline: it sends a LineString Ref and gets back a
	 * PolylineEncodeResult that holds the polyline text and an error string.
	 */
	public static PolylineEncodeResult EncodePolyline(LineString line) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(line.ref());
		Seq.send(DESCRIPTOR, CALL_EncodePolyline, __in, __out);
		PolylineEncodeResult __res = new PolylineEncodeResult(__out.readRef());
		return __res;
	}
	/**
	 * Takes a GPXLineBytes proxy, which only NewGPXLineString creates, and returns a GpxResult.
	 * The exported bytes do not cross into Java until getGpxData() is called on that result.
	 */
	public static GpxResult ExportGPX(GPXLineBytes gpxBytes) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(gpxBytes.ref());
		Seq.send(DESCRIPTOR, CALL_ExportGPX, __in, __out);
		GpxResult __res = new GpxResult(__out.readRef());
		return __res;
	}
	/**
	 * The box goes first as a Ref and delta second as float64. The method returns whatever Bbox
	 * Ref the reply carries, wrapped in a new proxy.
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
	/**
	 * No arguments are written, so __in is sent empty and the code alone decides which
	 * DeviceCommand the Go side builds.
	 */
	public static DeviceCommand GetDefalultHomeButtonCommand() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetDefalultHomeButtonCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * The enabled flag is the only argument, written with writeBool.
	 */
	public static DeviceCommand GetGpsCommand(boolean enabled) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeBool(enabled);
		Seq.send(DESCRIPTOR, CALL_GetGpsCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * value is sent unchanged as float64. Turning it into command bytes happens entirely on the Go
	 * side.
	 */
	public static DeviceCommand GetNetworkCommand(double value) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(value);
		Seq.send(DESCRIPTOR, CALL_GetNetworkCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * This and the seven GetStrava...CommandByte functions below share one shape: no arguments,
	 * one DeviceCommand reply. They differ only in their code (10 through 17), so each result can
	 * depend only on that code and on Go-side state.
	 */
	public static DeviceCommand GetStravaOnboardingRaceDeviatedCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaOnboardingRaceDeviatedCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 11: the onboarding counterpart of GetStravaRaceLostCommandByte (code 14). It has the
	 * same empty argument list.
	 */
	public static DeviceCommand GetStravaOnboardingRaceLostCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaOnboardingRaceLostCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 12: the onboarding variant for a won race. The call is identical to its neighbours
	 * except for the code.
	 */
	public static DeviceCommand GetStravaOnboardingRaceWonCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaOnboardingRaceWonCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 13: the non-onboarding variant for a deviated race. It pairs with code 10 above.
	 */
	public static DeviceCommand GetStravaRaceDeviatedCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceDeviatedCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 14: the non-onboarding variant for a lost race.
	 */
	public static DeviceCommand GetStravaRaceLostCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceLostCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 15: an animation command instead of a race-result command, built the same way with no
	 * inputs.
	 */
	public static DeviceCommand GetStravaRaceStartAnimationCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceStartAnimationCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 16: the stop counterpart of GetStravaRaceStartAnimationCommandByte.
	 */
	public static DeviceCommand GetStravaRaceStopAnimationCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceStopAnimationCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * Code 17, the last of the no-argument command functions.
	 */
	public static DeviceCommand GetStravaRaceWonCommandByte() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_GetStravaRaceWonCommandByte, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * routeLine is written before maneuverGuidanceLine, and the receiver reads them by position,
	 * so swapping the arguments swaps their roles. All resulting lines come back packed in one
	 * byte array on LineStringArrayResult, not as separate LineString proxies.
	 */
	public static LineStringArrayResult LineDiff(LineString routeLine, LineString maneuverGuidanceLine) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(routeLine.ref());
		__in.writeRef(maneuverGuidanceLine.ref());
		Seq.send(DESCRIPTOR, CALL_LineDiff, __in, __out);
		LineStringArrayResult __res = new LineStringArrayResult(__out.readRef());
		return __res;
	}
	/**
	 * Uses the same two-line argument order as LineDiff, but the reply is a FloatResult holding
	 * one float64 value and an error string.
	 */
	public static FloatResult LineDiffPercentage(LineString routeLine, LineString maneuverGuidanceLine) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(routeLine.ref());
		__in.writeRef(maneuverGuidanceLine.ref());
		Seq.send(DESCRIPTOR, CALL_LineDiffPercentage, __in, __out);
		FloatResult __res = new FloatResult(__out.readRef());
		return __res;
	}
	/**
	 * distance is a long sent through writeInt, unlike the float64 distances in Along and
	 * NewProximityDetector. A fractional distance therefore has to be converted by the caller
	 * before this call.
	 */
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
	 * Coordinates are written as minx, miny, maxx, maxy. The Bbox proxy exposes them as West,
	 * South, East and North, but that mapping is set by the Go constructor. No ordering check
	 * happens in Java, so a box with minx greater than maxx is sent as is.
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
	/**
	 * Creates the Go-side database service and returns its proxy. No configuration is passed from
	 * Java.
	 */
	public static DatabaseService NewDatabaseService() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_NewDatabaseService, __in, __out);
		DatabaseService __res = new DatabaseService(__out.readRef());
		return __res;
	}
	/**
	 * Sends ElapsedTime, MovingTime, Distance and AvgPower in that order. The EffortValue proxy,
	 * however, exposes Lat, Lng, Time and Distance, so how the four inputs map to those fields is
	 * decided by the Go constructor. RaceCoordinator.CurrentTimeDiff consumes these values.
	 */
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
	 * Passes the raw Blob bytes to Go and returns a GPXLineBytes proxy. GPXLineBytes has a private
	 * constructor that is called only here, so this is the only source of the argument that
	 * ExportGPX and StravaService.UploadActivity require.
	 */
	public static GPXLineBytes NewGPXLineString(byte[] Blob) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(Blob);
		Seq.send(DESCRIPTOR, CALL_NewGPXLineString, __in, __out);
		GPXLineBytes __res = new GPXLineBytes(__out.readRef());
		return __res;
	}
	/**
	 * Works like NewGPXLineString but returns a LineString, the type taken by Along,
	 * EncodePolyline, LineDiff, LineDiffPercentage and PointOnLine. The bytes are interpreted by
	 * Go, not by Java.
	 */
	public static LineString NewLineString(byte[] Blob) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(Blob);
		Seq.send(DESCRIPTOR, CALL_NewLineString, __in, __out);
		LineString __res = new LineString(__out.readRef());
		return __res;
	}
	/**
	 * Longitude is written before latitude, and direction follows as a string. The Maneuver proxy
	 * exposes Distance, Speed and ManeuverType, not the coordinates passed in here.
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
	/**
	 * x is written before y. The Point proxy exposes Lat and Lng, and which of x and y ends up in
	 * each is set by the Go constructor, not by this method.
	 */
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
	 * The argument order distance, count, x, y mixes float64 and int writes, and every write kind
	 * must match the Go parameter at the same position. Errors arrive in the result's ErrCode and
	 * ErrMsg alongside the detector, not as Java exceptions.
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
	/**
	 * The race file bytes are the only input. Whether the coordinator was created has to be read
	 * from NewRaceCoordinatorResult's ErrCode and ErrMsg.
	 */
	public static NewRaceCoordinatorResult NewRaceCoordinator(byte[] raceFile) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(raceFile);
		Seq.send(DESCRIPTOR, CALL_NewRaceCoordinator, __in, __out);
		NewRaceCoordinatorResult __res = new NewRaceCoordinatorResult(__out.readRef());
		return __res;
	}
	/**
	 * Takes no arguments and returns the share-service proxy directly, not wrapped in a result
	 * object, so no creation error can be read here.
	 */
	public static RouteShareService NewRouteShareService() {
		Seq __in = new Seq();
		Seq __out = new Seq();
		Seq.send(DESCRIPTOR, CALL_NewRouteShareService, __in, __out);
		RouteShareService __res = new RouteShareService(__out.readRef());
		return __res;
	}
	/**
	 * username is written before athlete, and athlete uses writeInt64. The StravaService itself is
	 * reached through getStravaService() on the returned result; errors are in its ErrCode and
	 * ErrMsg.
	 */
	public static NewStravaServiceResult NewStravaService(String username, long athlete) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeString(username);
		__in.writeInt64(athlete);
		Seq.send(DESCRIPTOR, CALL_NewStravaService, __in, __out);
		NewStravaServiceResult __res = new NewStravaServiceResult(__out.readRef());
		return __res;
	}
	/**
	 * Both boxes are passed by Ref, first then second. The boolean answer and an error string
	 * arrive together in a BoolResult, so getValue() alone does not show whether getErr() is set.
	 */
	public static BoolResult Overlap(Bbox first, Bbox second) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeRef(first.ref());
		__in.writeRef(second.ref());
		Seq.send(DESCRIPTOR, CALL_Overlap, __in, __out);
		BoolResult __res = new BoolResult(__out.readRef());
		return __res;
	}
	/**
	 * Shares its input type with NewGPXLineString but returns a LineStringResult, with a
	 * LineString and an Err string, instead of a GPXLineBytes handle.
	 */
	public static LineStringResult ParseGPX(byte[] blob) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeByteArray(blob);
		Seq.send(DESCRIPTOR, CALL_ParseGPX, __in, __out);
		LineStringResult __res = new LineStringResult(__out.readRef());
		return __res;
	}
	/**
	 * Sends point, line and OnBehalfOf in that order. The PointOnLineResult carries a Point, a
	 * Distance, an Index and Err, and each of these is fetched with its own call.
	 */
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
	/**
	 * The percentage is passed unchanged as float64. The mapping to command bytes is done on the
	 * Go side.
	 */
	public static DeviceCommand StravaDistancePercentageToCommand(double percentage) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(percentage);
		Seq.send(DESCRIPTOR, CALL_StravaDistancePercentageToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * effortVal is written before topFriendVal, and the receiver reads them by position, so the
	 * two must not be swapped.
	 */
	public static DeviceCommand StravaEffortPercentageToCommand(double effortVal, double topFriendVal) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(effortVal);
		__in.writeFloat64(topFriendVal);
		Seq.send(DESCRIPTOR, CALL_StravaEffortPercentageToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	/**
	 * The single float64 argument is sent unchanged. Like the other ...ToCommand functions, it
	 * returns a DeviceCommand proxy.
	 */
	public static DeviceCommand StravaTimeDiffToCommand(double time) {
		Seq __in = new Seq();
		Seq __out = new Seq();
		__in.writeFloat64(time);
		Seq.send(DESCRIPTOR, CALL_StravaTimeDiffToCommand, __in, __out);
		DeviceCommand __res = new DeviceCommand(__out.readRef());
		return __res;
	}
	
	/**
	 * Handle to a Go-side Strava service object that only
	 * NewStravaServiceResult.getStravaService() creates. Its only state is the Ref, and every
	 * method writes that Ref first so the Go side knows which service instance to use.
	 */
	public static final class StravaService implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.StravaService";
		/**
		 * Method codes start at 12 and step by 256 in alphabetical order of the method names: 12,
		 * 268, 524, and so on up to 2060 for UploadActivity. Each must match the Go method index
		 * under this descriptor.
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
		/**
		 * Assigned once in the constructor and never reassigned, although it is not declared
		 * final.
		 */
		private Seq.Ref ref;
		
		/**
		 * Private, so the only way to obtain an instance is getStravaService() on a
		 * NewStravaServiceResult.
		 */
		private StravaService(Seq.Ref ref) { this.ref = ref; }
		
		@Override public final Seq.Ref ref() { return ref; }
		
		// Concrete proxies only forward calls to the Go side; they cannot be called back.
		@Override public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
		
		/**
		 * segId is written with writeInt64, while begin and end use writeInt. These write kinds
		 * must match the Go parameter types position by position.
		 */
		public final EffortResult FetchAppropriateEffort(long segId, long begin, long end) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			__in.writeInt(begin);
			__in.writeInt(end);
			Seq.send(DESCRIPTOR, CALL_FetchAppropriateEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		/**
		 * Sends only the receiver Ref and segId. Like every Fetch...Effort method, it returns an
		 * EffortResult whose SegmentActivity, ErrCode, ErrMsg and ReturnedEffortType are read
		 * separately.
		 */
		public final EffortResult FetchKomEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchKomEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		/**
		 * Same argument layout as FetchKomEffort, selected by code 524 instead of 268.
		 */
		public final EffortResult FetchNeighbourEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchNeighbourEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		/**
		 * Same argument layout as FetchKomEffort, with code 780.
		 */
		public final EffortResult FetchQomEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchQomEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		/**
		 * Only the receiver Ref is sent. The ids come back packed in one byte array inside
		 * StarredSegmentIdsResult, not as Java longs.
		 */
		public final StarredSegmentIdsResult FetchSegmentIds() {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			Seq.send(DESCRIPTOR, CALL_FetchSegmentIds, __in, __out);
			StarredSegmentIdsResult __res = new StarredSegmentIdsResult(__out.readRef());
			return __res;
		}
		/**
		 * Same single-id layout as the other Fetch methods, with code 1292.
		 */
		public final EffortResult FetchSelfEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchSelfEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		/**
		 * Same single-id layout, with code 1548.
		 */
		public final EffortResult FetchTopFriendEffort(long segId) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeInt64(segId);
			Seq.send(DESCRIPTOR, CALL_FetchTopFriendEffort, __in, __out);
			EffortResult __res = new EffortResult(__out.readRef());
			return __res;
		}
		/**
		 * refreshResp is passed through as raw bytes. The result's Segments field is another byte
		 * array, so neither direction is decoded on the Java side.
		 */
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
		 * Passes the GPX blob and the callback by Ref, so a null for either throws
		 * NullPointerException before sending. finishCb needs a Ref that Go can call into; an
		 * AsyncCallback.Stub subclass gets one from Seq.createRef in its constructor. The
		 * ActivityResult is available as soon as send returns.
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
		 * StravaService has no exported fields to compare, so any two instances are equal by type
		 * alone and the Ref is not consulted.
		 */
		@Override public final boolean equals(Object o) {
			if (o == null || !(o instanceof StravaService)) {
				return false;
			}
			return true;
		}
		
		/**
		 * Arrays.hashCode of an empty array is 1, so every instance hashes to 1, which is
		 * consistent with equals.
		 */
		@Override public final int hashCode() {
			return Arrays.hashCode(new Object[] {
			});
		}
		
		/**
		 * Always yields "StravaService{}", since there are no fields to print.
		 */
		@Override public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("StravaService").append("{");
			return b.append("}").toString();
		}
	}
	
	/**
	 * Proxy for the reply of StravaService.GetStarredSegments: a Segments byte array plus ErrCode
	 * and ErrMsg, all stored on the Go side.
	 */
	public static final class StarredSegmentsResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.StarredSegmentsResult";
		/**
		 * Field codes follow GET = 15 + 256 × i and SET = GET + 16 for field index i. Segments is
		 * i = 0 (15/31), ErrCode is i = 1 (271/287) and ErrMsg is i = 2 (527/543).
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
		 * Every call crosses the bridge and returns an array freshly read from the reply.
		 */
		public final byte[] getSegments() {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Segments_GET, __in, __out);
			byte[] __res = __out.readByteArray();
			return __res;
		}
		/**
		 * Writes through to the Go struct. __out is passed but never read, because the setter
		 * returns nothing.
		 */
		public final void setSegments(byte[] v) {
			Seq __in = new Seq();
			Seq __out = new Seq();
			__in.writeRef(ref);
			__in.writeByteArray(v);
			Seq.send(DESCRIPTOR, FIELD_Segments_SET, __in, __out);
		}
		/**
		 * readInt's result is widened into the long return type. The value must be read with the
		 * same kind the Go side used to write it.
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
		 * Reads each field from both objects over the bridge. ErrMsg is fetched only when Segments
		 * and ErrCode already matched, which saves two calls on an early mismatch.
		 */
		@Override public final boolean equals(Object o) {
			if (o == null || !(o instanceof StarredSegmentsResult)) {
				return false;
			}
			StarredSegmentsResult that = (StarredSegmentsResult) o;
			byte[] thisSegments = this.getSegments();
			byte[] thatSegments = that.getSegments();
			boolean eq = true;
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
		 * Fetches all three fields again, so the hash reflects Go-side values at call time; a
		 * setter call between two hashCode calls can change it.
		 */
		@Override public final int hashCode() {
			return Arrays.hashCode(new Object[] {
				getSegments(),
				getErrCode(),
				getErrMsg()
			});
		}
		
		/**
		 * Each label is followed by a comma, including the last one, giving for example
		 * StarredSegmentsResult{Segments:...,ErrCode:3,ErrMsg:x,}.
		 */
		@Override public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("StarredSegmentsResult").append("{");
			b.append("Segments:").append(getSegments()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}
	}

	/**
	 * Proxy for the reply of StravaService.FetchSegmentIds: a SegmentIds byte array with ErrCode
	 * and ErrMsg.
	 */
	public static final class StarredSegmentIdsResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.StarredSegmentIdsResult";
		private final Seq.Ref ref;

		private StarredSegmentIdsResult(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		/**
		 * The same numbering scheme as the decimal codes elsewhere, written in hex: 0x0f = 15,
		 * 0x10f = 271, 0x20f = 527, and each SET adds 0x10.
		 */
		private static final int FIELD_SegmentIds_GET = 0x0f;
		private static final int FIELD_SegmentIds_SET = 0x1f;
		private static final int FIELD_ErrCode_GET = 0x10f;
		private static final int FIELD_ErrCode_SET = 0x11f;
		private static final int FIELD_ErrMsg_GET = 0x20f;
		private static final int FIELD_ErrMsg_SET = 0x21f;

		/**
		 * Returns the packed id bytes exactly as read from the reply.
		 */
		public final byte[] getSegmentIds() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_SegmentIds_GET, _in, _out);
			byte[] _result = _out.readByteArray();
			return _result;
		}

		/**
		 * Replaces the Go-side SegmentIds with v. The value is written after the receiver Ref.
		 */
		public final void setSegmentIds(byte[] v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(v);
			Seq.send(DESCRIPTOR, FIELD_SegmentIds_SET, _in, _out);
		}

		/**
		 * ErrCode is read with readInt into a long.
		 */
		public final long getErrCode() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, _in, _out);
			long _result = _out.readInt();
			return _result;
		}

		public final void setErrCode(long v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeInt(v);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, _in, _out);
		}

		/**
		 * Fetches the error message string from the Go-side struct.
		 */
		public final String getErrMsg() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, _in, _out);
			String _result = _out.readString();
			return _result;
		}

		public final void setErrMsg(String v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeString(v);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, _in, _out);
		}

		/**
		 * The ternaries call the getters again instead of caching them, so the first clause can
		 * fetch getSegmentIds() three times. && stops at the first mismatch, so later fields are
		 * fetched only if earlier ones matched.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof StarredSegmentIdsResult)) {
				return false;
			}
			StarredSegmentIdsResult that = (StarredSegmentIdsResult)o;
			return (this.getSegmentIds() == null ? that.getSegmentIds() == null : this.getSegmentIds().equals(that.getSegmentIds()))
			   && this.getErrCode() == that.getErrCode()
			   && (this.getErrMsg() == null ? that.getErrMsg() == null : this.getErrMsg().equals(that.getErrMsg()))
			;
		}

		/**
		 * Hashes SegmentIds, ErrCode and ErrMsg as fetched at call time.
		 */
		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {getSegmentIds(), getErrCode(), getErrMsg()});
		}
		
		/**
		 * Same trailing-comma format as the other result types.
		 */
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("StarredSegmentIdsResult").append("{");
			b.append("SegmentIds:").append(getSegmentIds()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}

		/**
		 * No code path calls back into this proxy. Seq dispatches incoming calls only to objects
		 * created with Seq.createRef, such as AsyncCallback.Stub.
		 */
		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}

	/**
	 * Proxy for one segment effort, reached through SegmentActivity.getCompetitiveEffort(). It has
	 * six fields: Effort bytes, AthleteName, AthleteId, AthleteGender, EffortId and Rank.
	 */
	public static final class SegmentEffort implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.SegmentEffort";
		private final Seq.Ref ref;

		private SegmentEffort(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		/**
		 * Six fields indexed 0 to 5: GET codes go from 0x0f to 0x50f and SET codes from 0x1f to
		 * 0x51f. For example, Rank is index 5: 5 × 0x100 + 0x0f = 0x50f.
		 */
		private static final int FIELD_Effort_GET = 0x0f;
		private static final int FIELD_Effort_SET = 0x1f;
		private static final int FIELD_AthleteName_GET = 0x10f;
		private static final int FIELD_AthleteName_SET = 0x11f;
		private static final int FIELD_AthleteId_GET = 0x20f;
		private static final int FIELD_AthleteId_SET = 0x21f;
		private static final int FIELD_AthleteGender_GET = 0x30f;
		private static final int FIELD_AthleteGender_SET = 0x31f;
		private static final int FIELD_EffortId_GET = 0x40f;
		private static final int FIELD_EffortId_SET = 0x41f;
		private static final int FIELD_Rank_GET = 0x50f;
		private static final int FIELD_Rank_SET = 0x51f;

		/**
		 * Effort is an opaque byte array. No structure is imposed on it on the Java side.
		 */
		public final byte[] getEffort() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Effort_GET, _in, _out);
			byte[] _result = _out.readByteArray();
			return _result;
		}

		public final void setEffort(byte[] v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(v);
			Seq.send(DESCRIPTOR, FIELD_Effort_SET, _in, _out);
		}

		/**
		 * Reads the athlete name string.
		 */
		public final String getAthleteName() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_AthleteName_GET, _in, _out);
			String _result = _out.readString();
			return _result;
		}

		public final void setAthleteName(String v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeString(v);
			Seq.send(DESCRIPTOR, FIELD_AthleteName_SET, _in, _out);
		}

		/**
		 * Ids use readInt64 while Rank uses readInt. Each read must match how the Go field is
		 * encoded, or the rest of the reply is misread.
		 */
		public final long getAthleteId() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_AthleteId_GET, _in, _out);
			long _result = _out.readInt64();
			return _result;
		}

		public final void setAthleteId(long v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeInt64(v);
			Seq.send(DESCRIPTOR, FIELD_AthleteId_SET, _in, _out);
		}

		/**
		 * AthleteGender is carried as a string, not an enum, so any value the Go side stores
		 * passes through.
		 */
		public final String getAthleteGender() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_AthleteGender_GET, _in, _out);
			String _result = _out.readString();
			return _result;
		}

		public final void setAthleteGender(String v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeString(v);
			Seq.send(DESCRIPTOR, FIELD_AthleteGender_SET, _in, _out);
		}

		/**
		 * EffortId is another 64-bit read, like AthleteId.
		 */
		public final long getEffortId() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_EffortId_GET, _in, _out);
			long _result = _out.readInt64();
			return _result;
		}

		public final void setEffortId(long v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeInt64(v);
			Seq.send(DESCRIPTOR, FIELD_EffortId_SET, _in, _out);
		}

		/**
		 * Rank is read with readInt into a long.
		 */
		public final long getRank() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Rank_GET, _in, _out);
			long _result = _out.readInt();
			return _result;
		}

		/**
		 * writeInt mirrors the readInt in getRank.
		 */
		public final void setRank(long v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeInt(v);
			Seq.send(DESCRIPTOR, FIELD_Rank_SET, _in, _out);
		}

		/**
		 * Compares all six fields in order, fetching each one over the bridge; the first mismatch
		 * stops further calls. Strings compare null-safely, and the ids and Rank compare with ==.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof SegmentEffort)) {
				return false;
			}
			SegmentEffort that = (SegmentEffort)o;
			return (this.getEffort() == null ? that.getEffort() == null : this.getEffort().equals(that.getEffort()))
			   && (this.getAthleteName() == null ? that.getAthleteName() == null : this.getAthleteName().equals(that.getAthleteName()))
			   && this.getAthleteId() == that.getAthleteId()
			   && (this.getAthleteGender() == null ? that.getAthleteGender() == null : this.getAthleteGender().equals(that.getAthleteGender()))
			   && this.getEffortId() == that.getEffortId()
			   && this.getRank() == that.getRank()
			;
		}

		/**
		 * Builds its hash from all six freshly fetched fields.
		 */
		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {getEffort(), getAthleteName(), getAthleteId(), getAthleteGender(), getEffortId(), getRank()});
		}
		
		/**
		 * Prints all six fields with the trailing-comma format.
		 */
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("SegmentEffort").append("{");
			b.append("Effort:").append(getEffort()).append(",");
			b.append("AthleteName:").append(getAthleteName()).append(",");
			b.append("AthleteId:").append(getAthleteId()).append(",");
			b.append("AthleteGender:").append(getAthleteGender()).append(",");
			b.append("EffortId:").append(getEffortId()).append(",");
			b.append("Rank:").append(getRank()).append(",");
			return b.append("}").toString();
		}

		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}

	/**
	 * Proxy for the activity inside an EffortResult: ID (int64), Rank (int) and a nested
	 * SegmentEffort proxy.
	 */
	public static final class SegmentActivity implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.SegmentActivity";
		private final Seq.Ref ref;

		private SegmentActivity(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		/**
		 * Three fields at indexes 0 to 2, following the 0x0f/0x1f step scheme.
		 */
		private static final int FIELD_ID_GET = 0x0f;
		private static final int FIELD_ID_SET = 0x1f;
		private static final int FIELD_Rank_GET = 0x10f;
		private static final int FIELD_Rank_SET = 0x11f;
		private static final int FIELD_CompetitiveEffort_GET = 0x20f;
		private static final int FIELD_CompetitiveEffort_SET = 0x21f;

		/**
		 * The ID is a 64-bit read.
		 */
		public final long getID() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ID_GET, _in, _out);
			long _result = _out.readInt64();
			return _result;
		}

		public final void setID(long v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeInt64(v);
			Seq.send(DESCRIPTOR, FIELD_ID_SET, _in, _out);
		}

		/**
		 * Rank is read with readInt, as in SegmentEffort.
		 */
		public final long getRank() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Rank_GET, _in, _out);
			long _result = _out.readInt();
			return _result;
		}

		public final void setRank(long v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeInt(v);
			Seq.send(DESCRIPTOR, FIELD_Rank_SET, _in, _out);
		}

		/**
		 * Wraps the returned Ref in a new SegmentEffort on every call, so two calls give distinct
		 * Java objects; equals then compares them field by field.
		 */
		public final SegmentEffort getCompetitiveEffort() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_CompetitiveEffort_GET, _in, _out);
			SegmentEffort _result = new SegmentEffort(_out.readRef());
			return _result;
		}

		/**
		 * v.ref() throws NullPointerException when v is null, before anything is sent.
		 */
		public final void setCompetitiveEffort(SegmentEffort v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeRef(v.ref());
			Seq.send(DESCRIPTOR, FIELD_CompetitiveEffort_SET, _in, _out);
		}

		/**
		 * The CompetitiveEffort clause delegates to SegmentEffort.equals, which fetches up to six
		 * more fields on each side. A full comparison therefore fans out into many bridge calls.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof SegmentActivity)) {
				return false;
			}
			SegmentActivity that = (SegmentActivity)o;
			return this.getID() == that.getID()
			   && this.getRank() == that.getRank()
			   && (this.getCompetitiveEffort() == null ? that.getCompetitiveEffort() == null : this.getCompetitiveEffort().equals(that.getCompetitiveEffort()))
			;
		}

		/**
		 * getCompetitiveEffort() contributes through SegmentEffort.hashCode, which fetches that
		 * effort's fields too.
		 */
		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {getID(), getRank(), getCompetitiveEffort()});
		}
		
		/**
		 * Nests SegmentEffort.toString inside the CompetitiveEffort entry.
		 */
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("SegmentActivity").append("{");
			b.append("ID:").append(getID()).append(",");
			b.append("Rank:").append(getRank()).append(",");
			b.append("CompetitiveEffort:").append(getCompetitiveEffort()).append(",");
			return b.append("}").toString();
		}

		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}

	/**
	 * Proxy for the route-sharing service returned by NewRouteShareService. It has two methods,
	 * with codes 0x0c and 0x10c.
	 */
	public static final class RouteShareService implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.RouteShareService";
		private final Seq.Ref ref;

		private RouteShareService(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		private static final int CALL_GetSharedRoute = 0x0c;
		private static final int CALL_PostSharedRoute = 0x10c;

		/**
		 * Sends the query string after the receiver Ref. Route bytes, ErrCode and ErrMsg come back
		 * in a GetSharedRouteResult.
		 */
		public final GetSharedRouteResult GetSharedRoute(String queryString) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeString(queryString);
			Seq.send(DESCRIPTOR, CALL_GetSharedRoute, _in, _out);
			GetSharedRouteResult _result = new GetSharedRouteResult(_out.readRef());
			return _result;
		}
		/**
		 * Uploads route bytes. The resulting ShareId is read from
		 * PostSharedRouteResult.getShareId().
		 */
		public final PostSharedRouteResult PostSharedRoute(byte[] route) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(route);
			Seq.send(DESCRIPTOR, CALL_PostSharedRoute, _in, _out);
			PostSharedRouteResult _result = new PostSharedRouteResult(_out.readRef());
			return _result;
		}

		/**
		 * No fields, so equality holds for any two RouteShareService instances.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof RouteShareService)) {
				return false;
			}
			return true;
		}

		/**
		 * An empty array hashes to 1, so every instance returns 1.
		 */
		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {});
		}
		
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("RouteShareService").append("{");
			return b.append("}").toString();
		}

		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}

	/**
	 * Proxy for the coordinator created from race file bytes. Only
	 * NewRaceCoordinatorResult.getRaceCoordinator() constructs it.
	 */
	public static final class RaceCoordinator implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.RaceCoordinator";
		private final Seq.Ref ref;

		private RaceCoordinator(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		private static final int CALL_CurrentTimeDiff = 0x0c;

		/**
		 * prev is written before cur. Either being null throws NullPointerException before the
		 * send. The CurrentTimeDiffResult carries seven fields, including Diff, Point and
		 * IsRaceEnded.
		 */
		public final CurrentTimeDiffResult CurrentTimeDiff(EffortValue prev, EffortValue cur) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeRef(prev.ref());
			_in.writeRef(cur.ref());
			Seq.send(DESCRIPTOR, CALL_CurrentTimeDiff, _in, _out);
			CurrentTimeDiffResult _result = new CurrentTimeDiffResult(_out.readRef());
			return _result;
		}

		/**
		 * Type-only equality, as for the other field-less service proxies.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof RaceCoordinator)) {
				return false;
			}
			return true;
		}

		/**
		 * Always 1, matching the type-only equals.
		 */
		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {});
		}
		
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("RaceCoordinator").append("{");
			return b.append("}").toString();
		}

		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}

	/**
	 * Proxy for the proximity detector returned inside NewProximityDetectorResult. Its seven
	 * method codes run from 0x0c to 0x60c in steps of 0x100, in alphabetical order of the method
	 * names.
	 */
	public static final class ProximityDetector implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.ProximityDetector";
		private final Seq.Ref ref;

		private ProximityDetector(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		private static final int CALL_ClosestSegments = 0x0c;
		private static final int CALL_DeleteSegmentMeta = 0x10c;
		private static final int CALL_IsSegmentEntered = 0x20c;
		private static final int CALL_SegmentsAround = 0x30c;
		private static final int CALL_SegmentsWithin = 0x40c;
		private static final int CALL_SetEffortSubstrings = 0x50c;
		private static final int CALL_SetSegments = 0x60c;

		/**
		 * Sends the point Ref and a float64 radius. ClosestSegmentsResult reports IsInProximity,
		 * SegmentDistances bytes, ErrCode and ErrMsg.
		 */
		public final ClosestSegmentsResult ClosestSegments(Point pt, double radius) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeRef(pt.ref());
			_in.writeFloat64(radius);
			Seq.send(DESCRIPTOR, CALL_ClosestSegments, _in, _out);
			ClosestSegmentsResult _result = new ClosestSegmentsResult(_out.readRef());
			return _result;
		}
		/**
		 * The only void method here: nothing is read from __out, so no error can be observed by
		 * the caller.
		 */
		public final void DeleteSegmentMeta() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, CALL_DeleteSegmentMeta, _in, _out);
		}
		/**
		 * prev is written before cur, so the receiver sees the two points in that order. The
		 * result carries Entered, an ID, ErrCode and ErrMsg.
		 */
		public final IsSegmentEnteredResult IsSegmentEntered(Point prev, Point cur) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeRef(prev.ref());
			_in.writeRef(cur.ref());
			Seq.send(DESCRIPTOR, CALL_IsSegmentEntered, _in, _out);
			IsSegmentEnteredResult _result = new IsSegmentEnteredResult(_out.readRef());
			return _result;
		}
		/**
		 * Sends the point, a byte array of ids and a radius in that order. Matches come back in an
		 * ArrayResult's Value bytes.
		 */
		public final ArrayResult SegmentsAround(Point pt, byte[] ids, double radius) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeRef(pt.ref());
			_in.writeByteArray(ids);
			_in.writeFloat64(radius);
			Seq.send(DESCRIPTOR, CALL_SegmentsAround, _in, _out);
			ArrayResult _result = new ArrayResult(_out.readRef());
			return _result;
		}
		/**
		 * Same as SegmentsAround, but an area Bbox replaces the single point. The ids and radius
		 * are still written after it.
		 */
		public final ArrayResult SegmentsWithin(Bbox bounds, byte[] ids, double radius) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeRef(bounds.ref());
			_in.writeByteArray(ids);
			_in.writeFloat64(radius);
			Seq.send(DESCRIPTOR, CALL_SegmentsWithin, _in, _out);
			ArrayResult _result = new ArrayResult(_out.readRef());
			return _result;
		}
		/**
		 * Sends the id bytes and gets only an ErrorResult back, with ErrCode and ErrMsg and no
		 * data.
		 */
		public final ErrorResult SetEffortSubstrings(byte[] ids) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(ids);
			Seq.send(DESCRIPTOR, CALL_SetEffortSubstrings, _in, _out);
			ErrorResult _result = new ErrorResult(_out.readRef());
			return _result;
		}
		/**
		 * Same layout and result type as SetEffortSubstrings, selected by code 0x60c.
		 */
		public final ErrorResult SetSegments(byte[] ids) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(ids);
			Seq.send(DESCRIPTOR, CALL_SetSegments, _in, _out);
			ErrorResult _result = new ErrorResult(_out.readRef());
			return _result;
		}

		/**
		 * Type-only equality: the detector has no exported fields.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof ProximityDetector)) {
				return false;
			}
			return true;
		}

		/**
		 * Always 1.
		 */
		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {});
		}
		
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("ProximityDetector").append("{");
			return b.append("}").toString();
		}

		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}


    /**
     * Proxy for the reply of RouteShareService.PostSharedRoute: ShareId, ErrCode and ErrMsg.
     */
    public static final class PostSharedRouteResult implements Seq.Object {
        private Seq.Ref ref;

        private PostSharedRouteResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.PostSharedRouteResult";

        /**
         * Listed out of index order. ShareId is field 0 (15/31), ErrCode field 1 (271/287) and
         * ErrMsg field 2 (527/543). The codes, not the declaration order, decide which Go field a
         * call reaches.
         */
        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_ShareId_GET = 15;
        private static final int FIELD_ShareId_SET = 31;

        /**
         * out_R is created after the Ref is written. Only the order of writes into in_R matters,
         * not when each buffer is allocated.
         */
        public final String getShareId() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ShareId_GET, in_R, out_R);
            return out_R.readString();
        }
        /**
         * The new value is written after the receiver Ref, which the receiver expects first.
         */
        public final void setShareId(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ShareId_SET, in_R, out_R);
        }

        /**
         * ErrCode uses readInt into a long.
         */
        public final long getErrCode() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in_R, out_R);
            return out_R.readInt();
        }
        public final void setErrCode(long v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in_R, out_R);
        }

        /**
         * Reads the error message string.
         */
        public final String getErrMsg() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setErrMsg(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in_R, out_R);
        }

        /**
         * Returns false at the first differing field, so later getters are not called.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PostSharedRouteResult)) {
                return false;
            }
            PostSharedRouteResult that = (PostSharedRouteResult)o;
            String thisShareId = this.getShareId();
            String thatShareId = that.getShareId();
            if (!(thisShareId == null ? thatShareId == null : thisShareId.equals(thatShareId))){
                return false;
            }
            long thisErrCode = this.getErrCode();
            long thatErrCode = that.getErrCode();
            if (thisErrCode != thatErrCode) {
                return false;
            }
            String thisErrMsg = this.getErrMsg();
            String thatErrMsg = that.getErrMsg();
            if (!(thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg))){
                return false;
            }
            return true;        }

        /**
         * The long ErrCode is autoboxed to Long for Arrays.hashCode.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getShareId(), getErrCode(), getErrMsg()});
        }

        /**
         * Produces e.g. PostSharedRouteResult{ShareId:abc,ErrCode:0,ErrMsg:x,}.
         */
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("PostSharedRouteResult").append("{");
            b.append("ShareId:").append(getShareId()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for the EncodePolyline reply. Unlike the ErrCode/ErrMsg pairs on most results, it
     * reports failure only as the Err string.
     */
    public static final class PolylineEncodeResult implements Seq.Object {
        private Seq.Ref ref;

        private PolylineEncodeResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.PolylineEncodeResult";

        /**
         * Polyline is field 0 (15/31) and Err field 1 (271/287), even though Err is declared
         * first.
         */
        private static final int FIELD_Err_GET = 271;
        private static final int FIELD_Err_SET = 287;
        private static final int FIELD_Polyline_GET = 15;
        private static final int FIELD_Polyline_SET = 31;

        /**
         * Returns the encoded text as read from Go.
         */
        public final String getPolyline() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Polyline_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setPolyline(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Polyline_SET, in_R, out_R);
        }

        /**
         * The error text, fetched separately from the polyline.
         */
        public final String getErr() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setErr(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in_R, out_R);
        }

        /**
         * Polyline is compared first. Err is fetched only if the polylines matched.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PolylineEncodeResult)) {
                return false;
            }
            PolylineEncodeResult that = (PolylineEncodeResult)o;
            String thisPolyline = this.getPolyline();
            String thatPolyline = that.getPolyline();
            if (!(thisPolyline == null ? thatPolyline == null : thisPolyline.equals(thatPolyline))){
                return false;
            }
            String thisErr = this.getErr();
            String thatErr = that.getErr();
            if (!(thisErr == null ? thatErr == null : thisErr.equals(thatErr))){
                return false;
            }
            return true;        }

        /**
         * Hashes both strings as fetched at call time.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getPolyline(), getErr()});
        }

        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("PolylineEncodeResult").append("{");
            b.append("Polyline:").append(getPolyline()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for the Along reply: a Point plus an Err string.
     */
    public static final class PointResult implements Seq.Object {
        private Seq.Ref ref;

        private PointResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.PointResult";

        private static final int FIELD_Err_GET = 271;
        private static final int FIELD_Err_SET = 287;
        private static final int FIELD_Point_GET = 15;
        private static final int FIELD_Point_SET = 31;

        /**
         * Wraps the returned Ref in a new Point on every call. Lat and Lng then need two more
         * calls.
         */
        public final Point getPoint() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Point_GET, in_R, out_R);
            return new Point(out_R.readRef());
        }
        /**
         * v.ref() throws NullPointerException for a null point before sending.
         */
        public final void setPoint(Point v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_Point_SET, in_R, out_R);
        }

        /**
         * Reads the Err string of the Along reply.
         */
        public final String getErr() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setErr(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in_R, out_R);
        }

        /**
         * The Point clause runs Point.equals, which fetches Lat and Lng on both sides before Err
         * is compared.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PointResult)) {
                return false;
            }
            PointResult that = (PointResult)o;
            Point thisPoint = this.getPoint();
            Point thatPoint = that.getPoint();
            if (!(thisPoint == null ? thatPoint == null : thisPoint.equals(thatPoint))){
                return false;
            }
            String thisErr = this.getErr();
            String thatErr = that.getErr();
            if (!(thisErr == null ? thatErr == null : thisErr.equals(thatErr))){
                return false;
            }
            return true;        }

        /**
         * Point.hashCode fetches the coordinates, so this hash costs several bridge calls.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getPoint(), getErr()});
        }

        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("PointResult").append("{");
            b.append("Point:").append(getPoint()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for the PointOnLine reply: Point, Distance, Index and Err.
     */
    public static final class PointOnLineResult implements Seq.Object {
        private Seq.Ref ref;

        private PointOnLineResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.PointOnLineResult";

        /**
         * Field indexes are Point 0 (15), Distance 1 (271), Index 2 (527) and Err 3 (783). The
         * declarations here are in alphabetical order, not index order.
         */
        private static final int FIELD_Distance_GET = 271;
        private static final int FIELD_Distance_SET = 287;
        private static final int FIELD_Err_GET = 783;
        private static final int FIELD_Err_SET = 799;
        private static final int FIELD_Index_GET = 527;
        private static final int FIELD_Index_SET = 543;
        private static final int FIELD_Point_GET = 15;
        private static final int FIELD_Point_SET = 31;

        /**
         * A new Point wrapper is created around the returned Ref on every call.
         */
        public final Point getPoint() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Point_GET, in_R, out_R);
            return new Point(out_R.readRef());
        }
        public final void setPoint(Point v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_Point_SET, in_R, out_R);
        }

        /**
         * Distance is a float64 read.
         */
        public final double getDistance() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Distance_GET, in_R, out_R);
            return out_R.readFloat64();
        }
        public final void setDistance(double v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Distance_SET, in_R, out_R);
        }

        /**
         * Index is read with readInt into a long.
         */
        public final long getIndex() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Index_GET, in_R, out_R);
            return out_R.readInt();
        }
        public final void setIndex(long v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_Index_SET, in_R, out_R);
        }

        /**
         * Reads the Err string.
         */
        public final String getErr() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setErr(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in_R, out_R);
        }

        /**
         * Compares Point first, which costs Lat and Lng fetches on each side, then Distance, Index
         * and Err, returning at the first difference.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PointOnLineResult)) {
                return false;
            }
            PointOnLineResult that = (PointOnLineResult)o;
            Point thisPoint = this.getPoint();
            Point thatPoint = that.getPoint();
            if (!(thisPoint == null ? thatPoint == null : thisPoint.equals(thatPoint))){
                return false;
            }
            double thisDistance = this.getDistance();
            double thatDistance = that.getDistance();
            if (thisDistance != thatDistance) {
                return false;
            }
            long thisIndex = this.getIndex();
            long thatIndex = that.getIndex();
            if (thisIndex != thatIndex) {
                return false;
            }
            String thisErr = this.getErr();
            String thatErr = that.getErr();
            if (!(thisErr == null ? thatErr == null : thisErr.equals(thatErr))){
                return false;
            }
            return true;        }

        /**
         * The double and long fields are autoboxed for Arrays.hashCode.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getPoint(), getDistance(), getIndex(), getErr()});
        }

        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("PointOnLineResult").append("{");
            b.append("Point:").append(getPoint()).append(",");
            b.append("Distance:").append(getDistance()).append(",");
            b.append("Index:").append(getIndex()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for a coordinate pair. It is created by NewPoint and by the getPoint methods of
     * PointResult, PointOnLineResult and CurrentTimeDiffResult.
     */
    public static final class Point implements Seq.Object {
        private Seq.Ref ref;

        private Point(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.Point";

        /**
         * Lat is field 0 (15/31) and Lng field 1 (271/287).
         */
        private static final int FIELD_Lat_GET = 15;
        private static final int FIELD_Lat_SET = 31;
        private static final int FIELD_Lng_GET = 271;
        private static final int FIELD_Lng_SET = 287;

        /**
         * A float64 read from the Go-side point.
         */
        public final double getLat() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Lat_GET, in_R, out_R);
            return out_R.readFloat64();
        }
        /**
         * Writes the new latitude through to Go.
         */
        public final void setLat(double v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Lat_SET, in_R, out_R);
        }

        /**
         * A float64 read, like getLat.
         */
        public final double getLng() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Lng_GET, in_R, out_R);
            return out_R.readFloat64();
        }
        public final void setLng(double v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Lng_SET, in_R, out_R);
        }

        /**
         * Coordinates are compared with != on doubles, so they must match exactly; no tolerance is
         * applied.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof Point)) {
                return false;
            }
            Point that = (Point)o;
            double thisLat = this.getLat();
            double thatLat = that.getLat();
            if (thisLat != thatLat) {
                return false;
            }
            double thisLng = this.getLng();
            double thatLng = that.getLng();
            if (thisLng != thatLng) {
                return false;
            }
            return true;        }

        /**
         * The two coordinates are boxed to Double for hashing.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getLat(), getLng()});
        }

        /**
         * Produces e.g. Point{Lat:52.5,Lng:13.4,}.
         */
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("Point").append("{");
            b.append("Lat:").append(getLat()).append(",");
            b.append("Lng:").append(getLng()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of NewStravaService: the service proxy plus ErrCode and ErrMsg.
     */
    public static final class NewStravaServiceResult implements Seq.Object {
        private Seq.Ref ref;

        private NewStravaServiceResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.NewStravaServiceResult";

        /**
         * StravaService is field 0 (15/31), ErrCode field 1 (271/287) and ErrMsg field 2
         * (527/543).
         */
        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_StravaService_GET = 15;
        private static final int FIELD_StravaService_SET = 31;

        /**
         * The only place that constructs a StravaService. Each call wraps the returned Ref in a
         * new proxy.
         */
        public final StravaService getStravaService() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_StravaService_GET, in_R, out_R);
            return new StravaService(out_R.readRef());
        }
        /**
         * v.ref() throws NullPointerException for a null service.
         */
        public final void setStravaService(StravaService v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_StravaService_SET, in_R, out_R);
        }

        /**
         * ErrCode read as int into a long.
         */
        public final long getErrCode() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in_R, out_R);
            return out_R.readInt();
        }
        public final void setErrCode(long v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in_R, out_R);
        }

        public final String getErrMsg() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setErrMsg(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in_R, out_R);
        }

        /**
         * StravaService.equals is true for any StravaService, so in practice this comparison is
         * decided by ErrCode and ErrMsg.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof NewStravaServiceResult)) {
                return false;
            }
            NewStravaServiceResult that = (NewStravaServiceResult)o;
            StravaService thisStravaService = this.getStravaService();
            StravaService thatStravaService = that.getStravaService();
            if (!(thisStravaService == null ? thatStravaService == null : thisStravaService.equals(thatStravaService))){
                return false;
            }
            long thisErrCode = this.getErrCode();
            long thatErrCode = that.getErrCode();
            if (thisErrCode != thatErrCode) {
                return false;
            }
            String thisErrMsg = this.getErrMsg();
            String thatErrMsg = that.getErrMsg();
            if (!(thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg))){
                return false;
            }
            return true;        }

        /**
         * The StravaService part always hashes to 1, leaving ErrCode and ErrMsg to vary the
         * result.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getStravaService(), getErrCode(), getErrMsg()});
        }

        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("NewStravaServiceResult").append("{");
            b.append("StravaService:").append(getStravaService()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of NewRaceCoordinator, with the same three-field layout as NewStravaServiceResult.
     */
    public static final class NewRaceCoordinatorResult implements Seq.Object {
        private Seq.Ref ref;

        private NewRaceCoordinatorResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.NewRaceCoordinatorResult";

        /**
         * RaceCoordinator is field 0, ErrCode field 1 and ErrMsg field 2, using the usual
         * 15/271/527 GET codes.
         */
        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_RaceCoordinator_GET = 15;
        private static final int FIELD_RaceCoordinator_SET = 31;

        /**
         * The only place that constructs a RaceCoordinator proxy.
         */
        public final RaceCoordinator getRaceCoordinator() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_RaceCoordinator_GET, in_R, out_R);
            return new RaceCoordinator(out_R.readRef());
        }
        public final void setRaceCoordinator(RaceCoordinator v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_RaceCoordinator_SET, in_R, out_R);
        }

        /**
         * ErrCode read as int into a long.
         */
        public final long getErrCode() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in_R, out_R);
            return out_R.readInt();
        }
        public final void setErrCode(long v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in_R, out_R);
        }

        public final String getErrMsg() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setErrMsg(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in_R, out_R);
        }

        /**
         * RaceCoordinator.equals holds for any instance, so equality is decided by ErrCode and
         * ErrMsg.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof NewRaceCoordinatorResult)) {
                return false;
            }
            NewRaceCoordinatorResult that = (NewRaceCoordinatorResult)o;
            RaceCoordinator thisRaceCoordinator = this.getRaceCoordinator();
            RaceCoordinator thatRaceCoordinator = that.getRaceCoordinator();
            if (!(thisRaceCoordinator == null ? thatRaceCoordinator == null : thisRaceCoordinator.equals(thatRaceCoordinator))){
                return false;
            }
            long thisErrCode = this.getErrCode();
            long thatErrCode = that.getErrCode();
            if (thisErrCode != thatErrCode) {
                return false;
            }
            String thisErrMsg = this.getErrMsg();
            String thatErrMsg = that.getErrMsg();
            if (!(thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg))){
                return false;
            }
            return true;        }

        /**
         * Hashes the three fields as fetched at call time.
         */
        public int hashCode() {
            return Arrays.hashCode(new Object[] {getRaceCoordinator(), getErrCode(), getErrMsg()});
        }

        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("NewRaceCoordinatorResult").append("{");
            b.append("RaceCoordinator:").append(getRaceCoordinator()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }


    /**
     * Reply of NewProximityDetector: the detector, ErrCode, ErrMsg and AlgoCommit.
     */
    public static final class NewProximityDetectorResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.NewProximityDetectorResult";
        /**
         * Field indexes are ProximityDetector 0 (15), ErrCode 1 (271), ErrMsg 2 (527) and
         * AlgoCommit 3 (783).
         */
        private static final int FIELD_AlgoCommit_GET = 783;
        private static final int FIELD_AlgoCommit_SET = 799;
        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_ProximityDetector_GET = 15;
        private static final int FIELD_ProximityDetector_SET = 31;
        private Seq.Ref ref;

        private NewProximityDetectorResult(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * The only place that constructs a ProximityDetector proxy.
         */
        public final ProximityDetector getProximityDetector() {
            ProximityDetector value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ProximityDetector_GET, in, out);
            value = new ProximityDetector(out.readRef());
            return value;
        }

        /**
         * v.ref() throws NullPointerException for a null detector.
         */
        public final void setProximityDetector(ProximityDetector v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_ProximityDetector_SET, in, out);
        }

        /**
         * ErrCode read as int into a long.
         */
        public final long getErrCode() {
            long value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            value = out.readInt();
            return value;
        }

        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        /**
         * Reads the error message string.
         */
        public final String getErrMsg() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setErrMsg(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
        }

        /**
         * Reads the AlgoCommit string as stored on the Go side.
         */
        public final String getAlgoCommit() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_AlgoCommit_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setAlgoCommit(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_AlgoCommit_SET, in, out);
        }

        /**
         * ErrMsg is fetched only after the detector and ErrCode matched, and AlgoCommit only after
         * ErrMsg matched. This saves bridge calls on an early mismatch.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof NewProximityDetectorResult)) {
                return false;
            }
            NewProximityDetectorResult that = (NewProximityDetectorResult) o;
            ProximityDetector thisDetector = getProximityDetector();
            ProximityDetector thatDetector = that.getProximityDetector();
            boolean equal = (thisDetector == null ? thatDetector == null : thisDetector.equals(thatDetector)) && getErrCode() == that.getErrCode();
            if (equal) {
                String thisErrMsg = getErrMsg();
                String thatErrMsg = that.getErrMsg();
                equal = thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg);
            }
            if (equal) {
                String thisAlgoCommit = getAlgoCommit();
                String thatAlgoCommit = that.getAlgoCommit();
                equal = thisAlgoCommit == null ? thatAlgoCommit == null : thisAlgoCommit.equals(thatAlgoCommit);
            }
            return equal;
        }

        /**
         * Long.valueOf boxes ErrCode explicitly, with the same effect as autoboxing.
         */
        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getProximityDetector(), Long.valueOf(getErrCode()), getErrMsg(), getAlgoCommit()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("NewProximityDetectorResult").append("{");
            b.append("ProximityDetector:").append(getProximityDetector()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            b.append("AlgoCommit:").append(getAlgoCommit()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for a maneuver built by NewManeuver and passed to ManeuverToCommand.
     */
    public static final class Maneuver implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.Maneuver";
        /**
         * Field indexes are Distance 0 (15), Speed 1 (271) and ManeuverType 2 (527).
         */
        private static final int FIELD_Distance_GET = 15;
        private static final int FIELD_Distance_SET = 31;
        private static final int FIELD_ManeuverType_GET = 527;
        private static final int FIELD_ManeuverType_SET = 543;
        private static final int FIELD_Speed_GET = 271;
        private static final int FIELD_Speed_SET = 287;
        private Seq.Ref ref;

        private Maneuver(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Distance is read as float64 here, although ManeuverToCommand takes its distance as a
         * long.
         */
        public final double getDistance() {
            double value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Distance_GET, in, out);
            value = out.readFloat64();
            return value;
        }

        public final void setDistance(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Distance_SET, in, out);
        }

        /**
         * Speed is a float64 read.
         */
        public final double getSpeed() {
            double value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Speed_GET, in, out);
            value = out.readFloat64();
            return value;
        }

        public final void setSpeed(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Speed_SET, in, out);
        }

        /**
         * ManeuverType is a plain string.
         */
        public final String getManeuverType() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ManeuverType_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setManeuverType(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ManeuverType_SET, in, out);
        }

        /**
         * Distance and Speed are compared exactly with ==. ManeuverType is fetched only if both
         * matched.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof Maneuver)) {
                return false;
            }
            Maneuver that = (Maneuver) o;
            boolean equal = getDistance() == that.getDistance() && getSpeed() == that.getSpeed();
            if (equal) {
                String thisManeuverType = getManeuverType();
                String thatManeuverType = that.getManeuverType();
                equal = thisManeuverType == null ? thatManeuverType == null : thisManeuverType.equals(thatManeuverType);
            }
            return equal;
        }

        /**
         * Both doubles are boxed explicitly for hashing.
         */
        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{Double.valueOf(getDistance()), Double.valueOf(getSpeed()), getManeuverType()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("Maneuver").append("{");
            b.append("Distance:").append(getDistance()).append(",");
            b.append("Speed:").append(getSpeed()).append(",");
            b.append("ManeuverType:").append(getManeuverType()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of DecodePolyline and ParseGPX: a LineString plus an Err string.
     */
    public static final class LineStringResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.LineStringResult";
        /**
         * LineString is field 0 (15/31) and Err field 1 (271/287).
         */
        private static final int FIELD_Err_GET = 271;
        private static final int FIELD_Err_SET = 287;
        private static final int FIELD_LineString_GET = 15;
        private static final int FIELD_LineString_SET = 31;
        private Seq.Ref ref;

        private LineStringResult(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Wraps the returned Ref in a new LineString. Apart from NewLineString, this is the only
         * place such a proxy is constructed.
         */
        public final LineString getLineString() {
            LineString value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_LineString_GET, in, out);
            value = new LineString(out.readRef());
            return value;
        }

        /**
         * v.ref() throws NullPointerException for a null line.
         */
        public final void setLineString(LineString v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_LineString_SET, in, out);
        }

        /**
         * Reads the Err string.
         */
        public final String getErr() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setErr(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in, out);
        }

        /**
         * The LineString clause fetches Points on both sides. Err is compared only if that clause
         * holds.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof LineStringResult)) {
                return false;
            }
            LineStringResult that = (LineStringResult) o;
            LineString thisLineString = getLineString();
            LineString thatLineString = that.getLineString();
            boolean equal = thisLineString == null ? thatLineString == null : thisLineString.equals(thatLineString);
            if (equal) {
                String thisErr = getErr();
                String thatErr = that.getErr();
                equal = thisErr == null ? thatErr == null : thisErr.equals(thatErr);
            }
            return equal;
        }

        /**
         * LineString.hashCode fetches Points again.
         */
        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getLineString(), getErr()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("LineStringResult").append("{");
            b.append("LineString:").append(getLineString()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of LineDiff: every resulting line packed into one byte array, plus an Err string.
     */
    public static final class LineStringArrayResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.LineStringArrayResult";
        /**
         * LineStrings is field 0 (15/31) and Err field 1 (271/287).
         */
        private static final int FIELD_Err_GET = 271;
        private static final int FIELD_Err_SET = 287;
        private static final int FIELD_LineStrings_GET = 15;
        private static final int FIELD_LineStrings_SET = 31;
        private Seq.Ref ref;

        private LineStringArrayResult(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Returns the packed bytes as read. Java does not split them into LineString proxies.
         */
        public final byte[] getLineStrings() {
            byte[] value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_LineStrings_GET, in, out);
            value = out.readByteArray();
            return value;
        }

        /**
         * Replaces the Go-side byte array with v.
         */
        public final void setLineStrings(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_LineStrings_SET, in, out);
        }

        /**
         * Reads the Err string.
         */
        public final String getErr() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setErr(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in, out);
        }

        /**
         * Err is compared only if the LineStrings clause holds.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof LineStringArrayResult)) {
                return false;
            }
            LineStringArrayResult that = (LineStringArrayResult) o;
            byte[] thisLineStrings = getLineStrings();
            byte[] thatLineStrings = that.getLineStrings();
            boolean equal = thisLineStrings == null ? thatLineStrings == null : thisLineStrings.equals(thatLineStrings);
            if (equal) {
                String thisErr = getErr();
                String thatErr = that.getErr();
                equal = thisErr == null ? thatErr == null : thisErr.equals(thatErr);
            }
            return equal;
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getLineStrings(), getErr()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("LineStringArrayResult").append("{");
            b.append("LineStrings:").append(getLineStrings()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for a line whose only exported field is its Points byte array.
     */
    public static final class LineString implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.LineString";
        /**
         * Points is the single field at index 0 (15/31).
         */
        private static final int FIELD_Points_GET = 15;
        private static final int FIELD_Points_SET = 31;
        private Seq.Ref ref;

        private LineString(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Each call fetches the bytes again from the Go side.
         */
        public final byte[] getPoints() {
            byte[] value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Points_GET, in, out);
            value = out.readByteArray();
            return value;
        }

        /**
         * Replaces the Go-side Points with v.
         */
        public final void setPoints(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_Points_SET, in, out);
        }

        /**
         * Decided entirely by the Points clause, since the type has no other field.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof LineString)) {
                return false;
            }
            LineString that = (LineString) o;
            byte[] thisPoints = getPoints();
            byte[] thatPoints = that.getPoints();
            if (thisPoints == null ? thatPoints == null : thisPoints.equals(thatPoints)) {
                return true;
            }
            return false;
        }

        /**
         * Hashes the single Points value.
         */
        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getPoints()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("LineString").append("{");
            b.append("Points:").append(getPoints()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of ProximityDetector.IsSegmentEntered: Entered, ID, ErrCode and ErrMsg.
     */
    public static final class IsSegmentEnteredResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.IsSegmentEnteredResult";
        /**
         * Field indexes are Entered 0 (15), ID 1 (271), ErrCode 2 (527) and ErrMsg 3 (783). The
         * declarations are alphabetical, not in index order.
         */
        private static final int FIELD_Entered_GET = 15;
        private static final int FIELD_Entered_SET = 31;
        private static final int FIELD_ErrCode_GET = 527;
        private static final int FIELD_ErrCode_SET = 543;
        private static final int FIELD_ErrMsg_GET = 783;
        private static final int FIELD_ErrMsg_SET = 799;
        private static final int FIELD_ID_GET = 271;
        private static final int FIELD_ID_SET = 287;
        private Seq.Ref ref;

        private IsSegmentEnteredResult(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Entered is a bool read.
         */
        public final boolean getEntered() {
            boolean value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Entered_GET, in, out);
            value = out.readBool();
            return value;
        }

        public final void setEntered(boolean v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeBool(v);
            Seq.send(DESCRIPTOR, FIELD_Entered_SET, in, out);
        }

        /**
         * ID is a 64-bit read, while ErrCode uses readInt.
         */
        public final long getID() {
            long value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ID_GET, in, out);
            value = out.readInt64();
            return value;
        }

        public final void setID(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeInt64(v);
            Seq.send(DESCRIPTOR, FIELD_ID_SET, in, out);
        }

        /**
         * ErrCode read as int into a long.
         */
        public final long getErrCode() {
            long value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            value = out.readInt();
            return value;
        }

        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        /**
         * Reads the error message string.
         */
        public final String getErrMsg() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setErrMsg(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
        }

        /**
         * Entered, ID and ErrCode are compared with == and short-circuit. ErrMsg is fetched only
         * if all three matched.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof IsSegmentEnteredResult)) {
                return false;
            }
            IsSegmentEnteredResult that = (IsSegmentEnteredResult) o;
            boolean equal = getEntered() == that.getEntered() && getID() == that.getID() && getErrCode() == that.getErrCode();
            if (equal) {
                String thisErrMsg = getErrMsg();
                String thatErrMsg = that.getErrMsg();
                equal = thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg);
            }
            return equal;
        }

        /**
         * Each primitive is boxed explicitly for hashing.
         */
        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{Boolean.valueOf(getEntered()), Long.valueOf(getID()), Long.valueOf(getErrCode()), getErrMsg()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("IsSegmentEnteredResult").append("{");
            b.append("Entered:").append(getEntered()).append(",");
            b.append("ID:").append(getID()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of ExportGPX: GpxData bytes plus an Err string.
     */
    public static final class GpxResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.GpxResult";
        /**
         * GpxData is field 0 (15/31) and Err field 1 (271/287).
         */
        private static final int FIELD_Err_GET = 271;
        private static final int FIELD_Err_SET = 287;
        private static final int FIELD_GpxData_GET = 15;
        private static final int FIELD_GpxData_SET = 31;
        private Seq.Ref ref;

        private GpxResult(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Returns the exported bytes as read from Go.
         */
        public final byte[] getGpxData() {
            byte[] value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_GpxData_GET, in, out);
            value = out.readByteArray();
            return value;
        }

        public final void setGpxData(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_GpxData_SET, in, out);
        }

        /**
         * Reads the Err string.
         */
        public final String getErr() {
            String value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in, out);
            value = out.readString();
            return value;
        }

        public final void setErr(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in, out);
        }

        /**
         * Err is compared only if the GpxData clause holds.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof GpxResult)) {
                return false;
            }
            GpxResult that = (GpxResult) o;
            byte[] thisGpxData = getGpxData();
            byte[] thatGpxData = that.getGpxData();
            boolean equal = thisGpxData == null ? thatGpxData == null : thisGpxData.equals(thatGpxData);
            if (equal) {
                String thisErr = getErr();
                String thatErr = that.getErr();
                equal = thisErr == null ? thatErr == null : thisErr.equals(thatErr);
            }
            return equal;
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getGpxData(), getErr()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("GpxResult").append("{");
            b.append("GpxData:").append(getGpxData()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }


    /**
     * Handle to GPX-derived bytes, created only by NewGPXLineString and consumed by ExportGPX and
     * StravaService.UploadActivity.
     */
    public static final class GPXLineBytes implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.GPXLineBytes";
        private Seq.Ref ref;

        private GPXLineBytes(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Points is the single field, 0x0f/0x1f.
         */
        private static final int FIELD_Points_GET = 0x0f;
        private static final int FIELD_Points_SET = 0x1f;
        /**
         * Each call reads the bytes again from Go.
         */
        public final byte[] getPoints() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Points_GET, in, out);
            return out.readByteArray();
        }
        /**
         * Overwrites the Go-side Points with v.
         */
        public final void setPoints(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_Points_SET, in, out);
        }

        /**
         * Decided entirely by the Points clause.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof GPXLineBytes)) {
                return false;
            }
            GPXLineBytes that = (GPXLineBytes)o;
            boolean eq;
            byte[] this_points;
            byte[] that_points;
            this_points = getPoints();
            that_points = that.getPoints();
            eq = (this_points == null) ? (that_points == null) : this_points.equals(that_points);
            if (!eq) { return false; }
            return true;
        }

        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getPoints()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("GPXLineBytes").append("{");
            b.append("Points:").append(getPoints()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Error-only reply of ProximityDetector.SetEffortSubstrings and SetSegments.
     */
    public static final class ErrorResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.ErrorResult";
        private Seq.Ref ref;

        private ErrorResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * ErrCode is field 0 (0x0f/0x1f) and ErrMsg field 1 (0x10f/0x11f).
         */
        private static final int FIELD_ErrCode_GET = 0x0f;
        private static final int FIELD_ErrCode_SET = 0x1f;
        /**
         * ErrCode read as int into a long.
         */
        public final long getErrCode() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            return out.readInt();
        }
        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        private static final int FIELD_ErrMsg_GET = 0x10f;
        private static final int FIELD_ErrMsg_SET = 0x11f;
        /**
         * Reads the error message string.
         */
        public final String getErrMsg() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
            return out.readString();
        }
        public final void setErrMsg(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
        }

        /**
         * Returns false as soon as ErrCode differs, so ErrMsg is not fetched.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof ErrorResult)) {
                return false;
            }
            ErrorResult that = (ErrorResult)o;
            boolean eq;
            long this_ErrCode;
            long that_ErrCode;
            this_ErrCode = getErrCode();
            that_ErrCode = that.getErrCode();
            eq = this_ErrCode == that_ErrCode;
            if (!eq) { return false; }
            String this_ErrMsg;
            String that_ErrMsg;
            this_ErrMsg = getErrMsg();
            that_ErrMsg = that.getErrMsg();
            eq = (this_ErrMsg == null) ? (that_ErrMsg == null) : this_ErrMsg.equals(that_ErrMsg);
            if (!eq) { return false; }
            return true;
        }

        /**
         * Hashes ErrCode and ErrMsg as fetched at call time.
         */
        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getErrCode(), getErrMsg()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("ErrorResult").append("{");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy with EffortExistsBytes, ErrCode and ErrMsg fields, using the same field-code scheme as
     * the other results.
     */
    public static final class ExistingEffortTypesResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.ExistingEffortTypesResult";
        private Seq.Ref ref;

        private ExistingEffortTypesResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Field 0 (0x0f/0x1f) holds the EffortExistsBytes array.
         */
        private static final int FIELD_EffortExistsBytes_GET = 0x0f;
        private static final int FIELD_EffortExistsBytes_SET = 0x1f;
        /**
         * Returns the bytes as read from the reply.
         */
        public final byte[] getEffortExistsBytes() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_EffortExistsBytes_GET, in, out);
            return out.readByteArray();
        }
        public final void setEffortExistsBytes(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_EffortExistsBytes_SET, in, out);
        }

        /**
         * ErrCode is field 1 (0x10f/0x11f).
         */
        private static final int FIELD_ErrCode_GET = 0x10f;
        private static final int FIELD_ErrCode_SET = 0x11f;
        public final long getErrCode() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            return out.readInt();
        }
        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        /**
         * ErrMsg is field 2 (0x20f/0x21f).
         */
        private static final int FIELD_ErrMsg_GET = 0x20f;
        private static final int FIELD_ErrMsg_SET = 0x21f;
        public final String getErrMsg() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
            return out.readString();
        }
        public final void setErrMsg(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
        }

        /**
         * Compares the three fields in order, returning at the first difference.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof ExistingEffortTypesResult)) {
                return false;
            }
            ExistingEffortTypesResult that = (ExistingEffortTypesResult)o;
            boolean eq;
            byte[] this_EffortExistsBytes;
            byte[] that_EffortExistsBytes;
            this_EffortExistsBytes = getEffortExistsBytes();
            that_EffortExistsBytes = that.getEffortExistsBytes();
            eq = (this_EffortExistsBytes == null) ? (that_EffortExistsBytes == null) : this_EffortExistsBytes.equals(that_EffortExistsBytes);
            if (!eq) { return false; }
            long this_ErrCode;
            long that_ErrCode;
            this_ErrCode = getErrCode();
            that_ErrCode = that.getErrCode();
            eq = this_ErrCode == that_ErrCode;
            if (!eq) { return false; }
            String this_ErrMsg;
            String that_ErrMsg;
            this_ErrMsg = getErrMsg();
            that_ErrMsg = that.getErrMsg();
            eq = (this_ErrMsg == null) ? (that_ErrMsg == null) : this_ErrMsg.equals(that_ErrMsg);
            if (!eq) { return false; }
            return true;
        }

        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getEffortExistsBytes(), getErrCode(), getErrMsg()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("ExistingEffortTypesResult").append("{");
            b.append("EffortExistsBytes:").append(getEffortExistsBytes()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of RouteShareService.GetSharedRoute: Route bytes, ErrCode and ErrMsg.
     */
    public static final class GetSharedRouteResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.GetSharedRouteResult";
        private Seq.Ref ref;

        private GetSharedRouteResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Route is field 0 (0x0f/0x1f).
         */
        private static final int FIELD_Route_GET = 0x0f;
        private static final int FIELD_Route_SET = 0x1f;
        /**
         * Returns the route bytes exactly as read from Go.
         */
        public final byte[] getRoute() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Route_GET, in, out);
            return out.readByteArray();
        }
        public final void setRoute(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_Route_SET, in, out);
        }

        /**
         * ErrCode is field 1 (0x10f/0x11f), read as int into a long.
         */
        private static final int FIELD_ErrCode_GET = 0x10f;
        private static final int FIELD_ErrCode_SET = 0x11f;
        public final long getErrCode() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            return out.readInt();
        }
        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        /**
         * ErrMsg is field 2 (0x20f/0x21f).
         */
        private static final int FIELD_ErrMsg_GET = 0x20f;
        private static final int FIELD_ErrMsg_SET = 0x21f;
        public final String getErrMsg() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
            return out.readString();
        }
        public final void setErrMsg(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
        }

        /**
         * Route is compared first; ErrCode and ErrMsg are fetched only while the fields keep
         * matching.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof GetSharedRouteResult)) {
                return false;
            }
            GetSharedRouteResult that = (GetSharedRouteResult)o;
            boolean eq;
            byte[] this_Route;
            byte[] that_Route;
            this_Route = getRoute();
            that_Route = that.getRoute();
            eq = (this_Route == null) ? (that_Route == null) : this_Route.equals(that_Route);
            if (!eq) { return false; }
            long this_ErrCode;
            long that_ErrCode;
            this_ErrCode = getErrCode();
            that_ErrCode = that.getErrCode();
            eq = this_ErrCode == that_ErrCode;
            if (!eq) { return false; }
            String this_ErrMsg;
            String that_ErrMsg;
            this_ErrMsg = getErrMsg();
            that_ErrMsg = that.getErrMsg();
            eq = (this_ErrMsg == null) ? (that_ErrMsg == null) : this_ErrMsg.equals(that_ErrMsg);
            if (!eq) { return false; }
            return true;
        }

        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getRoute(), getErrCode(), getErrMsg()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("GetSharedRouteResult").append("{");
            b.append("Route:").append(getRoute()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for an effort sample created by NewEffortValue and passed to
     * RaceCoordinator.CurrentTimeDiff as prev and cur.
     */
    public static final class EffortValue implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.EffortValue";
        private Seq.Ref ref;

        private EffortValue(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Four float64 fields at indexes 0 to 3: Lat 0x0f, Lng 0x10f, Time 0x20f and Distance
         * 0x30f.
         */
        private static final int FIELD_Lat_GET = 0x0f;
        private static final int FIELD_Lat_SET = 0x1f;
        /**
         * A float64 read of the Lat field.
         */
        public final double getLat() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Lat_GET, in, out);
            return out.readFloat64();
        }
        public final void setLat(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Lat_SET, in, out);
        }

        private static final int FIELD_Lng_GET = 0x10f;
        private static final int FIELD_Lng_SET = 0x11f;
        /**
         * A float64 read of the Lng field.
         */
        public final double getLng() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Lng_GET, in, out);
            return out.readFloat64();
        }
        public final void setLng(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Lng_SET, in, out);
        }

        private static final int FIELD_Time_GET = 0x20f;
        private static final int FIELD_Time_SET = 0x21f;
        /**
         * A float64 read of the Time field.
         */
        public final double getTime() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Time_GET, in, out);
            return out.readFloat64();
        }
        public final void setTime(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Time_SET, in, out);
        }

        private static final int FIELD_Distance_GET = 0x30f;
        private static final int FIELD_Distance_SET = 0x31f;
        /**
         * A float64 read of the Distance field.
         */
        public final double getDistance() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Distance_GET, in, out);
            return out.readFloat64();
        }
        public final void setDistance(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Distance_SET, in, out);
        }

        /**
         * All four doubles must match exactly with ==. The method returns false at the first
         * mismatch, so later fields are not fetched.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof EffortValue)) {
                return false;
            }
            EffortValue that = (EffortValue)o;
            boolean eq;
            double this_Lat;
            double that_Lat;
            this_Lat = getLat();
            that_Lat = that.getLat();
            eq = this_Lat == that_Lat;
            if (!eq) { return false; }
            double this_Lng;
            double that_Lng;
            this_Lng = getLng();
            that_Lng = that.getLng();
            eq = this_Lng == that_Lng;
            if (!eq) { return false; }
            double this_Time;
            double that_Time;
            this_Time = getTime();
            that_Time = that.getTime();
            eq = this_Time == that_Time;
            if (!eq) { return false; }
            double this_Distance;
            double that_Distance;
            this_Distance = getDistance();
            that_Distance = that.getDistance();
            eq = this_Distance == that_Distance;
            if (!eq) { return false; }
            return true;
        }

        /**
         * The four doubles are autoboxed for hashing.
         */
        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getLat(), getLng(), getTime(), getDistance()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("EffortValue").append("{");
            b.append("Lat:").append(getLat()).append(",");
            b.append("Lng:").append(getLng()).append(",");
            b.append("Time:").append(getTime()).append(",");
            b.append("Distance:").append(getDistance()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of the six StravaService Fetch...Effort methods: a SegmentActivity, ErrCode, ErrMsg
     * and ReturnedEffortType.
     */
    public static final class EffortResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.EffortResult";
        private Seq.Ref ref;

        private EffortResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * SegmentActivity is field 0 (0x0f/0x1f).
         */
        private static final int FIELD_SegmentActivity_GET = 0x0f;
        private static final int FIELD_SegmentActivity_SET = 0x1f;
        /**
         * Starts a chain of proxies: EffortResult, then SegmentActivity, then SegmentEffort. Each
         * step is a separate bridge call.
         */
        public final SegmentActivity getSegmentActivity() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_SegmentActivity_GET, in, out);
            return new SegmentActivity(out.readRef());
        }
        /**
         * v.ref() throws NullPointerException for a null activity.
         */
        public final void setSegmentActivity(SegmentActivity v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_SegmentActivity_SET, in, out);
        }

        /**
         * ErrCode is field 1 (0x10f/0x11f).
         */
        private static final int FIELD_ErrCode_GET = 0x10f;
        private static final int FIELD_ErrCode_SET = 0x11f;
        public final long getErrCode() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            return out.readInt();
        }
        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        /**
         * ErrMsg is field 2 (0x20f/0x21f).
         */
        private static final int FIELD_ErrMsg_GET = 0x20f;
        private static final int FIELD_ErrMsg_SET = 0x21f;
        public final String getErrMsg() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
            return out.readString();
        }
        public final void setErrMsg(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
        }

        /**
         * ReturnedEffortType is field 3 (0x30f/0x31f), read with readInt. Its values are defined
         * on the Go side.
         */
        private static final int FIELD_ReturnedEffortType_GET = 0x30f;
        private static final int FIELD_ReturnedEffortType_SET = 0x31f;
        public final long getReturnedEffortType() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ReturnedEffortType_GET, in, out);
            return out.readInt();
        }
        public final void setReturnedEffortType(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ReturnedEffortType_SET, in, out);
        }

        /**
         * The SegmentActivity clause recurses into SegmentActivity.equals and
         * SegmentEffort.equals, so a single comparison can trigger dozens of bridge calls before
         * ErrCode is reached.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof EffortResult)) {
                return false;
            }
            EffortResult that = (EffortResult)o;
            boolean eq;
            SegmentActivity this_SegmentActivity;
            SegmentActivity that_SegmentActivity;
            this_SegmentActivity = getSegmentActivity();
            that_SegmentActivity = that.getSegmentActivity();
            eq = (this_SegmentActivity == null) ? (that_SegmentActivity == null) : this_SegmentActivity.equals(that_SegmentActivity);
            if (!eq) { return false; }
            long this_ErrCode;
            long that_ErrCode;
            this_ErrCode = getErrCode();
            that_ErrCode = that.getErrCode();
            eq = this_ErrCode == that_ErrCode;
            if (!eq) { return false; }
            String this_ErrMsg;
            String that_ErrMsg;
            this_ErrMsg = getErrMsg();
            that_ErrMsg = that.getErrMsg();
            eq = (this_ErrMsg == null) ? (that_ErrMsg == null) : this_ErrMsg.equals(that_ErrMsg);
            if (!eq) { return false; }
            long this_ReturnedEffortType;
            long that_ReturnedEffortType;
            this_ReturnedEffortType = getReturnedEffortType();
            that_ReturnedEffortType = that.getReturnedEffortType();
            eq = this_ReturnedEffortType == that_ReturnedEffortType;
            if (!eq) { return false; }
            return true;
        }

        /**
         * SegmentActivity.hashCode recurses into SegmentEffort, so hashing also fans out across
         * the bridge.
         */
        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getSegmentActivity(), getErrCode(), getErrMsg(), getReturnedEffortType()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("EffortResult").append("{");
            b.append("SegmentActivity:").append(getSegmentActivity()).append(",");
            b.append("ErrCode:").append(getErrCode()).append(",");
            b.append("ErrMsg:").append(getErrMsg()).append(",");
            b.append("ReturnedEffortType:").append(getReturnedEffortType()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Reply of LineDiffPercentage: one float64 Value and an Err string.
     */
    public static final class FloatResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.FloatResult";
        private Seq.Ref ref;

        private FloatResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Value is field 0 (0x0f/0x1f) and Err field 1 (0x10f/0x11f).
         */
        private static final int FIELD_Value_GET = 0x0f;
        private static final int FIELD_Value_SET = 0x1f;
        /**
         * The float64 computed on the Go side.
         */
        public final double getValue() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Value_GET, in, out);
            return out.readFloat64();
        }
        public final void setValue(double v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Value_SET, in, out);
        }

        private static final int FIELD_Err_GET = 0x10f;
        private static final int FIELD_Err_SET = 0x11f;
        /**
         * Reads the Err string.
         */
        public final String getErr() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Err_GET, in, out);
            return out.readString();
        }
        public final void setErr(String v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_Err_SET, in, out);
        }

        /**
         * Value is compared exactly with ==. Err is fetched only if the values match.
         */
        @Override public final boolean equals(Object o) {
            if (o == null || !(o instanceof FloatResult)) {
                return false;
            }
            FloatResult that = (FloatResult)o;
            boolean eq;
            double this_Value;
            double that_Value;
            this_Value = getValue();
            that_Value = that.getValue();
            eq = this_Value == that_Value;
            if (!eq) { return false; }
            String this_Err;
            String that_Err;
            this_Err = getErr();
            that_Err = that.getErr();
            eq = (this_Err == null) ? (that_Err == null) : this_Err.equals(that_Err);
            if (!eq) { return false; }
            return true;
        }

        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getValue(), getErr()
            });
        }

        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("FloatResult").append("{");
            b.append("Value:").append(getValue()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }


  /**
   * Error-only reply of DatabaseService.PostRace, PostRaceFailureData, PostRide and
   * PostRouteIfDoesNotExist.
   */
  public static final class DatabaseServiceCallResult implements Seq.Object {
    private static final String DESCRIPTOR = "go.hhGoMobile.DatabaseServiceCallResult";
    /**
     * ErrCode is field 0 (15/31) and ErrMsg field 1 (271/287).
     */
    private static final int FIELD_ErrCode_GET = 15;
    private static final int FIELD_ErrCode_SET = 31;
    private static final int FIELD_ErrMsg_GET = 271;
    private static final int FIELD_ErrMsg_SET = 287;
    private Seq.Ref ref;

    private DatabaseServiceCallResult(Seq.Ref ref) { this.ref = ref; }

    @Override public final Seq.Ref ref() { return ref; }

    @Override public final void call(int code, Seq in, Seq out) { throw new RuntimeException("internal error: cycle: cannot call concrete proxy"); }

    /**
     * ErrCode read as int into a long.
     */
    public final long getErrCode() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
      return out.readInt();
    }

    public final void setErrCode(long v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeInt(v);
      Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
    }

    /**
     * Reads the error message string.
     */
    public final String getErrMsg() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
      return out.readString();
    }

    public final void setErrMsg(String v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeString(v);
      Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
    }

    /**
     * ErrCode is compared first with an early return. ErrMsg is fetched only when the codes match.
     */
    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof DatabaseServiceCallResult)) {
        return false;
      }
      DatabaseServiceCallResult that = (DatabaseServiceCallResult) o;
      if (this.getErrCode() != that.getErrCode()) {
        return false;
      }
      String errMsg = this.getErrMsg();
      String thatErrMsg = that.getErrMsg();
      return errMsg == null ? thatErrMsg == null : errMsg.equals(thatErrMsg);
    }

    /**
     * Hashes the two fields as fetched at call time.
     */
    @Override public final int hashCode() {
      return Arrays.hashCode(new Object[] {getErrCode(), getErrMsg()});
    }

    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("DatabaseServiceCallResult").append("{");
      b.append("ErrCode:").append(getErrCode()).append(",");
      b.append("ErrMsg:").append(getErrMsg()).append(",");
      return b.append("}").toString();
    }
  }

  /**
   * Reply of DatabaseService.GetRoute: Route bytes plus ErrCode and ErrMsg.
   */
  public static final class DatabaseServiceCallResultWithRoute implements Seq.Object {
    private static final String DESCRIPTOR = "go.hhGoMobile.DatabaseServiceCallResultWithRoute";
    /**
     * Route is field 0 (15), ErrCode field 1 (271) and ErrMsg field 2 (527).
     */
    private static final int FIELD_Route_GET = 15;
    private static final int FIELD_Route_SET = 31;
    private static final int FIELD_ErrCode_GET = 271;
    private static final int FIELD_ErrCode_SET = 287;
    private static final int FIELD_ErrMsg_GET = 527;
    private static final int FIELD_ErrMsg_SET = 543;
    private Seq.Ref ref;

    private DatabaseServiceCallResultWithRoute(Seq.Ref ref) { this.ref = ref; }

    @Override public final Seq.Ref ref() { return ref; }

    @Override public final void call(int code, Seq in, Seq out) { throw new RuntimeException("internal error: cycle: cannot call concrete proxy"); }

    /**
     * Returns the route bytes as read from Go.
     */
    public final byte[] getRoute() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Route_GET, in, out);
      return out.readByteArray();
    }

    public final void setRoute(byte[] v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(v);
      Seq.send(DESCRIPTOR, FIELD_Route_SET, in, out);
    }

    /**
     * ErrCode read as int into a long.
     */
    public final long getErrCode() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
      return out.readInt();
    }

    public final void setErrCode(long v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeInt(v);
      Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
    }

    public final String getErrMsg() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
      return out.readString();
    }

    public final void setErrMsg(String v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeString(v);
      Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
    }

    /**
     * || short-circuits: when the Route clause fails, getErrCode() is not called, and ErrMsg is
     * fetched only after both pass.
     */
    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof DatabaseServiceCallResultWithRoute)) {
        return false;
      }
      DatabaseServiceCallResultWithRoute that = (DatabaseServiceCallResultWithRoute) o;
      byte[] route = this.getRoute();
      byte[] thatRoute = that.getRoute();
      if (!(route == null ? thatRoute == null : route.equals(thatRoute))
        || this.getErrCode() != that.getErrCode()) {
        return false;
      }
      String errMsg = this.getErrMsg();
      String thatErrMsg = that.getErrMsg();
      return errMsg == null ? thatErrMsg == null : errMsg.equals(thatErrMsg);
    }

    @Override public final int hashCode() {
      return Arrays.hashCode(new Object[] {getRoute(), getErrCode(), getErrMsg()});
    }

    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("DatabaseServiceCallResultWithRoute").append("{");
      b.append("Route:").append(getRoute()).append(",");
      b.append("ErrCode:").append(getErrCode()).append(",");
      b.append("ErrMsg:").append(getErrMsg()).append(",");
      return b.append("}").toString();
    }
  }

  // Proxy to a Go-side result object; each getter and setter reads or writes one field over Seq.
  public static final class CurrentTimeDiffResult implements Seq.Object {
    /**
     * Seven fields numbered in declaration order: Diff 15, EffortPercentage 271, Point 527,
     * Distance 783, Percentage 1039, IsRaceEnded 1295 and IsProjectionFailed 1551. Each SET code
     * is its GET code plus 16; for example Percentage is index 4, so 4 × 256 + 15 = 1039 and the
     * SET code is 1055.
     */
    private static final String DESCRIPTOR = "go.hhGoMobile.CurrentTimeDiffResult";
    private static final int FIELD_Diff_GET = 15;
    private static final int FIELD_Diff_SET = 31;
    private static final int FIELD_EffortPercentage_GET = 271;
    private static final int FIELD_EffortPercentage_SET = 287;
    private static final int FIELD_Point_GET = 527;
    private static final int FIELD_Point_SET = 543;
    private static final int FIELD_Distance_GET = 783;
    private static final int FIELD_Distance_SET = 799;
    private static final int FIELD_Percentage_GET = 1039;
    private static final int FIELD_Percentage_SET = 1055;
    private static final int FIELD_IsRaceEnded_GET = 1295;
    private static final int FIELD_IsRaceEnded_SET = 1311;
    private static final int FIELD_IsProjectionFailed_GET = 1551;
    private static final int FIELD_IsProjectionFailed_SET = 1567;
    private Seq.Ref ref;

    private CurrentTimeDiffResult(Seq.Ref ref) { this.ref = ref; }

    @Override public final Seq.Ref ref() { return ref; }

    @Override public final void call(int code, Seq in, Seq out) { throw new RuntimeException("internal error: cycle: cannot call concrete proxy"); }

    /**
     * Diff is a float64 read.
     */
    public final double getDiff() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Diff_GET, in, out);
      return out.readFloat64();
    }

    public final void setDiff(double v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeFloat64(v);
      Seq.send(DESCRIPTOR, FIELD_Diff_SET, in, out);
    }

    /**
     * EffortPercentage is a float64 read.
     */
    public final double getEffortPercentage() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_EffortPercentage_GET, in, out);
      return out.readFloat64();
    }

    public final void setEffortPercentage(double v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeFloat64(v);
      Seq.send(DESCRIPTOR, FIELD_EffortPercentage_SET, in, out);
    }

    /**
     * Wraps the returned Ref in a new Point on every call.
     */
    public final Point getPoint() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Point_GET, in, out);
      return new Point(out.readRef());
    }

    /**
     * v.ref() throws NullPointerException for a null point.
     */
    public final void setPoint(Point v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeRef(v.ref());
      Seq.send(DESCRIPTOR, FIELD_Point_SET, in, out);
    }

    /**
     * Distance is a float64 read.
     */
    public final double getDistance() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Distance_GET, in, out);
      return out.readFloat64();
    }

    public final void setDistance(double v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeFloat64(v);
      Seq.send(DESCRIPTOR, FIELD_Distance_SET, in, out);
    }

    /**
     * Percentage is a float64, separate from EffortPercentage.
     */
    public final double getPercentage() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Percentage_GET, in, out);
      return out.readFloat64();
    }

    public final void setPercentage(double v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeFloat64(v);
      Seq.send(DESCRIPTOR, FIELD_Percentage_SET, in, out);
    }

    /**
     * IsRaceEnded is a bool read.
     */
    public final boolean getIsRaceEnded() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_IsRaceEnded_GET, in, out);
      return out.readBool();
    }

    public final void setIsRaceEnded(boolean v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeBool(v);
      Seq.send(DESCRIPTOR, FIELD_IsRaceEnded_SET, in, out);
    }

    /**
     * IsProjectionFailed is a bool read.
     */
    public final boolean getIsProjectionFailed() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_IsProjectionFailed_GET, in, out);
      return out.readBool();
    }

    public final void setIsProjectionFailed(boolean v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeBool(v);
      Seq.send(DESCRIPTOR, FIELD_IsProjectionFailed_SET, in, out);
    }

    /**
     * Diff and EffortPercentage are checked first with an early return. Then Point, which fetches
     * Lat and Lng on each side, and the remaining four fields are compared with short-circuit &&.
     */
    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof CurrentTimeDiffResult)) {
        return false;
      }
      CurrentTimeDiffResult that = (CurrentTimeDiffResult) o;
      if (!(this.getDiff() == that.getDiff() && this.getEffortPercentage() == that.getEffortPercentage())) {
        return false;
      }
      Point point = this.getPoint();
      Point thatPoint = that.getPoint();
      return (point == null ? thatPoint == null : point.equals(thatPoint))
        && this.getDistance() == that.getDistance()
        && this.getPercentage() == that.getPercentage()
        && this.getIsRaceEnded() == that.getIsRaceEnded()
        && this.getIsProjectionFailed() == that.getIsProjectionFailed()
      ;
    }

    /**
     * All seven fields are fetched and boxed, so one hash costs at least seven bridge calls plus
     * the Point's own fetches.
     */
    @Override public final int hashCode() {
      return Arrays.hashCode(new Object[] {getDiff(), getEffortPercentage(), getPoint(), getDistance(), getPercentage(), getIsRaceEnded(), getIsProjectionFailed()});
    }

    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("CurrentTimeDiffResult").append("{");
      b.append("Diff:").append(getDiff()).append(",");
      b.append("EffortPercentage:").append(getEffortPercentage()).append(",");
      b.append("Point:").append(getPoint()).append(",");
      b.append("Distance:").append(getDistance()).append(",");
      b.append("Percentage:").append(getPercentage()).append(",");
      b.append("IsRaceEnded:").append(getIsRaceEnded()).append(",");
      b.append("IsProjectionFailed:").append(getIsProjectionFailed()).append(",");
      return b.append("}").toString();
    }
  }

  /**
   * Proxy for a device command. It is returned by sixteen package-level functions:
   * BlinkLedCommand, the four Get...Command functions other than the Strava ones, the eight Strava
   * command-byte getters, ManeuverToCommand and the three Strava...ToCommand functions.
   */
  public static final class DeviceCommand implements Seq.Object {
    private static final String DESCRIPTOR = "go.hhGoMobile.DeviceCommand";
    /**
     * Field indexes are Priority 0 (15), Command 1 (271), Repeat 2 (527), WaitTimeInSec 3 (783)
     * and RepetitionCount 4 (1039).
     */
    private static final int FIELD_Priority_GET = 15;
    private static final int FIELD_Priority_SET = 31;
    private static final int FIELD_Command_GET = 271;
    private static final int FIELD_Command_SET = 287;
    private static final int FIELD_Repeat_GET = 527;
    private static final int FIELD_Repeat_SET = 543;
    private static final int FIELD_WaitTimeInSec_GET = 783;
    private static final int FIELD_WaitTimeInSec_SET = 799;
    private static final int FIELD_RepetitionCount_GET = 1039;
    private static final int FIELD_RepetitionCount_SET = 1055;
    private Seq.Ref ref;

    private DeviceCommand(Seq.Ref ref) { this.ref = ref; }

    @Override public final Seq.Ref ref() { return ref; }

    @Override public final void call(int code, Seq in, Seq out) { throw new RuntimeException("internal error: cycle: cannot call concrete proxy"); }

    /**
     * Priority read as int into a long.
     */
    public final long getPriority() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Priority_GET, in, out);
      return out.readInt();
    }

    public final void setPriority(long v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeInt(v);
      Seq.send(DESCRIPTOR, FIELD_Priority_SET, in, out);
    }

    /**
     * The command payload as a byte array; Java leaves it opaque.
     */
    public final byte[] getCommand() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Command_GET, in, out);
      return out.readByteArray();
    }

    public final void setCommand(byte[] v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(v);
      Seq.send(DESCRIPTOR, FIELD_Command_SET, in, out);
    }

    /**
     * Repeat is a bool read.
     */
    public final boolean getRepeat() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Repeat_GET, in, out);
      return out.readBool();
    }

    public final void setRepeat(boolean v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeBool(v);
      Seq.send(DESCRIPTOR, FIELD_Repeat_SET, in, out);
    }

    /**
     * WaitTimeInSec read as int into a long.
     */
    public final long getWaitTimeInSec() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_WaitTimeInSec_GET, in, out);
      return out.readInt();
    }

    public final void setWaitTimeInSec(long v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeInt(v);
      Seq.send(DESCRIPTOR, FIELD_WaitTimeInSec_SET, in, out);
    }

    /**
     * RepetitionCount read as int into a long.
     */
    public final long getRepetitionCount() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_RepetitionCount_GET, in, out);
      return out.readInt();
    }

    public final void setRepetitionCount(long v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeInt(v);
      Seq.send(DESCRIPTOR, FIELD_RepetitionCount_SET, in, out);
    }

    /**
     * Priority is compared first with an early return. The remaining four fields follow with
     * short-circuit &&.
     */
    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof DeviceCommand)) {
        return false;
      }
      DeviceCommand that = (DeviceCommand) o;
      if (this.getPriority() != that.getPriority()) {
        return false;
      }
      byte[] command = this.getCommand();
      byte[] thatCommand = that.getCommand();
      return (command == null ? thatCommand == null : command.equals(thatCommand))
        && this.getRepeat() == that.getRepeat()
        && this.getWaitTimeInSec() == that.getWaitTimeInSec()
        && this.getRepetitionCount() == that.getRepetitionCount()
      ;
    }

    /**
     * Hashes all five fields as fetched at call time.
     */
    @Override public final int hashCode() {
      return Arrays.hashCode(new Object[] {getPriority(), getCommand(), getRepeat(), getWaitTimeInSec(), getRepetitionCount()});
    }

    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("DeviceCommand").append("{");
      b.append("Priority:").append(getPriority()).append(",");
      b.append("Command:").append(getCommand()).append(",");
      b.append("Repeat:").append(getRepeat()).append(",");
      b.append("WaitTimeInSec:").append(getWaitTimeInSec()).append(",");
      b.append("RepetitionCount:").append(getRepetitionCount()).append(",");
      return b.append("}").toString();
    }
  }

  // Proxy to the Go-side database service.
  public static final class DatabaseService implements Seq.Object {
    /**
     * Six method codes from 12 to 1292, stepping by 256 in alphabetical order of the method names.
     */
    private static final int CALL_GetRoute = 12;
    private static final int CALL_PostRace = 268;
    private static final int CALL_PostRaceFailureData = 524;
    private static final int CALL_PostRide = 780;
    private static final int CALL_PostRouteIfDoesNotExist = 1036;
    private static final int CALL_RouteExists = 1292;
    private static final String DESCRIPTOR = "go.hhGoMobile.DatabaseService";
    private Seq.Ref ref;

    private DatabaseService(Seq.Ref ref) { this.ref = ref; }

    @Override public final Seq.Ref ref() { return ref; }

    @Override public final void call(int code, Seq in, Seq out) { throw new RuntimeException("internal error: cycle: cannot call concrete proxy"); }

    /**
     * The route string identifies what to fetch. Route bytes come back inside
     * DatabaseServiceCallResultWithRoute.
     */
    public final DatabaseServiceCallResultWithRoute GetRoute(String route) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeString(route);
      Seq.send(DESCRIPTOR, CALL_GetRoute, in, out);
      return new DatabaseServiceCallResultWithRoute(out.readRef());
    }

    /**
     * Sends d as raw bytes after the receiver Ref. Only an error-style result comes back.
     */
    public final DatabaseServiceCallResult PostRace(byte[] d) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(d);
      Seq.send(DESCRIPTOR, CALL_PostRace, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    /**
     * Sends f as raw bytes. The reply has the same result type as PostRace.
     */
    public final DatabaseServiceCallResult PostRaceFailureData(byte[] f) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(f);
      Seq.send(DESCRIPTOR, CALL_PostRaceFailureData, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    /**
     * Sends r as raw bytes, with code 780.
     */
    public final DatabaseServiceCallResult PostRide(byte[] r) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(r);
      Seq.send(DESCRIPTOR, CALL_PostRide, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    /**
     * Sends the route bytes. Only ErrCode and ErrMsg come back, with no indication of whether the
     * route was stored.
     */
    public final DatabaseServiceCallResult PostRouteIfDoesNotExist(byte[] routeBinary) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(routeBinary);
      Seq.send(DESCRIPTOR, CALL_PostRouteIfDoesNotExist, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    /**
     * Only a bool is read from the reply, so unlike the other DatabaseService methods this call
     * carries no ErrCode or ErrMsg.
     */
    public final boolean RouteExists(String route) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeString(route);
      Seq.send(DESCRIPTOR, CALL_RouteExists, in, out);
      return out.readBool();
    }

    /**
     * Type-only equality, since the service has no exported fields.
     */
    @Override public final boolean equals(Object o) {
      return o != null && o instanceof DatabaseService;
    }

    /**
     * Always 1, consistent with the type-only equals.
     */
    @Override public final int hashCode() {
      return Arrays.hashCode(new Object[] {});
    }

    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("DatabaseService").append("{");
      return b.append("}").toString();
    }
  }


	// Structs

	public static final class ArrayResult implements Seq.Object {
		/**
		 * Reply of ProximityDetector.SegmentsAround and SegmentsWithin. Value (bytes) is field 0
		 * (15), ErrCode field 1 (271) and ErrMsg field 2 (527).
		 */
		private static final String DESCRIPTOR = "go.hhGoMobile.ArrayResult";

		private Seq.Ref ref;

		private ArrayResult(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		private static final int FIELD_Value_GET = 15;
		private static final int FIELD_Value_SET = 31;

		/**
		 * Returns the Value bytes as read from the reply.
		 */
		public final byte[] getValue() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Value_GET, in, out);
			byte[] v = out.readByteArray();
			return v;
		}

		/**
		 * Replaces the Go-side Value with the given bytes.
		 */
		public final void setValue(byte[] Value) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeByteArray(Value);
			Seq.send(DESCRIPTOR, FIELD_Value_SET, in, out);
		}

		private static final int FIELD_ErrCode_GET = 271;
		private static final int FIELD_ErrCode_SET = 287;

		/**
		 * ErrCode read as int into a long.
		 */
		public final long getErrCode() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
			long v = out.readInt();
			return v;
		}

		public final void setErrCode(long ErrCode) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeInt(ErrCode);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
		}

		private static final int FIELD_ErrMsg_GET = 527;
		private static final int FIELD_ErrMsg_SET = 543;

		/**
		 * Reads the error message string.
		 */
		public final String getErrMsg() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
			String v = out.readString();
				return v;
			}

			public final void setErrMsg(String ErrMsg) {
				Seq in = new Seq();
				Seq out = new Seq();
				in.writeRef(ref);
				in.writeString(ErrMsg);
				Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
			}
		
			/**
			 * deepHashCode hashes the byte array by content, matching the Arrays.equals content
			 * comparison in equals. For example, two distinct arrays {1, 2} give the same hash.
			 */
			@Override
			public final int hashCode() {
			return Arrays.deepHashCode(new Object[] {
				getValue(),
				getErrCode(),
				getErrMsg(),
				});
			}

		/**
		 * Arrays.equals compares Value byte by byte and treats two null arrays as equal. ErrCode
		 * and ErrMsg are checked only if the arrays match.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof ArrayResult)) {
				return false;
			}
			ArrayResult that = (ArrayResult)o;
			return 
								java.util.Arrays.equals(this.getValue(), that.getValue())
				             
								                    && this.getErrCode() == that.getErrCode()
				                                 
								                    && ((this.getErrMsg() == null) ? (that.getErrMsg() == null) : this.getErrMsg().equals(that.getErrMsg()))
				                                 ;
		}

		/**
		 * Uses the same trailing-comma layout as the other result types.
		 */
		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("ArrayResult").append("{");
			b.append("Value:").append(getValue()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}
	}

	/**
	 * Reply of StravaService.UploadActivity: ErrCode at field 0 (15) and ErrMsg at field 1 (271).
	 */
	public static final class ActivityResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.ActivityResult";

		private Seq.Ref ref;

		private ActivityResult(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		private static final int FIELD_ErrCode_GET = 15;
		private static final int FIELD_ErrCode_SET = 31;

		/**
		 * ErrCode read as int into a long.
		 */
		public final long getErrCode() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
			long v = out.readInt();
			return v;
		}

		public final void setErrCode(long ErrCode) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeInt(ErrCode);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
		}

		private static final int FIELD_ErrMsg_GET = 271;
		private static final int FIELD_ErrMsg_SET = 287;

		/**
		 * Reads the error message string.
		 */
		public final String getErrMsg() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
			String v = out.readString();
				return v;
			}

			public final void setErrMsg(String ErrMsg) {
				Seq in = new Seq();
				Seq out = new Seq();
				in.writeRef(ref);
				in.writeString(ErrMsg);
				Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
			}
		
			/**
			 * Hashes the two fields as fetched at call time.
			 */
			@Override
			public final int hashCode() {
			return Arrays.hashCode(new Object[] {
				getErrCode(),
				getErrMsg(),
				});
			}

		/**
		 * ErrCode is compared first; the && skips the ErrMsg fetch on a mismatch.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof ActivityResult)) {
				return false;
			}
			ActivityResult that = (ActivityResult)o;
			return 
								                    this.getErrCode() == that.getErrCode()
				                                 
								                    && ((this.getErrMsg() == null) ? (that.getErrMsg() == null) : this.getErrMsg().equals(that.getErrMsg()))
				                                 ;
		}

		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("ActivityResult").append("{");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}
	}

	/**
	 * Reply of Overlap: a bool Value at field 0 (15) and an Err string at field 1 (271).
	 */
	public static final class BoolResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.BoolResult";

		private Seq.Ref ref;

		private BoolResult(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		private static final int FIELD_Value_GET = 15;
		private static final int FIELD_Value_SET = 31;

		/**
		 * The overlap answer as read from the reply.
		 */
		public final boolean getValue() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Value_GET, in, out);
			boolean v = out.readBool();
			return v;
		}

		public final void setValue(boolean Value) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeBool(Value);
			Seq.send(DESCRIPTOR, FIELD_Value_SET, in, out);
		}

		private static final int FIELD_Err_GET = 271;
		private static final int FIELD_Err_SET = 287;

		/**
		 * Reads the Err string.
		 */
		public final String getErr() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Err_GET, in, out);
			String v = out.readString();
				return v;
			}

			public final void setErr(String Err) {
				Seq in = new Seq();
				Seq out = new Seq();
				in.writeRef(ref);
				in.writeString(Err);
				Seq.send(DESCRIPTOR, FIELD_Err_SET, in, out);
			}
		
			/**
			 * The boolean is autoboxed to Boolean for hashing.
			 */
			@Override
			public final int hashCode() {
			return Arrays.hashCode(new Object[] {
				getValue(),
				getErr(),
				});
			}

		/**
		 * Value is compared first; Err is fetched only if the values match.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof BoolResult)) {
				return false;
			}
			BoolResult that = (BoolResult)o;
			return 
								                    this.getValue() == that.getValue()
				                                 
								                    && ((this.getErr() == null) ? (that.getErr() == null) : this.getErr().equals(that.getErr()))
				                                 ;
		}

		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("BoolResult").append("{");
			b.append("Value:").append(getValue()).append(",");
			b.append("Err:").append(getErr()).append(",");
			return b.append("}").toString();
		}
	}

	/**
	 * Reply of ProximityDetector.ClosestSegments. Field indexes are IsInProximity 0 (15),
	 * SegmentDistances 1 (271), ErrCode 2 (527) and ErrMsg 3 (783).
	 */
	public static final class ClosestSegmentsResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.ClosestSegmentsResult";

		private Seq.Ref ref;

		private ClosestSegmentsResult(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		private static final int FIELD_IsInProximity_GET = 15;
		private static final int FIELD_IsInProximity_SET = 31;

		/**
		 * A bool read of the IsInProximity field.
		 */
		public final boolean getIsInProximity() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_IsInProximity_GET, in, out);
			boolean v = out.readBool();
			return v;
		}

		public final void setIsInProximity(boolean IsInProximity) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeBool(IsInProximity);
			Seq.send(DESCRIPTOR, FIELD_IsInProximity_SET, in, out);
		}

		private static final int FIELD_SegmentDistances_GET = 271;
		private static final int FIELD_SegmentDistances_SET = 287;

		/**
		 * The distances come back as one packed byte array.
		 */
		public final byte[] getSegmentDistances() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_SegmentDistances_GET, in, out);
			byte[] v = out.readByteArray();
			return v;
		}

		public final void setSegmentDistances(byte[] SegmentDistances) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeByteArray(SegmentDistances);
			Seq.send(DESCRIPTOR, FIELD_SegmentDistances_SET, in, out);
		}

		private static final int FIELD_ErrCode_GET = 527;
		private static final int FIELD_ErrCode_SET = 543;

		/**
		 * ErrCode read as int into a long.
		 */
		public final long getErrCode() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
			long v = out.readInt();
			return v;
		}

		public final void setErrCode(long ErrCode) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeInt(ErrCode);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
		}

		private static final int FIELD_ErrMsg_GET = 783;
		private static final int FIELD_ErrMsg_SET = 799;

		/**
		 * Reads the error message string.
		 */
		public final String getErrMsg() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrMsg_GET, in, out);
			String v = out.readString();
				return v;
			}

			public final void setErrMsg(String ErrMsg) {
				Seq in = new Seq();
				Seq out = new Seq();
				in.writeRef(ref);
				in.writeString(ErrMsg);
				Seq.send(DESCRIPTOR, FIELD_ErrMsg_SET, in, out);
			}
		
			/**
			 * deepHashCode hashes SegmentDistances by content, matching the Arrays.equals check in
			 * equals.
			 */
			@Override
			public final int hashCode() {
			return Arrays.deepHashCode(new Object[] {
				getIsInProximity(),
				getSegmentDistances(),
				getErrCode(),
				getErrMsg(),
				});
			}

		/**
		 * The four fields are compared in order, with SegmentDistances compared by content. The
		 * first mismatch stops further fetches.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof ClosestSegmentsResult)) {
				return false;
			}
			ClosestSegmentsResult that = (ClosestSegmentsResult)o;
			return 
								                    this.getIsInProximity() == that.getIsInProximity()
				                                 
								                    && java.util.Arrays.equals(this.getSegmentDistances(), that.getSegmentDistances())
				                                 
								                    && this.getErrCode() == that.getErrCode()
				                                 
								                    && ((this.getErrMsg() == null) ? (that.getErrMsg() == null) : this.getErrMsg().equals(that.getErrMsg()))
				                                 ;
		}

		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("ClosestSegmentsResult").append("{");
			b.append("IsInProximity:").append(getIsInProximity()).append(",");
			b.append("SegmentDistances:").append(getSegmentDistances()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}
	}

	/**
	 * Box proxy produced by NewBbox and ExtendBbox and consumed by Overlap and
	 * ProximityDetector.SegmentsWithin.
	 */
	public static final class Bbox implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.Bbox";

		private Seq.Ref ref;

		private Bbox(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		/**
		 * West is field 0 (15/31). South (271), East (527) and North (783) follow at indexes 1 to
		 * 3.
		 */
		private static final int FIELD_West_GET = 15;
		private static final int FIELD_West_SET = 31;

		/**
		 * A float64 read of the West field.
		 */
		public final double getWest() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_West_GET, in, out);
			double v = out.readFloat64();
			return v;
		}

		public final void setWest(double West) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeFloat64(West);
			Seq.send(DESCRIPTOR, FIELD_West_SET, in, out);
		}

		private static final int FIELD_South_GET = 271;
		private static final int FIELD_South_SET = 287;

		/**
		 * A float64 read of the South field.
		 */
		public final double getSouth() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_South_GET, in, out);
			double v = out.readFloat64();
			return v;
		}

		public final void setSouth(double South) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeFloat64(South);
			Seq.send(DESCRIPTOR, FIELD_South_SET, in, out);
		}

		private static final int FIELD_East_GET = 527;
		private static final int FIELD_East_SET = 543;

		/**
		 * A float64 read of the East field.
		 */
		public final double getEast() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_East_GET, in, out);
			double v = out.readFloat64();
			return v;
		}

		public final void setEast(double East) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeFloat64(East);
			Seq.send(DESCRIPTOR, FIELD_East_SET, in, out);
		}

		private static final int FIELD_North_GET = 783;
		private static final int FIELD_North_SET = 799;

		/**
		 * A float64 read of the North field.
		 */
		public final double getNorth() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_North_GET, in, out);
			double v = out.readFloat64();
			return v;
		}

		public final void setNorth(double North) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeFloat64(North);
			Seq.send(DESCRIPTOR, FIELD_North_SET, in, out);
		}
		
			/**
			 * The four coordinates are autoboxed to Double for hashing.
			 */
			@Override
			public final int hashCode() {
			return Arrays.hashCode(new Object[] {
				getWest(),
				getSouth(),
				getEast(),
				getNorth(),
				});
			}

		/**
		 * All four edges must match exactly with ==, checked West, South, East, North and stopping
		 * at the first difference.
		 */
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof Bbox)) {
				return false;
			}
			Bbox that = (Bbox)o;
			return 
								                    this.getWest() == that.getWest()
				                                 
								                    && this.getSouth() == that.getSouth()
				                                 
								                    && this.getEast() == that.getEast()
				                                 
								                    && this.getNorth() == that.getNorth()
				                                 ;
		}

		/**
		 * Produces e.g. Bbox{West:1.0,South:2.0,East:3.0,North:4.0,}.
		 */
		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("Bbox").append("{");
			b.append("West:").append(getWest()).append(",");
			b.append("South:").append(getSouth()).append(",");
			b.append("East:").append(getEast()).append(",");
			b.append("North:").append(getNorth()).append(",");
			return b.append("}").toString();
		}
	}

	// Callback interfaces

	/**
    * Callback invoked when an asynchronous request finishes.
    */
	public interface AsyncCallback extends Seq.Object {
		/**
		 * Invoked from Go with a code, a response string and a handle. In Stub.call, code is read
		 * with readInt and handle with readInt64.
		 */
		public void OnPostRequest(long code, String response, long handle);
		/**
		 * Wraps a Go-implemented AsyncCallback so Java can invoke it. It is package-private, so
		 * only code in this package can create one.
		 */
		static final class Proxy implements AsyncCallback {
			/**
			 * Must match Stub.DESCRIPTOR so that calls in either direction address the same
			 * interface.
			 */
			static final String DESCRIPTOR = "go.hhGoMobile.AsyncCallback";

			private Seq.Ref ref;

			Proxy(Seq.Ref ref) { this.ref = ref; }
			public final Seq.Ref ref() { return ref; }

			/**
			 * A proxy stands for a Go object, so Go never dispatches into it through call.
			 */
			public final void call(int code, Seq in, Seq out) {
				throw new RuntimeException("cycle: cannot call proxy");
			}

			/**
			 * Writes the receiver Ref, then code, response and handle in the exact order that
			 * Stub.call reads them back.
			 */
			public final void OnPostRequest(long code, String response, long handle) {
				Seq in = new Seq();
				Seq out = new Seq();
				in.writeRef(ref);
				in.writeInt(code);
				in.writeString(response);
				in.writeInt64(handle);
				Seq.send(DESCRIPTOR, CALL_OnPostRequest, in, out);
			}

			/**
			 * Shared with Stub.call's case label, so both directions agree on the code.
			 */
			static final int CALL_OnPostRequest = 266;

		}

		/**
		 * Base class for Java implementations. Subclassing it registers the instance through
		 * Seq.createRef, which gives it a Ref that can be passed to StravaService.UploadActivity.
		 */
		abstract class Stub implements AsyncCallback {
			static final String DESCRIPTOR = "go.hhGoMobile.AsyncCallback";

			private final Seq.Ref ref;

			/**
			 * The Ref is created in this constructor, before any subclass constructor body runs.
			 */
			public Stub() {
				ref = Seq.createRef(this);
			}
			public Seq.Ref ref() { return ref; }

			/**
			 * Dispatches an incoming Go call by its code and forwards the decoded arguments to the
			 * subclass's OnPostRequest.
			 */
			public void call(int code, Seq in, Seq out) {
				switch (code) {
					case Proxy.CALL_OnPostRequest: {
						// The reads mirror Proxy.OnPostRequest's writes: int, string, then int64.
						// Changing either side alone would misread every later value.
						long code_ = in.readInt();
						String response_ = in.readString();
						long handle_ = in.readInt64();
						OnPostRequest(code_, response_, handle_);
						break;
					}
					// Any other code throws, for example "unknown code: 12", instead of being
					// ignored.
					default:
						throw new RuntimeException("unknown code: " + code);
				}
			}

		}
	}
}
