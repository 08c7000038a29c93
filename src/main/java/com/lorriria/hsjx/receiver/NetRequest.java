/*
 * Registers, on API 21 and above, a network callback with the system connectivity service as soon
 * as an instance is built, and shows a toast asking the user to check the network when a tracked
 * network is lost. The request is built from the builder's defaults, and every other callback just
 * defers to the base class. Below API 21 the constructor does nothing, and both fields stay null.
 */
package com.lorriria.hsjx.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.hsjx.MyApplication;
import com.lorriria.hsjx.R;

public class NetRequest {
    private final String TAG = NetRequest.class.getSimpleName();
    private Context context = MyApplication.getContext();
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetRequest() {
        // NetworkRequest and registerNetworkCallback need API 21, so older devices get no callback
        // at all.
        if (Build.VERSION.SDK_INT >= 21) {
            networkCallback = new NetworkCallbackImpl();
            NetworkRequest request = new NetworkRequest
                    .Builder().build();
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }


    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            // This runs once for each lost network, so losing several networks shows the toast
            // several times.
            ToastUtil.showMsg(context, context.getResources().getString(R.string.tips_check_net));
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }
    }

}
