/*
 * Checks whether advertisement bytes carry a given service id by reversing them, reading them as
 * an unsigned number and comparing its first 32 hex digits case-insensitively.
 */
package io.hammerhead.deviceService.utils;

import java.math.BigInteger;

public class BLEUtil {

  public static boolean hasHHService(byte[] advBytes, String hhServiceId) {
    try {
      // Get the HH service id from advertisement data
      byte[] reversed = reverse(advBytes.clone());
      BigInteger bigInt = new BigInteger(1, reversed);
      String hexValue = bigInt.toString(16);
      String advServiceIdExtracted = hexValue.substring(0, 32);

      return hhServiceId.equalsIgnoreCase(advServiceIdExtracted);
    } catch (Exception e) {
      return false;
    }
  }

  private static byte[] reverse(byte[] bytes) {
    if (bytes == null) {
      return bytes;
    }

    int i = 0;
    int j = bytes.length - 1;
    byte tmp;
    while (j > i) {
      tmp = bytes[j];
      bytes[j] = bytes[i];
      bytes[i] = tmp;
      j--;
      i++;
    }
    return bytes;
  }
}
