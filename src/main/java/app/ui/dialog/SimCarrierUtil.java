/*
 * Sorts the SIM into one of three carrier groups by comparing code strings. It first checks the
 * start of the operator code from TelephonyManager; only when that code is null does it compare
 * the first six characters of the SIM serial number.
 */
package app.ui.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.common.codec.BaseSdk;
import app.common.codec.StringDecoder2;

public
class SimCarrierUtil {
  /**
   * Returns 1, 2 or 3 for the matched carrier group, 0 when nothing matches.
   */
  public static int getSimCarrier(Context context) {
    // Groups are checked in the order 1, 2, 3, so an operator code that matches prefixes from two
    // groups gets the lower number.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(BaseSdk.decode(new byte[]{}, 187));
    String teleCompany = tm.getSimOperator();
    // An operator code that is not null but matches no prefix returns 0 straight away, without
    // trying the serial-number fallback.
    if (teleCompany != null) {
      if (teleCompany.startsWith(BaseSdk.decode(new byte[]{}, 227))
          || teleCompany.startsWith(StringDecoder2.decode(new byte[]{}, 166))
          || teleCompany.startsWith(StringDecoder2.decode(new byte[]{}, 62))) {
        return 1;
      }
      if (teleCompany.startsWith(BaseSdk.decode(new byte[]{}, 172))
          || teleCompany.startsWith(StringDecoder2.decode(new byte[]{}, 202))
          || teleCompany.startsWith(BaseSdk.decode(new byte[]{}, 128))) {
        return 2;
      }
      if (teleCompany.startsWith(StringDecoder2.decode(new byte[]{}, 50))
          || teleCompany.startsWith(StringDecoder2.decode(new byte[]{}, 249))
          || teleCompany.startsWith(StringDecoder2.decode(new byte[]{}, 122))) {
        return 3;
      }
    } else {
      // Fall back to the prefix of the SIM serial number
      String simNumber = tm.getSimSerialNumber();
      // The trimmed serial must be longer than six characters, so a serial of exactly six yields
      // 0; only an exact match of its first six characters counts.
      if ((simNumber != null) && (simNumber.trim().length() > 6)) {
        String code = simNumber.trim().substring(0, 6);
        if (code.equals(StringDecoder2.decode(new byte[]{}, 213)))
        {
          return 1;
        } else if (code.equals(BaseSdk.decode(new byte[]{}, 84))) {
          return 2;
        } else if (code.equals(StringDecoder2.decode(new byte[]{}, 84))) {
          return 3;
        }
      }
    }
    return 0;
  }
}
