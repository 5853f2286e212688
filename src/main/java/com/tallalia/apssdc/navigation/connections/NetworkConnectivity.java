/*
 * Wraps a Context, either to ask the system connectivity service for the active network or to
 * raise a warning dialog. RoleMenuActivity passes itself as the context on each resume and calls
 * showDialog only after the check fails.
 */
package com.tallalia.apssdc.navigation.connections;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Tells whether the device has a connected network, and warns the user when it has none.
 */
public class NetworkConnectivity {
    private Context context;

    public NetworkConnectivity(Context context) {
        this.context = context;
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test guards the
        // isConnected call. A network that exists but is still connecting also counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }
}
