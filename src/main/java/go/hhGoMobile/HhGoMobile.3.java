package go.hhGoMobile;

import go.Seq;

import java.util.Arrays;

public abstract class HhGoMobile {

    /**
     * Proxy for a peer object held across the Seq bridge; every getter and setter is a round trip
     * through Seq.send, and nothing is cached on this side.
     */
    public static final class PostSharedRouteResult implements Seq.Object {
        private Seq.Ref ref;

        /**
         * Instances are only built from a Seq.Ref handed back by the bridge, so a proxy always
         * points at an existing peer object.
         */
        private PostSharedRouteResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        /**
         * This type only wraps a peer object and is never called back through the bridge, so an
         * incoming call signals a reference cycle and fails loudly.
         */
        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.PostSharedRouteResult";

        /**
         * Field codes are shared with the other side of the Seq bridge; each class's codes must
         * match the peer's numbering for DESCRIPTOR exactly, or the call reaches the wrong field.
         */
        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_ShareId_GET = 15;
        private static final int FIELD_ShareId_SET = 31;

        public final String getShareId() {
            Seq in_R = new Seq();
            // The receiver's ref goes first so the peer knows which object the field access
            // targets; arguments follow it.
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ShareId_GET, in_R, out_R);
            return out_R.readString();
        }
        public final void setShareId(String v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            // The value is written after the ref, and the setter reads no reply, so out_R stays
            // empty.
            in_R.writeString(v);
            Seq.send(DESCRIPTOR, FIELD_ShareId_SET, in_R, out_R);
        }

