/*
 * Gives each app installation a stable random UUID, stored in a file named INSTALLATION in the
 * app's files directory and cached in a static field after the first read. The synchronized getter
 * lets only one caller create the file.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

  public static String installationId;

  public synchronized static String getInstallationId(final Context context) {
    if (installationId == null) {
      final File installation = new File(context.getFilesDir(), "INSTALLATION");
      try {
        if (!installation.exists()) {
          writeInstallationFile(installation);
        }
        installationId = readFile(installation);
      } catch (Exception e) {
        // The empty string is cached as well, so a failure is not retried until the process
        // restarts.
        installationId = "";
      }
    }
    return installationId;
  }

  public static String readFile(final File f) throws IOException {
    final RandomAccessFile raf = new RandomAccessFile(f, "r");
    final byte[] bytes = new byte[(int)raf.length()];
    raf.readFully(bytes);
    raf.close();
    return new String(bytes);
  }

  public static void writeInstallationFile(final File f) throws IOException {
    final FileOutputStream out = new FileOutputStream(f);
    String id = UUID.randomUUID().toString();
    try {
      out.write(id.getBytes());
    } catch (IOException e) {
      out.close();
      // Removing the partial file lets the next call generate a new id instead of reading a
      // truncated one.
      f.delete();
      throw e;
    }
    out.close();
  }

}
