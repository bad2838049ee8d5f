package go.hhGoMobile;

import go.Seq;

public abstract class HhGoMobile {
	/**
	 * Proxy for a value held across the Seq bridge: it stores only the reference, and every getter
	 * and setter is a separate round trip through Seq.send.
	 */
	public static final class StarredSegmentIdsResult implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.StarredSegmentIdsResult";
		private final Seq.Ref ref;

		private StarredSegmentIdsResult(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		/**
		 * Field codes step by 0x100 per field, with low byte 0x0f for get and 0x1f for set; they
		 * must match the order the peer side registers the fields in, so fields cannot be
		 * reordered or renumbered here alone.
		 */
		private static final int FIELD_SegmentIds_GET = 0x0f;
		private static final int FIELD_SegmentIds_SET = 0x1f;
		private static final int FIELD_ErrCode_GET = 0x10f;
		private static final int FIELD_ErrCode_SET = 0x11f;
		private static final int FIELD_ErrMsg_GET = 0x20f;
		private static final int FIELD_ErrMsg_SET = 0x21f;

		public final byte[] getSegmentIds() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_SegmentIds_GET, _in, _out);
			byte[] _result = _out.readByteArray();
			return _result;
		}

		public final void setSegmentIds(byte[] v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(v);
			Seq.send(DESCRIPTOR, FIELD_SegmentIds_SET, _in, _out);
		}

		public final long getErrCode() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_ErrCode_GET, _in, _out);
			// ErrCode crosses the bridge through readInt and is widened to long here; setErrCode
			// writes it back with writeInt.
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

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof StarredSegmentIdsResult)) {
				return false;
			}
			StarredSegmentIdsResult that = (StarredSegmentIdsResult)o;
			// byte[] has no value equality, so the SegmentIds clause holds only when both getters
			// return the same array instance; each getter call decodes a fresh array from the
			// reply, so two results holding equal ids can compare unequal.
			return (this.getSegmentIds() == null ? that.getSegmentIds() == null : this.getSegmentIds().equals(that.getSegmentIds()))
			   && this.getErrCode() == that.getErrCode()
			   && (this.getErrMsg() == null ? that.getErrMsg() == null : this.getErrMsg().equals(that.getErrMsg()))
			;
		}

		@Override
		public int hashCode() {
			// Arrays.hashCode uses the byte[] identity hash for SegmentIds, so the hash changes on
			// every call even when the stored ids do not.
			return java.util.Arrays.hashCode(new Object[] {getSegmentIds(), getErrCode(), getErrMsg()});
		}
		
		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("StarredSegmentIdsResult").append("{");
			// Appending a byte[] prints its type and identity hash, not the ids themselves.
			b.append("SegmentIds:").append(getSegmentIds()).append(",");
			b.append("ErrCode:").append(getErrCode()).append(",");
			b.append("ErrMsg:").append(getErrMsg()).append(",");
			return b.append("}").toString();
		}

		/**
		 * Proxies only forward calls outward; an inbound call reaching one means a reference loop,
		 * so it fails rather than dispatching.
		 */
		@Override
		public void call(int code, Seq in, Seq out) {
			throw new RuntimeException("internal error: cycle: cannot call concrete proxy");
		}
	}

	public static final class SegmentEffort implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.SegmentEffort";
		private final Seq.Ref ref;

		private SegmentEffort(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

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

		public final long getRank() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_Rank_GET, _in, _out);
			// Rank travels with readInt/writeInt while AthleteId and EffortId use the 64-bit
			// calls; a field's getter and setter must keep to the same width.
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

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof SegmentEffort)) {
				return false;
			}
			SegmentEffort that = (SegmentEffort)o;
			// The Effort bytes are compared by reference like any byte[], so this clause can be
			// false for identical content; equals and hashCode therefore cannot be relied on to
			// group efforts.
			return (this.getEffort() == null ? that.getEffort() == null : this.getEffort().equals(that.getEffort()))
			   && (this.getAthleteName() == null ? that.getAthleteName() == null : this.getAthleteName().equals(that.getAthleteName()))
			   && this.getAthleteId() == that.getAthleteId()
			   && (this.getAthleteGender() == null ? that.getAthleteGender() == null : this.getAthleteGender().equals(that.getAthleteGender()))
			   && this.getEffortId() == that.getEffortId()
			   && this.getRank() == that.getRank()
			;
		}

		@Override
		public int hashCode() {
			// Every element is fetched across the bridge here, so one hashCode call costs six
			// round trips, and the byte[] element hashes by identity.
			return java.util.Arrays.hashCode(new Object[] {getEffort(), getAthleteName(), getAthleteId(), getAthleteGender(), getEffortId(), getRank()});
		}
		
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

	public static final class SegmentActivity implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.SegmentActivity";
		private final Seq.Ref ref;

		private SegmentActivity(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		private static final int FIELD_ID_GET = 0x0f;
		private static final int FIELD_ID_SET = 0x1f;
		private static final int FIELD_Rank_GET = 0x10f;
		private static final int FIELD_Rank_SET = 0x11f;
		private static final int FIELD_CompetitiveEffort_GET = 0x20f;
		private static final int FIELD_CompetitiveEffort_SET = 0x21f;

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

		public final SegmentEffort getCompetitiveEffort() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, FIELD_CompetitiveEffort_GET, _in, _out);
			// A fresh proxy is wrapped around whatever reference comes back, so two calls return
			// distinct Java objects for the same peer value.
			SegmentEffort _result = new SegmentEffort(_out.readRef());
			return _result;
		}

		public final void setCompetitiveEffort(SegmentEffort v) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			// v must be non-null: its ref() is read before sending, so a null effort throws here
			// before anything crosses the bridge.
			_in.writeRef(v.ref());
			Seq.send(DESCRIPTOR, FIELD_CompetitiveEffort_SET, _in, _out);
		}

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

		@Override
		public int hashCode() {
			return java.util.Arrays.hashCode(new Object[] {getID(), getRank(), getCompetitiveEffort()});
		}
		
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
	 * Holds no readable fields, so equals treats every instance as equal and hashCode is a
	 * constant.
	 */
	public static final class RouteShareService implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.RouteShareService";
		private final Seq.Ref ref;

		private RouteShareService(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		/**
		 * Call codes step by 0x100 per method with low byte 0x0c; the numbers follow the order the
		 * methods are declared on the peer side.
		 */
		private static final int CALL_GetSharedRoute = 0x0c;
		private static final int CALL_PostSharedRoute = 0x10c;

		public final GetSharedRouteResult GetSharedRoute(String queryString) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeString(queryString);
			Seq.send(DESCRIPTOR, CALL_GetSharedRoute, _in, _out);
			GetSharedRouteResult _result = new GetSharedRouteResult(_out.readRef());
			return _result;
		}
		public final PostSharedRouteResult PostSharedRoute(byte[] route) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(route);
			Seq.send(DESCRIPTOR, CALL_PostSharedRoute, _in, _out);
			PostSharedRouteResult _result = new PostSharedRouteResult(_out.readRef());
			return _result;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof RouteShareService)) {
				return false;
			}
			// No state is compared, so any two RouteShareService proxies are equal even if they
			// wrap different references.
			return true;
		}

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

	public static final class RaceCoordinator implements Seq.Object {
		private static final String DESCRIPTOR = "go.hhGoMobile.RaceCoordinator";
		private final Seq.Ref ref;

		private RaceCoordinator(Seq.Ref ref) { this.ref = ref; }

		public Seq.Ref ref() { return ref; }

		private static final int CALL_CurrentTimeDiff = 0x0c;

		/**
		 * Passes the previous and current values in that order; swapping them changes which is
		 * sent first.
		 */
		public final CurrentTimeDiffResult CurrentTimeDiff(EffortValue prev, EffortValue cur) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			// Both prev and cur must be non-null, since their refs are written before the call.
			_in.writeRef(prev.ref());
			_in.writeRef(cur.ref());
			Seq.send(DESCRIPTOR, CALL_CurrentTimeDiff, _in, _out);
			CurrentTimeDiffResult _result = new CurrentTimeDiffResult(_out.readRef());
			return _result;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof RaceCoordinator)) {
				return false;
			}
			return true;
		}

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
	 * Each method writes the receiver ref first, then the arguments in declared order; the peer
	 * reads them in the same order.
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

		public final ClosestSegmentsResult ClosestSegments(Point pt, double radius) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			// pt must be non-null; radius is sent as a 64-bit float.
			_in.writeRef(pt.ref());
			_in.writeFloat64(radius);
			Seq.send(DESCRIPTOR, CALL_ClosestSegments, _in, _out);
			ClosestSegmentsResult _result = new ClosestSegmentsResult(_out.readRef());
			return _result;
		}
		/**
		 * Sends only the receiver and reads no reply, so nothing reports whether the delete did
		 * anything.
		 */
		public final void DeleteSegmentMeta() {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			Seq.send(DESCRIPTOR, CALL_DeleteSegmentMeta, _in, _out);
		}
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
		 * ids is passed through as raw bytes; its encoding is left to the peer.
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
		 * The outcome comes back wrapped in an ErrorResult rather than as a thrown exception, so
		 * callers must inspect it.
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
		public final ErrorResult SetSegments(byte[] ids) {
			Seq _in = new Seq();
			Seq _out = new Seq();
			_in.writeRef(ref);
			_in.writeByteArray(ids);
			Seq.send(DESCRIPTOR, CALL_SetSegments, _in, _out);
			ErrorResult _result = new ErrorResult(_out.readRef());
			return _result;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof ProximityDetector)) {
				return false;
			}
			// Like the other service proxies, equality ignores the wrapped reference entirely.
			return true;
		}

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

}
