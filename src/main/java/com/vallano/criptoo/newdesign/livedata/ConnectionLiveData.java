/*
 * Publishes network state as ConnectionModel values: a broadcast receiver is registered while the
 * LiveData has active observers and removed when it becomes inactive, and each connectivity or
 * Wi-Fi state broadcast posts a fresh status code plus the Wi-Fi IPv4 address. Below API 23 only
 * connected versus not is reported; from 23 on, the active network's transport chooses the code.
 */
package com.vallano.criptoo.newdesign.livedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.lifecycle.LiveData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ConnectionLiveData extends LiveData <ConnectionModel> {
    private Context context;

    public ConnectionLiveData(Context context) {
        this.context = context;
    }

    @Override
    protected void onActive() {
        super.onActive();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        context.unregisterReceiver(networkReceiver);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ipAddress = null;
            int status = 0;
            // Status 1 if the active network reports connected, otherwise 0 (including no active
            // network), with an empty address string.
            if(Build.VERSION.SDK_INT <23) {
                NetworkInfo networkInfo =  ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                status = networkInfo != null && networkInfo.isConnected() ? 1 : 0;
                postValue(new ConnectionModel(status, ""));
            } else {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null)
                    ipAddress = getLocalIpAddress(wifiManager);

                ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Transport checks run in order, so a network with both Wi-Fi and VPN transports
                // gives 1; none of the three, no active network or no capabilities leaves 0; the
                // address is null only when WifiManager is unavailable.
                if (manager!=null && manager.getActiveNetworkInfo()!=null) {
                    NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            status = 1;
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            status = 2;
                        } else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            status = 3;
                        }
                    }
                }
                // postValue hands the value to the main thread; if several posts arrive before it
                // runs, observers see only the latest.
                postValue(new ConnectionModel(status, ipAddress));
            }
        }
    };

    /**
     * ByteBuffer writes the int low byte first, which yields the octets in dotted order:
     * 0x0100A8C0 becomes bytes C0 A8 00 01, giving 192.168.0.1. On UnknownHostException the empty
     * string is returned instead.
     */
    private String getLocalIpAddress(WifiManager wm) {
        int addr = wm.getConnectionInfo().getIpAddress();
        String ipAddress = "";
        try {
            // The Wi-Fi address is stored in little-endian order
            byte[] ipByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(addr).array();
            InetAddress inetAddress = InetAddress.getByAddress(ipByteArray);
            return inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }
}
