package go.hhGoMobile;

import go.Seq;

import java.util.Arrays;

public abstract class HhGoMobile {

    /**
     * Proxy for a NewProximityDetectorResult that lives on the other side of the Seq bridge. Every
     * getter and setter is a separate round trip through Seq.send, and no field value is kept on
     * this side.
     */
    public static final class NewProximityDetectorResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.NewProximityDetectorResult";
        /**
         * GET and SET codes for one field always differ by 16 (783/799, 271/287, 527/543, 15/31).
         * Successive fields are spaced 256 apart, so 15, 271, 527 and 783 name the first to fourth
         * fields. The bridge looks a field up by these numbers, so they must not be changed on
         * their own.
         */
        private static final int FIELD_AlgoCommit_GET = 783;
        private static final int FIELD_AlgoCommit_SET = 799;
        private static final int FIELD_ErrCode_GET = 271;
        private static final int FIELD_ErrCode_SET = 287;
        private static final int FIELD_ErrMsg_GET = 527;
        private static final int FIELD_ErrMsg_SET = 543;
        private static final int FIELD_ProximityDetector_GET = 15;
        private static final int FIELD_ProximityDetector_SET = 31;
        /**
         * Handle to the object on the other side. Every request writes it first so the receiver
         * knows which instance is meant.
         */
        private Seq.Ref ref;

        /**
         * Private because instances are only built by wrapping a ref read back from the bridge, as
         * getProximityDetector and getLineString do.
         */
        private NewProximityDetectorResult(Seq.Ref ref) {
            this.ref = ref;
        }

        @Override
        public final Seq.Ref ref() {
            return this.ref;
        }

        /**
         * These proxies only forward calls outward. An incoming call addressed to one of them
         * means the bridge routed back into a concrete proxy, so it fails loudly instead of
         * recursing.
         */
        @Override
        public final void call(int code, Seq in, Seq out) {
            throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
        }

