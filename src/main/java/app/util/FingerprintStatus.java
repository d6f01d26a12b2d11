package app.util;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.alvalix.ppob.common.bean.ResponseMessageStatus;

public class FingerprintStatus {

  public static ResponseMessageStatus getFingerprintStatus(final Context context) {

    String msg = "Tidak ditemukan fingerprint sensor yang tersedia";
    boolean applicable = false;
    // status codes: 0 supported, 1 sensor unavailable, 11 sensor not active, 12 no sensor
    int status = 12;

    try {
      status = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
      switch (status) {
        case 1:
          msg = "Fingerprint sensor saat ini tidak tersedia";
          break;
        case 0:
          applicable = true;
          msg = "Fingerprint support";
          break;
        case 11:
          msg = "Fingerprint sensor tidak aktif, Silahkan cek di pengaturan!";
          break;
        case 12:
        default:
          break;
      }
    } catch (final Exception e) {
      // keeps the no-sensor defaults
    }

    return new ResponseMessageStatus(applicable, status, msg);
  }

}
