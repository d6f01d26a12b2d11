/*
 * Reports whether a Wi-Fi or mobile network is connected. Before Lollipop it uses one legacy
 * NetworkInfo lookup per type; from Lollipop on it scans all networks. isAnyNetworkConnected
 * counts only these two types, so a device connected by Ethernet alone reports false.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

  public static boolean isMobileConnected(final Context context) {
    return isNetworkConnected(context, ConnectivityManager.TYPE_MOBILE);
  }

  public static boolean isWifiConnected(final Context context) {
    return isNetworkConnected(context, ConnectivityManager.TYPE_WIFI);
  }

  public static boolean isAnyNetworkConnected(final Context context) {
    // Wi-Fi is checked first, and mobile only when Wi-Fi is not connected.
    return isWifiConnected(context) || isMobileConnected(context);
  }

  public static boolean isNetworkConnected(final Context context, final int networkType) {
    // Check network connection.
    boolean isConnected;
    final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      // Before Lollipop, check legacy network status.
      final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
      isConnected = (networkInfo != null && networkInfo.isConnected());
    }
    else {
      // After Lollipop, check all networks status.
      isConnected = hasConnectedNetwork(connectivityManager, networkType);
    }
    return isConnected;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean hasConnectedNetwork(final ConnectivityManager manager, final int type) {
    // Several networks of one type can exist at once; any connected one of the requested type is
    // enough, and networks whose info is null are skipped.
    final Network[] networks = manager.getAllNetworks();
    for (Network network : networks) {
      final NetworkInfo networkInfo = manager.getNetworkInfo(network);
      if (networkInfo != null
        && networkInfo.getType() == type
        && networkInfo.isConnected()) {
        return true;
      }
    }
    return false;
  }

}
