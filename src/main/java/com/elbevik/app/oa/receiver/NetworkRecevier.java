/*
 * Turns connectivity-change broadcasts into an empty message on a Handler: 100 when an active
 * network is available, and -100 otherwise.
 */
package com.elbevik.app.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetworkRecevier extends BroadcastReceiver {

    private Handler handler;
    private ConnectivityManager connectivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // No message is sent while no handler is set, or for any other broadcast action.
        if (handler != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means no network is active, and that case takes the -100 branch.
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // 网络可用时发送 100，否则发送 -100
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                handler.sendEmptyMessage(100);
            } else {
                handler.sendEmptyMessage(-100);
            }
        }
    }
}
