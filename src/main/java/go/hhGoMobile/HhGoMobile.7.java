package go.hhGoMobile;

import go.Seq;

import java.util.Arrays;

/**
 * Each nested struct here is a thin proxy. It keeps only a Seq.Ref, and every getter and setter is
 * a separate Seq.send round trip to the object on the other side, so no field value is cached in
 * Java.
 */
public abstract class HhGoMobile {

	// Structs

	public static final class ArrayResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.ArrayResult";

		private Seq.Ref ref;

		/**
		 * The constructor is private, so instances come only from a Seq.Ref handed over by the
		 * binding layer, never from Java code building one directly.
		 */
		private ArrayResult(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		/**
		 * A concrete proxy only forwards calls outward. An incoming call addressed to it means a
		 * reference loop, so it fails at once instead of dispatching.
		 */
		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		/**
		 * The field codes follow a fixed pattern: SET is GET plus 16, and each next field adds 256
		 * (15/31, 271/287, 527/543, 783/799). The receiving side must use the same codes, so
		 * fields cannot be reordered or renumbered on one side alone.
		 */
		private static final int FIELD_Value_GET = 15;
		private static final int FIELD_Value_SET = 31;

		public final byte[] getValue() {
			Seq in = new Seq();
			Seq out = new Seq();
			// The reference must be written first so the receiver knows which object the field
			// belongs to. The payload follows it.
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Value_GET, in, out);
			byte[] v = out.readByteArray();
			return v;
		}

		public final void setValue(byte[] Value) {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			in.writeByteArray(Value);
			Seq.send(DESCRIPTOR, FIELD_Value_SET, in, out);
		}

		private static final int FIELD_ErrCode_GET = 271;
		private static final int FIELD_ErrCode_SET = 287;

		public final long getErrCode() {
			Seq in = new Seq();
			Seq out = new Seq();
			in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, in, out);
			// The value is read with readInt and widened to long, so getErrCode and setErrCode
			// must keep the same readInt/writeInt width.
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
			 * deepHashCode hashes the byte[] by content. That matches the Arrays.equals used in
			 * equals, so two results with equal bytes but different array instances get the same
			 * hash.
			 */
			@Override
			public final int hashCode() {
			// Each getter here is a round trip, so one hashCode call costs three sends. If the
			// remote object changes between calls, the hash changes with it.
			return Arrays.deepHashCode(new Object[] {
				getValue(),
				getErrCode(),
				getErrMsg(),
				});
			}

