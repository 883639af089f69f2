/*
 * Returns the network-backed Api when a connection is available and the database-backed one
 * otherwise. Each call overwrites the static api field with that choice.
 */
package com.tordalor.api;

import android.content.Context;

import jsd.lib.utils.NetworkUtils;

public class ApiFactory {

    public static Api api;

    public static Api getApi(boolean hasNetwork) {
        if (hasNetwork) { //有网络
            api = NetApi.getInstance();

        } else { //无网络
            api = DbApi.getInstance();

        }
        return api;
    }


    public static Api getApi(Context context) {

        boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);

        return getApi(hasNetwork);
    }

}