        public final ProximityDetector getProximityDetector() {
            ProximityDetector value;
            Seq in = new Seq();
            Seq out = new Seq();
            // The receiver ref must go in before any argument. The other side reads the request in
            // this order.
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ProximityDetector_GET, in, out);
            // A fresh wrapper is built on every call, so two reads give distinct Java objects
            // around refs to the same field.
            value = new ProximityDetector(out.readRef());
            return value;
        }

        /**
         * v.ref() is read before sending, so a null v throws here and nothing is sent.
         */
        public final void setProximityDetector(ProximityDetector v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            // Argument after the receiver ref. The reverse order would be read as a different
            // request.
            in.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_ProximityDetector_SET, in, out);
        }

        public final long getErrCode() {
            long value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            // Wire value is read with readInt and widened to the long return type.
            value = out.readInt();
            return value;
        }

        public final void setErrCode(long v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            // Written with writeInt, matching the readInt used by getErrCode.
            in.writeInt(v);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_SET, in, out);
        }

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
         * Each field is fetched fresh from the other side for both objects. If a field changes
         * between fetches, the result reflects whichever values were current at each call.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof NewProximityDetectorResult)) {
                return false;
            }
            NewProximityDetectorResult that = (NewProximityDetectorResult) o;
            ProximityDetector thisDetector = getProximityDetector();
            ProximityDetector thatDetector = that.getProximityDetector();
            // Detector and ErrCode are compared first. Because of the && and the if (equal)
            // checks, ErrMsg and AlgoCommit are only fetched when every earlier field matched,
            // which saves round trips.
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
         * Uses the same four fields, in the same order, as equals. A field added to one method
         * must be added to the other.
         */
        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getProximityDetector(), Long.valueOf(getErrCode()), getErrMsg(), getAlgoCommit()});
        }

        /**
         * Output always ends with a comma before the brace, e.g.
         * "NewProximityDetectorResult{ProximityDetector:...,ErrCode:0,ErrMsg:x,AlgoCommit:y,}".
         * Each field costs one bridge round trip.
         */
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
     * Proxy for a Maneuver on the other side of the bridge. Distance and speed travel as float64,
     * the type as a string.
     */
    public static final class Maneuver implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.Maneuver";
        /**
         * Distance is the first field (15/31), Speed the second (271/287) and ManeuverType the
         * third (527/543). The declaration order here differs from the field numbering.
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

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof Maneuver)) {
                return false;
            }
            Maneuver that = (Maneuver) o;
            // The doubles are compared with ==, so 0.0 and -0.0 count as equal here. The type
            // string is only fetched when both numbers match.
            boolean equal = getDistance() == that.getDistance() && getSpeed() == that.getSpeed();
            if (equal) {
                String thisManeuverType = getManeuverType();
                String thatManeuverType = that.getManeuverType();
                equal = thisManeuverType == null ? thatManeuverType == null : thisManeuverType.equals(thatManeuverType);
            }
            return equal;
        }

        @Override
        public final int hashCode() {
            // The doubles are boxed so Arrays.hashCode can combine them with the string. Order
            // matches equals.
            return Arrays.hashCode(new Object[]{Double.valueOf(getDistance()), Double.valueOf(getSpeed()), getManeuverType()});
        }

        @Override
        public final String toString() {
            // Same trailing-comma layout as the other proxies, e.g.
            // "Maneuver{Distance:1.5,Speed:2.0,ManeuverType:turn,}".
            StringBuilder b = new StringBuilder();
            b.append("Maneuver").append("{");
            b.append("Distance:").append(getDistance()).append(",");
            b.append("Speed:").append(getSpeed()).append(",");
            b.append("ManeuverType:").append(getManeuverType()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy pairing a LineString with an error string. The LineString is the first field and Err
     * the second.
     */
    public static final class LineStringResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.LineStringResult";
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

        public final LineString getLineString() {
            LineString value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_LineString_GET, in, out);
            // Always wraps whatever ref comes back, so this getter never returns null itself.
            value = new LineString(out.readRef());
            return value;
        }

        public final void setLineString(LineString v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            // As with setProximityDetector, a null v fails before anything is sent.
            in.writeRef(v.ref());
            Seq.send(DESCRIPTOR, FIELD_LineString_SET, in, out);
        }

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

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof LineStringResult)) {
                return false;
            }
            // LineString is compared first. Err is only fetched if the line strings were equal.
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
     * Proxy whose LineStrings field is carried as one byte array, not as a list of LineString
     * proxies.
     */
    public static final class LineStringArrayResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.LineStringArrayResult";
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

        public final byte[] getLineStrings() {
            byte[] value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_LineStrings_GET, in, out);
            // Each call returns the array just read from the bridge. Changing it does not change
            // the remote field unless it is passed back through setLineStrings.
            value = out.readByteArray();
            return value;
        }

        public final void setLineStrings(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_LineStrings_SET, in, out);
        }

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

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof LineStringArrayResult)) {
                return false;
            }
            LineStringArrayResult that = (LineStringArrayResult) o;
            // Both arrays are fetched anew before comparing, which means two full transfers per
            // equals call.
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
     * Proxy for a line string whose points are carried as a single byte array. It has only one
     * field, Points (15/31).
     */
    public static final class LineString implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.LineString";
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

        public final byte[] getPoints() {
            byte[] value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_Points_GET, in, out);
            value = out.readByteArray();
            return value;
        }

        public final void setPoints(byte[] v) {
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            in.writeByteArray(v);
            Seq.send(DESCRIPTOR, FIELD_Points_SET, in, out);
        }

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof LineString)) {
                return false;
            }
            LineString that = (LineString) o;
            byte[] thisPoints = getPoints();
            byte[] thatPoints = that.getPoints();
            // The boolean from the byte array comparison is returned directly as the result.
            if (thisPoints == null ? thatPoints == null : thisPoints.equals(thatPoints)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{getPoints()});
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder();
            b.append("LineString").append("{");
            // Appending a byte[] uses Object.toString, so the text shows the array's type and
            // hash, not its contents.
            b.append("Points:").append(getPoints()).append(",");
            return b.append("}").toString();
        }
    }

    /**
     * Proxy for the result of a segment-entry check. Its fields are Entered (15/31), ID (271/287),
     * ErrCode (527/543) and ErrMsg (783/799).
     */
    public static final class IsSegmentEnteredResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.IsSegmentEnteredResult";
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

        public final long getID() {
            long value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ID_GET, in, out);
            // ID travels as int64, unlike ErrCode, which uses the int read/write pair.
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

        public final long getErrCode() {
            long value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
            // Read with readInt, like the ErrCode in NewProximityDetectorResult.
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

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof IsSegmentEnteredResult)) {
                return false;
            }
            IsSegmentEnteredResult that = (IsSegmentEnteredResult) o;
            // The three primitive fields are compared first, in the order Entered, ID, ErrCode.
            // ErrMsg is only fetched if all of them match.
            boolean equal = getEntered() == that.getEntered() && getID() == that.getID() && getErrCode() == that.getErrCode();
            if (equal) {
                String thisErrMsg = getErrMsg();
                String thatErrMsg = that.getErrMsg();
                equal = thisErrMsg == null ? thatErrMsg == null : thisErrMsg.equals(thatErrMsg);
            }
            return equal;
        }

        @Override
        public final int hashCode() {
            // The primitives are boxed for Arrays.hashCode. The field order matches equals.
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
     * Proxy carrying GPX content as raw bytes plus an error string.
     */
    public static final class GpxResult implements Seq.Object {
        private static final String DESCRIPTOR = "go.hhGoMobile.GpxResult";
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

        public final byte[] getGpxData() {
            byte[] value;
            Seq in = new Seq();
            Seq out = new Seq();
            in.writeRef(this.ref);
            Seq.send(DESCRIPTOR, FIELD_GpxData_GET, in, out);
            // The bytes are returned exactly as read. No parsing happens on this side.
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

        @Override
        public final boolean equals(Object o) {
            if (o == null || !(o instanceof GpxResult)) {
                return false;
            }
            GpxResult that = (GpxResult) o;
            byte[] thisGpxData = getGpxData();
            byte[] thatGpxData = that.getGpxData();
            // GpxData is compared before Err, and Err is only fetched when the data comparison
            // succeeded.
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
            // As in LineString, a byte array appended here prints its type and hash, not its
            // contents.
            b.append("GpxData:").append(getGpxData()).append(",");
            b.append("Err:").append(getErr()).append(",");
            return b.append("}").toString();
        }
    }
}
