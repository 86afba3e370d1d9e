/*
 * Tracks connectivity by registering a ConnectivityManager callback that writes the shared
 * AppState.hasInternet flag, which OddEvenFragment.loadXml reads before it starts a download. An
 * available network sets the flag true, and a network that is being lost, is lost or is
 * unavailable sets it false. On API 24 and later only the default network is followed; older
 * versions register a NetworkRequest that requires one capability.
 */
package app.latest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

public class NetworkMonitor {
  private final String tag = NetworkMonitor.class.getName();
  private final Context context;

  public NetworkMonitor(Context context) {
    this.context = context;
  }

  public void startMonitoring() {
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
        super.onAvailable(network);
        AppState.hasInternet = true;
      }

      @Override
      public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        Log.d(tag, "onCapabilitiesChanged:" + networkCapabilities);
      }

      @Override
      public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        AppState.hasInternet = false;
      }

      @Override
      public void onLost(Network network) {
        super.onLost(network);
        AppState.hasInternet = false;
      }

      @Override
      public void onUnavailable() {
        super.onUnavailable();
        AppState.hasInternet = false;
      }
    };

    ConnectivityManager cm = ((ConnectivityManager) this.context.getSystemService("connectivity"));
    // The flag is cleared before registering, so it reads false until the callback reports a
    // network; a failed registration also leaves it false.
    AppState.hasInternet = false;

    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        cm.registerDefaultNetworkCallback(networkCallback);
      } else {
        cm.registerNetworkCallback((new NetworkRequest.Builder()).addCapability(12).build(), networkCallback);
      }
    } catch (Exception e) {
      AppState.hasInternet = false;
    }
  }
}
