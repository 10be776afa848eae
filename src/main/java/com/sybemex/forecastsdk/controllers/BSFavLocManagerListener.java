package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.models.BSLocationModel;

/**
  * This is a class with empty methods which get called whenever a favorite
  * location changes or when favorite locations are deleted, added, rearranged,
  * enabled or disabled. Subclasses override the ones they need.
  */
public class BSFavLocManagerListener {
	/**
	 * This fires whenever the locations have changed.
	 */
	public void locationChanged() {
		// optional override
	}
		
	/**
	 * This fires when ever new location is added. 
	 */
    public void locationAdded(BSLocationModel addedLocation) {
		// optional override
	}    
	
    /**
     * This will be called after the GPS Location has been added.
     */
    public void currentLocationAdded() {
    	// optional override
    }
    
	/**
	 * This fires when the user re-orders the locations
	 */
	public void locationsRearranged() {
		// optional override
	}
	
	/**
	 * This fires when a user disables a location
	 */
	public void locationDisabled(BSLocationModel disabledLocation) {
		// optional override
	}

	/**
	 * This fires when a user enables a location
	 */
	public void locationEnabled(BSLocationModel enabledLocation) {
		// optional override
	}	
	
	/**
	 * This fires when a user deletes a location
	 */
	public void locationDeleted(String locationUid) {
		// optional override
	}
	
	/**
	 * This is if an alert triggers a push notification.
	 */
	public void alertTappedForLocation(BSLocationModel location) {
		// optional override
	}
}
