/*
 * Asks BiometricManager whether weak biometrics can authenticate and wraps the answer as a
 * ResponseMessageStatus. It holds an applicable flag, the raw status code and a user message; only
 * BIOMETRIC_SUCCESS sets the flag.
 */
package app.util;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.alvalix.ppob.common.bean.ResponseMessageStatus;

public class FingerprintStatus {

  public static ResponseMessageStatus getFingerprintStatus(final Context context) {

    String msg = "Tidak ditemukan fingerprint sensor yang tersedia";
    boolean applicable = false;
    // status codes: 0 supported, 1 sensor unavailable, 11 sensor not active, 12 no sensor
    int status = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;

    try {
      status = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
      switch (status) {
        case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
          msg = "Fingerprint sensor saat ini tidak tersedia";
          break;
        case BiometricManager.BIOMETRIC_SUCCESS:
          applicable = true;
          msg = "Fingerprint support";
          break;
        case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
          msg = "Fingerprint sensor tidak aktif, Silahkan cek di pengaturan!";
          break;
        case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
        // Any other status keeps the no-sensor message and a false flag but still returns its real
        // code.
        default:
          break;
      }
    } catch (final Exception e) {
      // keeps the no-sensor defaults
    }

    return new ResponseMessageStatus(applicable, status, msg);
  }

}
