package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.models.BSDeviceLocationModel;

/**
  * This is a class with empty methods which get called whenever the device location
  * is disabled, enabled, moved or geocoded. Subclasses override the ones they need.
  */
public class BSDeviceManagerListener {
	/**
	 * Method that gets called whenever the current device location is disabled because
	 * gps services are unavailable. Notifies the listeners that something has changed.
	 */
	public void currentLocationDisabled(BSDeviceLocationModel sender) { 
		// optional override
	}
	/**
	 * Method that gets called whenever the current device location is enabled because
	 * gps services are up and available again. Notifies the listeners that something has changed.
	 */
	public void currentLocationEnabled(BSDeviceLocationModel sender) {
		// optional override
	}
	/**
	 * Method that gets called whenever the current device location distance has changed.
	 * Notifies the listeners that something has changed.
	 */
	public void currentLocationDistanceChanged(BSDeviceLocationModel sender, double distance) { 
		// optional override
	}
	/**
	 * Method that gets called whenever the current device location has been geocoded.
	 * Notifies the listeners that something has changed.
	 */
	public void currentLocationGeocoded(BSDeviceLocationModel sender, double distance) {
		// optional override
	}
}
