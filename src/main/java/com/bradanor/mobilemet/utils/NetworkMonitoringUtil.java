/*
 * Keeps NetworkStateManager's connectivity flag in step with the device's networks that offer
 * internet capability. The constructor seeds the flag once from the synchronous active-network
 * query and then registers this object as a callback. From then on, onAvailable and onLost add and
 * remove networks in a shared set and publish connected whenever the set is non-empty.
 */
package com.bradanor.mobilemet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.bradanor.mobilemet.Controllers.NetworkStateManager;

import java.util.HashSet;

/**
 * A wrapper around {@link ConnectivityManager} that has a convenient way of determining whether
 * there is an internet connection.
 */
public class NetworkMonitoringUtil extends ConnectivityManager.NetworkCallback {

	/**
	 * Networks currently reported available; tracking each one means losing one of two networks
	 * still leaves the flag true.
	 */
	public final HashSet<Network> activeNetworks = new HashSet<Network>(2);
	public final ConnectivityManager connectivityManager;
	public final NetworkRequest networkRequest;
	public final NetworkStateManager stateManager;

	public NetworkMonitoringUtil(Context context)
	{
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkRequest = new NetworkRequest.Builder()
				.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				.build();

		stateManager = NetworkStateManager.getInstance();

		// Set the initial state immediately according to the synchronous API.
		try
		{
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// Seeds the flag before any callback arrives; a null active network counts as
			// disconnected.
			stateManager.setNetworkConnectivityStatus(info != null && info.isConnected());
		}
		catch (Exception e) // assume connected if the state can't be read
		{
			stateManager.setNetworkConnectivityStatus(true);
		}
		// Registered last, so callback updates overwrite the seeded value rather than the other
		// way round.
		connectivityManager.registerNetworkCallback(networkRequest, this);
	}

	@Override
	public void onAvailable(@NonNull Network network)
	{
		super.onAvailable(network);

		activeNetworks.add(network);
		boolean isConnected = !activeNetworks.isEmpty();
		stateManager.setNetworkConnectivityStatus(isConnected);
	}

	@Override
	public void onLost(@NonNull Network network)
	{
		super.onLost(network);

		activeNetworks.remove(network);
		boolean isConnected = !activeNetworks.isEmpty();
		stateManager.setNetworkConnectivityStatus(isConnected);
	}

}
