package no.nordicsemi.android.error;

/** Stands in for the Nordic DFU library's GattError: names the error codes DfuBaseService broadcasts. */
public class GattError {
    public static String parse(int error) {
        // The library names many more codes.
        switch (error & ~0x3000) {
            case 0x08:
                return "GATT CONN TIMEOUT";
            case 0x85:
                return "GATT ERROR";
            default:
                return ((error & 0x2000) != 0 ? "DFU ERROR " : "GATT ERROR ") + (error & 0xFFF);
        }
    }
}
