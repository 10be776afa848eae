/*
 * Process-wide watcher of the default network. ConsentManager starts it when built and stops it in
 * close(); while it runs, changes of the default network are logged.
 */
package com.dorrotro.mobile_sdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

class NetworkMonitor private constructor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private var isMonitoring = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            DorrotroLogger.d("Network available")
        }

        override fun onLost(network: Network) {
            DorrotroLogger.d("Network lost")
        }
    }

    /** Registers the default-network callback; a second call while monitoring does nothing. */
    @Synchronized
    fun startMonitoring() {
        if (isMonitoring || connectivityManager == null) return
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            isMonitoring = true
        } catch (e: Exception) {
            DorrotroLogger.e("Could not start network monitoring", e)
        }
    }

    /** Unregisters the callback registered by startMonitoring. */
    @Synchronized
    fun stopMonitoring() {
        if (!isMonitoring || connectivityManager == null) return
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            DorrotroLogger.e("Could not stop network monitoring", e)
        }
        isMonitoring = false
    }

    companion object {
        @Volatile
        private var instance: NetworkMonitor? = null

        @JvmStatic
        fun getInstance(context: Context): NetworkMonitor {
            // Holds the application context, so the caller's activity is not kept alive.
            return instance ?: synchronized(this) {
                instance ?: NetworkMonitor(context.applicationContext).also { instance = it }
            }
        }
    }
}