        public final long getErrCode() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in_R, out_R);
            // The Java side is a long, but it travels through readInt/writeInt; the range on the
            // peer side decides how large a value survives the trip.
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
         * Equality compares current field values fetched over the bridge, not the refs, so two
         * distinct peer objects with equal fields are equal, and the answer can change if a field
         * is set between calls.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PostSharedRouteResult)) {
                return false;
            }
            PostSharedRouteResult that = (PostSharedRouteResult)o;
            // Each comparison costs two bridge round trips; fields are compared in declaration
            // order and the method stops at the first difference.
            String thisShareId = this.getShareId();
            String thatShareId = that.getShareId();
            // Null-safe string compare: two nulls count as equal, and a null never equals a
            // non-null.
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

        public int hashCode() {
            // Built from the same fields that equals compares, so equal objects hash alike; boxing
            // the long keeps Arrays.hashCode consistent with the long comparison.
            return Arrays.hashCode(new Object[] {getShareId(), getErrCode(), getErrMsg()});
        }

        /**
         * Every field is read over the bridge, so printing costs one round trip per field. A
         * trailing comma is left before the closing brace, for example
         * "PostSharedRouteResult{ShareId:a,ErrCode:0,ErrMsg:b,}".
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
     * Proxy for a peer result carrying an encoded polyline and an error string; it follows the
     * same round-trip pattern as the other results.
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
         * These codes coincide numerically with those of other classes; they are only told apart
         * by DESCRIPTOR, so the two must stay paired.
         */
        private static final int FIELD_Err_GET = 271;
        private static final int FIELD_Err_SET = 287;
        private static final int FIELD_Polyline_GET = 15;
        private static final int FIELD_Polyline_SET = 31;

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
     * Proxy for a peer result holding a Point and an error string.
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

        public final Point getPoint() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Point_GET, in_R, out_R);
            // Every read wraps the returned ref in a fresh Point proxy, so identity comparison
            // between two reads fails; equals on Point compares coordinates instead.
            return new Point(out_R.readRef());
        }
        public final void setPoint(Point v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            // v.ref() is dereferenced directly, so passing null throws NullPointerException before
            // anything is sent.
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_Point_SET, in_R, out_R);
        }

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

        public boolean equals(Object o) {
            if (o == null || !(o instanceof PointResult)) {
                return false;
            }
            PointResult that = (PointResult)o;
            Point thisPoint = this.getPoint();
            Point thatPoint = that.getPoint();
            // getPoint always constructs a Point, so the null branch only applies to a Point
            // subclass, which is impossible since Point is final; in practice this compares Lat
            // and Lng.
            if (!(thisPoint == null ? thatPoint == null : thisPoint.equals(thatPoint))){
                return false;
            }
            String thisErr = this.getErr();
            String thatErr = that.getErr();
            if (!(thisErr == null ? thatErr == null : thisErr.equals(thatErr))){
                return false;
            }
            return true;        }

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
     * Proxy for a peer result pairing a Point with a distance, an index and an error string.
     */
    public static final class PointOnLineResult implements Seq.Object {
        private Seq.Ref ref;

        private PointOnLineResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.PointOnLineResult";

        private static final int FIELD_Distance_GET = 271;
        private static final int FIELD_Distance_SET = 287;
        /**
         * The Err codes differ here from the other results because this type has four fields;
         * codes are assigned per position, not per name.
         */
        private static final int FIELD_Err_GET = 783;
        private static final int FIELD_Err_SET = 799;
        private static final int FIELD_Index_GET = 527;
        private static final int FIELD_Index_SET = 543;
        private static final int FIELD_Point_GET = 15;
        private static final int FIELD_Point_SET = 31;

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
            // Doubles are compared with !=, so NaN never equals itself, which makes equals
            // non-reflexive when Distance is NaN, while 0.0 and -0.0 count as equal.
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

        public int hashCode() {
            // The hash boxes the double to Double, whose hash separates 0.0 from -0.0 and treats
            // NaN as one value; the equals above does the opposite on both counts.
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
     * Proxy for a peer latitude/longitude pair; each coordinate read or write is its own bridge
     * call, so setting both is two separate updates rather than one.
     */
    public static final class Point implements Seq.Object {
        private Seq.Ref ref;

        private Point(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.Point";

        private static final int FIELD_Lat_GET = 15;
        private static final int FIELD_Lat_SET = 31;
        private static final int FIELD_Lng_GET = 271;
        private static final int FIELD_Lng_SET = 287;

        public final double getLat() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_Lat_GET, in_R, out_R);
            return out_R.readFloat64();
        }
        public final void setLat(double v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeFloat64(v);
            Seq.send(DESCRIPTOR, FIELD_Lat_SET, in_R, out_R);
        }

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

        public boolean equals(Object o) {
            if (o == null || !(o instanceof Point)) {
                return false;
            }
            Point that = (Point)o;
            double thisLat = this.getLat();
            double thatLat = that.getLat();
            // As with the distance above, primitive != means a NaN coordinate makes a Point
            // unequal to itself.
            if (thisLat != thatLat) {
                return false;
            }
            double thisLng = this.getLng();
            double thatLng = that.getLng();
            if (thisLng != thatLng) {
                return false;
            }
            return true;        }

        public int hashCode() {
            // Boxed Doubles hash differently for 0.0 and -0.0, even though equals treats them as
            // the same coordinate.
            return Arrays.hashCode(new Object[] {getLat(), getLng()});
        }

        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("Point").append("{");
            b.append("Lat:").append(getLat()).append(",");
            b.append("Lng:").append(getLng()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for the result of constructing a StravaService on the peer side: the service reference
     * plus an error code and message.
     */
    public static final class NewStravaServiceResult implements Seq.Object {
        private Seq.Ref ref;

        private NewStravaServiceResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.NewStravaServiceResult";

        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_StravaService_GET = 15;
        private static final int FIELD_StravaService_SET = 31;

        public final StravaService getStravaService() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_StravaService_GET, in_R, out_R);
            // A StravaService proxy is built around whatever ref comes back; when the peer reports
            // an error, callers should check ErrCode or ErrMsg before using it.
            return new StravaService(out_R.readRef());
        }
        public final void setStravaService(StravaService v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_StravaService_SET, in_R, out_R);
        }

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

        public boolean equals(Object o) {
            if (o == null || !(o instanceof NewStravaServiceResult)) {
                return false;
            }
            NewStravaServiceResult that = (NewStravaServiceResult)o;
            StravaService thisStravaService = this.getStravaService();
            StravaService thatStravaService = that.getStravaService();
            // Service equality is delegated to StravaService.equals, whose behaviour is defined
            // outside this class.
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
     * Proxy for the result of constructing a RaceCoordinator on the peer side, with an error code
     * and message alongside it.
     */
    public static final class NewRaceCoordinatorResult implements Seq.Object {
        private Seq.Ref ref;

        private NewRaceCoordinatorResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final String DESCRIPTOR = "go.hhGoMobile.NewRaceCoordinatorResult";

        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_RaceCoordinator_GET = 15;
        private static final int FIELD_RaceCoordinator_SET = 31;

        public final RaceCoordinator getRaceCoordinator() {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            Seq.send(DESCRIPTOR, FIELD_RaceCoordinator_GET, in_R, out_R);
            // A new RaceCoordinator proxy wraps the returned ref on each call, so two reads yield
            // distinct Java objects for the same peer object.
            return new RaceCoordinator(out_R.readRef());
        }
        public final void setRaceCoordinator(RaceCoordinator v) {
            Seq in_R = new Seq();
            in_R.writeRef(this.ref);
            Seq out_R = new Seq();
            // A null coordinator cannot be set; v.ref() throws before the call is sent.
            in_R.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_RaceCoordinator_SET, in_R, out_R);
        }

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

}
