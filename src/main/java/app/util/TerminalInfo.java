/*
 * Derives a terminal identifier as the uppercase salted MD5 hex of the installation id. An empty
 * id is returned as is, without hashing; on an exception the hash is computed once more outside
 * the guarded block.
 */
package app.util;

import android.content.Context;

public class TerminalInfo {

  public static String getTerminalInfo(final Context ctx) {
    String terminalInfo;
    try {
      terminalInfo = InstallationId.getInstallationId(ctx);
      if(!StringUtils.isEmpty(terminalInfo)) {
        terminalInfo = Md5Utils.md5Hex(terminalInfo).toUpperCase();
      }
    } catch (Exception e) {
      System.out.println("getTerminalInfo : Error Exception : " + e.getMessage());
      terminalInfo = Md5Utils.md5Hex(InstallationId.getInstallationId(ctx)).toUpperCase();
    }
    return terminalInfo;
  }

}
