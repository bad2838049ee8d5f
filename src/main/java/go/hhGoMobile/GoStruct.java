package go.hhGoMobile;

import go.Seq;

/**
 * A Go struct of the package: its fields in declaration order, each with a kind (i int, f float64, b bool,
 * s string, y []byte, r pointer to another struct). Field idx is read with code idx*0x100+0x0f and written
 * with idx*0x100+0x1f.
 */
final class GoStruct implements Seq.Object {
    /** ErrCode of a call that succeeded. */
    static final long OK = -1;

    private final Seq.Ref ref = Seq.createRef(this);
    private final String kinds;
    private final Object[] fields;

    GoStruct(String kinds, Object... fields) {
        this.kinds = kinds;
        this.fields = fields;
    }

    /** A result whose last field, the error message, is msg and whose error code (an int just before it) is code. */
    static GoStruct failed(String kinds, long code, String msg) {
        int n = kinds.length();
        Object[] fields = new Object[n];
        for (int i = 0; i < n; i++) {
            char kind = kinds.charAt(i);
            fields[i] = kind == 'i' ? (Object) 0L : kind == 'f' ? (Object) 0.0 : kind == 'b' ? (Object) false : kind == 's' ? "" : null;
        }
        if (n > 1 && kinds.charAt(n - 2) == 'i') fields[n - 2] = code;
        fields[n - 1] = msg == null ? "error" : msg;
        return new GoStruct(kinds, fields);
    }

    static GoStruct of(Seq.Ref ref) {
        return (GoStruct) ref.obj;
    }

    double f(int i) {
        return ((Number) fields[i]).doubleValue();
    }

    long i(int i) {
        return ((Number) fields[i]).longValue();
    }

    String s(int i) {
        return (String) fields[i];
    }

    byte[] y(int i) {
        return (byte[]) fields[i];
    }

    @Override
    public Seq.Ref ref() {
        return ref;
    }

    @Override
    public synchronized void call(int code, Seq in, Seq out) {
        int i = code >> 8;
        char kind = kinds.charAt(i);
        if ((code & 0xff) == 0x0f) {
            Object v = fields[i];
            switch (kind) {
                case 'i': out.writeInt(((Number) v).longValue()); break;
                case 'f': out.writeFloat64(((Number) v).doubleValue()); break;
                case 'b': out.writeBool((Boolean) v); break;
                case 's': out.writeString((String) v); break;
                case 'y': out.writeByteArray((byte[]) v); break;
                default: out.writeRef(v == null ? null : ((Seq.Object) v).ref());
            }
        } else if ((code & 0xff) == 0x1f) {
            switch (kind) {
                case 'i': fields[i] = in.readInt(); break;
                case 'f': fields[i] = in.readFloat64(); break;
                case 'b': fields[i] = in.readBool(); break;
                case 's': fields[i] = in.readString(); break;
                case 'y': fields[i] = in.readByteArray(); break;
                default: Seq.Ref r = in.readRef(); fields[i] = r == null ? null : r.obj;
            }
        } else {
            throw new IllegalArgumentException("unknown field code " + code);
        }
    }
}
