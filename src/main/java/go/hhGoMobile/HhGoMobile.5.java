package go.hhGoMobile;

import go.Seq;

public abstract class HhGoMobile {

    public static final class GPXLineBytes implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.GPXLineBytes";
        private Seq.Ref ref;

        private GPXLineBytes(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        /**
         * Every proxy in this file throws here, so these objects can be read and written through
         * Seq.send but cannot serve as targets of an incoming call. Routing a call to one of them
         * fails at once with this exception rather than returning silently.
         */
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * Field codes follow one scheme across all proxies in this file. A getter ends in 0x0f,
         * its setter in 0x1f, and each later field adds 0x100. For example, the third field of a
         * type uses 0x20f and 0x21f. A new field has to continue that sequence, and reordering
         * fields changes the codes the other side receives.
         */
        private static final int FIELD_Points_GET = 0x0f;
        private static final int FIELD_Points_SET = 0x1f;
        /**
         * Each call builds fresh in and out buffers and crosses the boundary through Seq.send, so
         * repeated calls are not cached. Two calls can return different values if the object was
         * changed between them.
         */
        public final byte[] getPoints() {
            Seq in = new Seq();
            Seq out = new Seq();
            // The object reference is always written first, ahead of any value, so the receiver
            // knows which instance the field code applies to. Setters keep that order: reference
            // first, then value.
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_Points_GET, in, out);
            return out.readByteArray();
        }
        public final void setPoints(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_Points_SET, in, out);
        }

        /**
         * Equality reads every field through Seq.send on both objects, so one comparison costs two
         * round trips per field. It stops at the first field that differs. The instanceof test
         * already rejects null; the explicit null check only makes that visible.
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

        /**
         * The hash also fetches the field remotely on every call, so using these objects as map
         * keys triggers a Seq.send each time the hash is needed.
         */
        @Override public final int hashCode() {
            return java.util.Arrays.hashCode(new Object[] {getPoints()
            });
        }

        /**
         * Every field is fetched again to build the text, and each entry, including the last, is
         * followed by a comma before the closing brace.
         */
        @Override public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("GPXLineBytes").append("{");
            b.append("Points:").append(getPoints()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for an error record with a numeric code and a message. Both fields live on the other
     * side of the Seq boundary and are reached only through the reference held here.
     */
    public static final class ErrorResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.ErrorResult";
        private Seq.Ref ref;

        /**
         * Constructors are private in every proxy here, so instances only come from code inside
         * this class, such as getSegmentActivity wrapping a reference it read.
         */
        private ErrorResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        /**
         * First field of this type, so it takes the base codes 0x0f and 0x1f.
         */
        private static final int FIELD_ErrCode_GET = 0x0f;
        private static final int FIELD_ErrCode_SET = 0x1f;
        public final long getErrCode() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            // The value comes back through readInt and is returned as a long.
            return out.readInt();
        }
        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            // The long argument is passed to writeInt, the same pairing the getter uses with
            // readInt.
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

        /**
         * Second field, base codes plus 0x100.
         */
        private static final int FIELD_ErrMsg_GET = 0x10f;
        private static final int FIELD_ErrMsg_SET = 0x11f;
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
         * Fields are compared in declaration order: code first, then message. A differing code
         * returns before the message is fetched.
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
            // The numeric code is compared by value. Null handling applies only to the message
            // below.
            eq = this_ErrCode == that_ErrCode;
            if (!eq) { return false; }
            String this_ErrMsg;
            String that_ErrMsg;
            this_ErrMsg = getErrMsg();
            that_ErrMsg = that.getErrMsg();
            // Two null messages count as equal. A null and a non-null message never do.
            eq = (this_ErrMsg == null) ? (that_ErrMsg == null) : this_ErrMsg.equals(that_ErrMsg);
            if (!eq) { return false; }
            return true;
        }

        @Override public final int hashCode() {
            // The code is boxed to Long for Arrays.hashCode, and a null message contributes 0 to
            // the hash.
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
     * Proxy holding a byte payload together with an error code and message. Its three fields take
     * the codes 0x0f/0x1f, 0x10f/0x11f and 0x20f/0x21f in that order.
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
         * The byte payload is the first field, so the error fields that follow are shifted up by
         * 0x100 compared with ErrorResult.
         */
        private static final int FIELD_EffortExistsBytes_GET = 0x0f;
        private static final int FIELD_EffortExistsBytes_SET = 0x1f;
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
         * The same ErrCode name as in ErrorResult, but a different code here, because the code
         * depends on the field's position within its own type.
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
         * Comparison runs in field order: the bytes first, then the code, then the message. Each
         * step can return early and skip the remaining remote reads.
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

        /**
         * The hash combines all three fields in declaration order. Changing that order changes
         * every hash value.
         */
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
     * Proxy for a route payload with an error code and message. Its layout matches
     * ExistingEffortTypesResult: bytes first, then code and message.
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
         * The route bytes are the first field and use the base codes.
         */
        private static final int FIELD_Route_GET = 0x0f;
        private static final int FIELD_Route_SET = 0x1f;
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
         * Second field: 0x10f and 0x11f.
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
         * Third field: 0x20f and 0x21f.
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
         * Fields are checked in order: the route, then the code, then the message. The first
         * mismatch ends the comparison.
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
     * Proxy for one sample with four doubles. Each field is sent with writeFloat64 and read with
     * readFloat64. The codes run from 0x0f/0x1f up to 0x30f/0x31f for the fourth field.
     */
    public static final class EffortValue implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.EffortValue";
        private Seq.Ref ref;

        private EffortValue(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final int FIELD_Lat_GET = 0x0f;
        private static final int FIELD_Lat_SET = 0x1f;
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

        /**
         * Second double field, shifted by 0x100.
         */
        private static final int FIELD_Lng_GET = 0x10f;
        private static final int FIELD_Lng_SET = 0x11f;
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

        /**
         * Third double field: 0x20f and 0x21f.
         */
        private static final int FIELD_Time_GET = 0x20f;
        private static final int FIELD_Time_SET = 0x21f;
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

        /**
         * Fourth double field: 0x30f and 0x31f.
         */
        private static final int FIELD_Distance_GET = 0x30f;
        private static final int FIELD_Distance_SET = 0x31f;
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
         * Doubles are compared with ==. Under Java rules a NaN field makes the objects unequal
         * even to a copy of themselves, while 0.0 and -0.0 compare equal.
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
            // Latitude is checked first, so a difference here skips the three remaining remote
            // reads.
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

        @Override public final int hashCode() {
            // Each double is boxed to Double before hashing.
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
     * Proxy whose first field is another proxy rather than a plain value, followed by an error
     * code, a message and a numeric type. The codes run from 0x0f/0x1f to 0x30f/0x31f.
     */
    public static final class EffortResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.EffortResult";
        private Seq.Ref ref;

        private EffortResult(Seq.Ref ref) { this.ref = ref; }

        public final Seq.Ref ref() { return ref; }

        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        private static final int FIELD_SegmentActivity_GET = 0x0f;
        private static final int FIELD_SegmentActivity_SET = 0x1f;
        public final SegmentActivity getSegmentActivity() {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            Seq.send(DESCRIPTOR, FIELD_SegmentActivity_GET, in, out);
            // A new SegmentActivity wrapper is built around the returned reference on every call.
            // Two calls therefore give two distinct Java objects, even when both refer to the same
            // remote object.
            return new SegmentActivity(out.readRef());
        }
        public final void setSegmentActivity(SegmentActivity v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(ref);
            // v.ref() is called on the argument, so passing null throws a NullPointerException
            // before anything is sent.
            in.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_SegmentActivity_SET, in, out);
        }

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
         * Fourth field. Like the error code, it is read with readInt and returned as a long.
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
         * The nested proxy is compared first through its own equals. A difference there returns
         * before the code, message and type are read.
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
            // getSegmentActivity always constructs a new wrapper, so in practice the null branch
            // is never taken.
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

        @Override public final int hashCode() {
            // The hash includes the nested proxy's own hashCode, whatever that does, along with
            // the three plain fields.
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
     * Proxy pairing a double value with an error string. Here the error is a plain String field,
     * with no separate numeric code.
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
         * The value is the first field, with the base codes 0x0f and 0x1f.
         */
        private static final int FIELD_Value_GET = 0x0f;
        private static final int FIELD_Value_SET = 0x1f;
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

        /**
         * Second field, 0x10f and 0x11f. Its name is Err, not ErrMsg, so its accessors are getErr
         * and setErr.
         */
        private static final int FIELD_Err_GET = 0x10f;
        private static final int FIELD_Err_SET = 0x11f;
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
         * The double is compared with ==, so a NaN value never equals anything, including itself.
         * The error strings are then compared with null treated as equal only to null.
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
            // The value is boxed to Double and a null error string contributes 0 to the hash.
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

}
