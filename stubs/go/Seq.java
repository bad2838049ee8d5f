// Stands in for gomobile's Java bridge runtime (go.Seq): instead of crossing JNI into a Go library, each
// call is carried in-process to the Java implementation of the hhGoMobile package (go.hhGoMobile.GoFunctions
// for package functions, the target object's own call() for struct fields, methods and callbacks).
package go;

import java.util.ArrayList;
import java.util.List;

public class Seq {
    private static final String PACKAGE = "hhGoMobile";

    private final List<java.lang.Object> values = new ArrayList<>();
    private int next;

    public Seq() {
    }

    /** Package calls go to the function table; any other descriptor's message starts with the receiver. */
    public static void send(String descriptor, int code, Seq in, Seq out) {
        if (PACKAGE.equals(descriptor)) {
            go.hhGoMobile.GoFunctions.call(code, in, out);
        } else {
            in.readRef().obj.call(code, in, out);
        }
    }

    public static Ref createRef(Seq.Object o) {
        return new Ref(o);
    }

    private void put(java.lang.Object v) {
        values.add(v);
    }

    private java.lang.Object take() {
        return values.get(next++);
    }

    public void writeRef(Ref r) { put(r); }
    public Ref readRef() { return (Ref) take(); }
    public void writeInt(long v) { put(v); }
    public long readInt() { return (Long) take(); }
    public void writeInt64(long v) { put(v); }
    public long readInt64() { return (Long) take(); }
    public void writeFloat64(double v) { put(v); }
    public double readFloat64() { return (Double) take(); }
    public void writeBool(boolean v) { put(v); }
    public boolean readBool() { return (Boolean) take(); }
    public void writeString(String v) { put(v); }
    public String readString() { return (String) take(); }
    public void writeByteArray(byte[] v) { put(v == null ? null : v.clone()); }
    public byte[] readByteArray() { return (byte[]) take(); }

    public interface Object {
        Ref ref();
        void call(int code, Seq in, Seq out);
    }

    /** A handle on an object of either side; holding the object itself keeps it alive as long as the handle. */
    public static final class Ref {
        public final Seq.Object obj;

        Ref(Seq.Object obj) {
            this.obj = obj;
        }
    }
}
