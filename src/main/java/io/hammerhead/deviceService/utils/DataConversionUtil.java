package io.hammerhead.deviceService.utils;

public class DataConversionUtil {
  public static String byteToHex(byte[] data) {
    String temp = "";
    for (int i = 0; i < data.length; i++) {
      temp += String.format("%02X", data[i]);
    }
    return temp;
  }

  public static long byteToUnsignedInt(byte[] data) {
    // be cognizant of size returned by this operation
    // the returned value is always positive, so you may want to use a larger int
    // or long than you normally would to prevent overflow
    int result = 0;
    // Big-endian: bytes {0x01,0x02} give 0x0102 = 258. Only four bytes fit in the int; more shift
    // earlier bytes out.
    for (int i = 0; i < data.length - 1; i++)
      result = (result | (data[i] & 0xFF)) << 8;
    result |= (data[data.length - 1] & 0xFF);
    // Masking reads the int bits as unsigned, so 0xFFFFFFFF gives 4294967295, not -1.
    return result & 0xFFFFFFFFL;
  }

  public static float scale(final float baseMin, final float baseMax, final float limitMin,
                            final float limitMax, final float valueIn) {
    // Linear mapping, for example 5 in [0,10] scaled to [0,100] gives 50. Equal baseMin and
    // baseMax divide by zero.
    return (valueIn - baseMin) / (baseMax - baseMin) * (limitMax - limitMin) + limitMin;
  }
}