		@Override
		public final boolean equals(Object o) {
			// Fields are fetched again for both objects on every comparison. Equality reflects the
			// remote state at the moment of the call.
			if (o == null || !(o instanceof ArrayResult)) {
				return false;
			}
			ArrayResult that = (ArrayResult)o;
			// Value is compared by content with Arrays.equals, and ErrMsg by null-tolerant equals.
			// Two nulls count as equal.
			return 
								java.util.Arrays.equals(this.getValue(), that.getValue())
				             
								                    && this.getErrCode() == that.getErrCode()
				                                 
								                    && ((this.getErrMsg() == null) ? (that.getErrMsg() == null) : this.getErrMsg().equals(that.getErrMsg()))
				                                 ;
		}

		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("ArrayResult").append("{");
			b.append("Value:").append(getValue()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}
	}

	public static final class ActivityResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.ActivityResult";

		private Seq.Ref ref;

		private ActivityResult(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		/**
		 * ActivityResult has no Value field, so its codes start at 15 for ErrCode. Codes are per
		 * descriptor, not shared across structs.
		 */
		private static final int FIELD_ErrCode_GET = 15;
		private static final int FIELD_ErrCode_SET = 31;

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
		
			@Override
			public final int hashCode() {
			// A plain Arrays.hashCode is enough here because neither field is an array.
			return Arrays.hashCode(new Object[] {
				getErrCode(),
				getErrMsg(),
				});
			}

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
		
			@Override
			public final int hashCode() {
			// The boolean and String are boxed into the Object array, so the hash follows
			// Boolean.hashCode and String.hashCode.
			return Arrays.hashCode(new Object[] {
				getValue(),
				getErr(),
				});
			}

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
	 * ClosestSegmentsResult carries four remote fields. Each equals or hashCode call therefore
	 * makes up to eight sends for equals and four for hashCode.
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
		
			@Override
			public final int hashCode() {
			// deepHashCode is needed because SegmentDistances is a byte[]. This keeps the hash
			// consistent with the Arrays.equals check in equals.
			return Arrays.deepHashCode(new Object[] {
				getIsInProximity(),
				getSegmentDistances(),
				getErrCode(),
				getErrMsg(),
				});
			}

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
	 * Bbox holds four float64 edges, each read and written with readFloat64/writeFloat64 so no
	 * precision is lost crossing the boundary.
	 */
	public static final class Bbox implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.Bbox";

		private Seq.Ref ref;

		private Bbox(Seq.Ref ref) { this.ref = ref; }
		public final Seq.Ref ref() { return ref; }

		public final void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}

		private static final int FIELD_West_GET = 15;
		private static final int FIELD_West_SET = 31;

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
		
			@Override
			public final int hashCode() {
			// The doubles are boxed, so the hash follows Double.hashCode of each edge, in West,
			// South, East, North order.
			return Arrays.hashCode(new Object[] {
				getWest(),
				getSouth(),
				getEast(),
				getNorth(),
				});
			}

		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof Bbox)) {
				return false;
			}
			Bbox that = (Bbox)o;
			// The edges are compared with ==, field by field, in the same order as the hash.
			return 
								                    this.getWest() == that.getWest()
				                                 
								                    && this.getSouth() == that.getSouth()
				                                 
								                    && this.getEast() == that.getEast()
				                                 
								                    && this.getNorth() == that.getNorth()
				                                 ;
		}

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
		 * code arrives as a 32-bit int widened to long, while handle travels as a full int64.
		 * Implementations receive both as long.
		 */
		public void OnPostRequest(long code, String response, long handle);
		/**
		 * Proxy wraps a callback object that lives on the other side. Calling OnPostRequest on it
		 * forwards the arguments there.
		 */
		static final class Proxy implements AsyncCallback {
			static final String DESCRIPTOR = "go.hhGoMobile.AsyncCallback";

			private Seq.Ref ref;

			Proxy(Seq.Ref ref) { this.ref = ref; }
			public final Seq.Ref ref() { return ref; }

			public final void call(int code, Seq in, Seq out) {
				throw new RuntimeException("cycle: cannot call proxy");
			}

			/**
			 * The write order is ref, code, response, handle. Stub.call reads in exactly this
			 * order, so both must change together.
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
			 * This code is the only call shared by Proxy and Stub. The switch in Stub.call matches
			 * on it.
			 */
			static final int CALL_OnPostRequest = 266;

		}

		/**
		 * Subclass Stub to implement the callback in Java. The other side then invokes
		 * OnPostRequest through call.
		 */
		abstract class Stub implements AsyncCallback {
			static final String DESCRIPTOR = "go.hhGoMobile.AsyncCallback";

			private final Seq.Ref ref;

			public Stub() {
				// Creating the ref in the constructor registers this instance, so the other side
				// can reach it as soon as it is constructed.
				ref = Seq.createRef(this);
			}
			public Seq.Ref ref() { return ref; }

			/**
			 * The reads must mirror Proxy.OnPostRequest: int, string, then int64. Any other order
			 * would misread the arguments.
			 */
			public void call(int code, Seq in, Seq out) {
				switch (code) {
					case Proxy.CALL_OnPostRequest: {
						long code_ = in.readInt();
						String response_ = in.readString();
						long handle_ = in.readInt64();
						OnPostRequest(code_, response_, handle_);
						break;
					}
					// Any code other than CALL_OnPostRequest is rejected, so new methods need a
					// matching case here and a code on the Proxy side.
					default:
						throw new RuntimeException("unknown code: " + code);
				}
			}

		}
	}
}
