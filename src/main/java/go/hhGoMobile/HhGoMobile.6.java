package go.hhGoMobile;

import go.Seq;

import java.util.Arrays;

/**
 * Each nested class is a proxy around a Seq.Ref; every getter, setter and method sends one message
 * and blocks until the reply is read from out.
 */
public abstract class HhGoMobile {

  /**
   * Proxy for a result that carries only an error code and message; it is returned by the
   * DatabaseService post calls.
   */
  public static final class DatabaseServiceCallResult implements Seq.Object {
    private static final String DESCRIPTOR = "go.hhGoMobile.DatabaseServiceCallResult";
    /**
     * Field codes advance by 256 per field, with SET 16 above GET; for example, ErrMsg is 15 + 256
     * = 271 and 271 + 16 = 287. The codes and the field order must stay in step with the receiving
     * side.
     */
    private static final int FIELD_ErrCode_GET = 15;
    private static final int FIELD_ErrCode_SET = 31;
    private static final int FIELD_ErrMsg_GET = 271;
    private static final int FIELD_ErrMsg_SET = 287;
    private Seq.Ref ref;

    /**
     * Built only from a ref read out of a reply, so callers never construct one directly.
     */
    private DatabaseServiceCallResult(Seq.Ref ref) { this.ref = ref; }

    @Override public final Seq.Ref ref() { return ref; }

    /**
     * Calls only ever go out from this proxy, so an incoming call means a dispatch loop and is
     * rejected.
     */
    @Override public final void call(int code, Seq in, Seq out) { throw new RuntimeException("internal error: cycle: cannot call concrete proxy"); }

    public final long getErrCode() {
      Seq in = new Seq();
      Seq out = new Seq();
      // The ref always goes first so the receiver knows which object the field belongs to, and any
      // arguments follow it.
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
     * Equality compares field values fetched over Seq rather than refs, so two proxies for
     * different objects with equal fields are equal. Each comparison costs up to four round trips.
     */
    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof DatabaseServiceCallResult)) {
        return false;
      }
      DatabaseServiceCallResult that = (DatabaseServiceCallResult) o;
      // The code is compared first because it is the cheaper check, and a mismatch skips both
      // message fetches.
      if (this.getErrCode() != that.getErrCode()) {
        return false;
      }
      String errMsg = this.getErrMsg();
      String thatErrMsg = that.getErrMsg();
      // Null messages are equal only to other null messages.
      return errMsg == null ? thatErrMsg == null : errMsg.equals(thatErrMsg);
    }

    @Override public final int hashCode() {
      // Boxes the fields in the same order that equals compares them, which keeps the hash
      // consistent with equals.
      return Arrays.hashCode(new Object[] {getErrCode(), getErrMsg()});
    }

    /**
     * Each field in the output is fetched live, so the string shows the values at the time of the
     * call.
     */
    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("DatabaseServiceCallResult").append("{");
      b.append("ErrCode:").append(getErrCode()).append(",");
      b.append("ErrMsg:").append(getErrMsg()).append(",");
      return b.append("}").toString();
    }
  }

  /**
   * Same as DatabaseServiceCallResult, plus the route bytes; this is what GetRoute returns.
   */
  public static final class DatabaseServiceCallResultWithRoute implements Seq.Object {
    private static final String DESCRIPTOR = "go.hhGoMobile.DatabaseServiceCallResultWithRoute";
    /**
     * Route takes the first slot, so ErrCode and ErrMsg sit one step (256) higher than in
     * DatabaseServiceCallResult: 271/287 and 527/543.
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

    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof DatabaseServiceCallResultWithRoute)) {
        return false;
      }
      DatabaseServiceCallResultWithRoute that = (DatabaseServiceCallResultWithRoute) o;
      // Both routes are fetched before the code comparison, so each equals call makes at least two
      // round trips even when the codes differ.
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
      // The route array is hashed as a single element, next to the boxed code and message.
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

    public final Point getPoint() {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      Seq.send(DESCRIPTOR, FIELD_Point_GET, in, out);
      // Always wraps the returned ref in a new Point, so the result is a fresh proxy on every
      // call.
      return new Point(out.readRef());
    }

    /**
     * v must be non-null, because v.ref() is called on it before anything is sent.
     */
    public final void setPoint(Point v) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeRef(v.ref());
      Seq.send(DESCRIPTOR, FIELD_Point_SET, in, out);
    }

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

    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof CurrentTimeDiffResult)) {
        return false;
      }
      CurrentTimeDiffResult that = (CurrentTimeDiffResult) o;
      // Doubles are compared with ==, so NaN never equals itself here, and 0.0 equals -0.0. Boxed
      // doubles in hashCode treat both cases the other way, so values containing NaN or signed
      // zeros can break the equals/hashCode match.
      if (!(this.getDiff() == that.getDiff() && this.getEffortPercentage() == that.getEffortPercentage())) {
        return false;
      }
      Point point = this.getPoint();
      Point thatPoint = that.getPoint();
      // Point equality is delegated to Point.equals on freshly fetched proxies.
      return (point == null ? thatPoint == null : point.equals(thatPoint))
        && this.getDistance() == that.getDistance()
        && this.getPercentage() == that.getPercentage()
        && this.getIsRaceEnded() == that.getIsRaceEnded()
        && this.getIsProjectionFailed() == that.getIsProjectionFailed()
      ;
    }

    @Override public final int hashCode() {
      // Fetches all seven fields, so a hash costs seven round trips.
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
   * Proxy for a command record with a priority, a command payload and repeat settings.
   */
  public static final class DeviceCommand implements Seq.Object {
    private static final String DESCRIPTOR = "go.hhGoMobile.DeviceCommand";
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

    @Override public final boolean equals(Object o) {
      if (o == null || !(o instanceof DeviceCommand)) {
        return false;
      }
      DeviceCommand that = (DeviceCommand) o;
      // Priority is checked before the payload is fetched, so a mismatch avoids the byte array
      // transfer.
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

    @Override public final int hashCode() {
      // Field order here matches the order used in equals.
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
     * The route is sent as a string key; the reply always yields a result proxy, and its ErrCode
     * and ErrMsg carry the outcome.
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
     * The payload is passed through as raw bytes; this class does not check its encoding.
     */
    public final DatabaseServiceCallResult PostRace(byte[] d) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(d);
      Seq.send(DESCRIPTOR, CALL_PostRace, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    public final DatabaseServiceCallResult PostRaceFailureData(byte[] f) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(f);
      Seq.send(DESCRIPTOR, CALL_PostRaceFailureData, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    public final DatabaseServiceCallResult PostRide(byte[] r) {
      Seq in = new Seq();
      Seq out = new Seq();
      in.writeRef(ref);
      in.writeByteArray(r);
      Seq.send(DESCRIPTOR, CALL_PostRide, in, out);
      return new DatabaseServiceCallResult(out.readRef());
    }

    /**
     * Takes a binary route, unlike GetRoute and RouteExists, which take a string.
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
     * Returns only a bool, with no error detail attached.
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
     * The service has no compared fields, so any two DatabaseService proxies are equal regardless
     * of ref.
     */
    @Override public final boolean equals(Object o) {
      return o != null && o instanceof DatabaseService;
    }

    @Override public final int hashCode() {
      // A constant hash, consistent with equals treating all instances as equal.
      return Arrays.hashCode(new Object[] {});
    }

    @Override public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append("DatabaseService").append("{");
      return b.append("}").toString();
    }
  }
}
