/*
 * Keeps one shared device location model, created lazily by a double-checked singleton that
 * registers itself as a GPS listener, and publishes it through LiveData and listener callbacks.
 * load() restores the model from shared preferences, where it is stored as a JSON string nested
 * inside a DeviceSaveDataObject, and save() writes it back the same way; save() does nothing until
 * load() has set loaded. Each GPS fix goes to locationUpdatedWith, which moves the model and adds
 * the distance to two running totals. Those totals decide when to geocode (past 15 km), when to
 * push an update to the server (past 5 km or two hours), and whether to register the device, which
 * happens on the first fix from the 0,0 default.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.SimpleCompletionHandler;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.lastData.LastDataWorker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Singleton class that processes changes to the location and
 * initializes and manages the device location object.
 */
public class BSDeviceManager implements GPSManagerListener {
    /**
     * Name of the preferences file that holds both the stored location container and the last
     * server sync time.
     */
    private static final String SHARED_PREF = "BaronDeviceLocation";
    /**
     * Key for the wall-clock millis of the last successful server update, compared against a
     * two-hour window in locationUpdatedWith.
     */
    private static final String SHARED_PREF_SYNC = "sync";
    /**
     * Key for the container JSON that save() writes and load() reads.
     */
    private static final String SHARED_PREF_LOCATION = "location";
    
	/**
	 * The tag used for logging.
	 */
	private final static String TAG = "BaronForecast:DeviceMgr";
	/** Private variable holding the one and only instance of this class. */
	private static volatile BSDeviceManager instance = null;
	/** Private variable containing the BSLocationModel that represents the device's location. */
	private BSDeviceLocationModel deviceLocation;
	/** Locking mechanism for loading. No sense executing the load method multiple times. */
	private Boolean loading = false;
	/** Locking mechanism for saving. No sense executing the save method multiple times. */
	private Boolean saving = false;
	
    /** Locking mechanism for device location registration. No sense executing the registration method multiple times. */
    private Boolean registering = false;
	
	/** Private variable which says whether or not the load method has finished executing. */
	private Boolean loaded = false;
	/** Private variable which keeps track of the total change distance. Used to determine whether or
	 * not to call the geocode method. No sense geocoding every time the location changes. */
	private float totalChangeDistance = 0f; 
	/** Private variable keeping track of total changed distance since the last location update was 
	 * sent to the server. Used to determine when to send a new location update. No sense executing 
	 * the API every time the location changes.
	 */
	private float totalServerUpdateDistance = 0f;
	
	/** Private Array of listeners that get notified whenever the device location changes. */
	private final ArrayList<BSDeviceManagerListener> locationListeners = new ArrayList<>();
	
	// for easier usage of the data, we create LiveData objects
	private final MutableLiveData<BSDeviceLocationModel> _deviceLocationLiveData = new MutableLiveData<>(deviceLocation);
	/**
	 * Field initializers run before the constructor body, so this starts out holding null; the
	 * constructor then posts the default model through createDefaultDeviceLocation.
	 */
	public LiveData<BSDeviceLocationModel> deviceLocationLiveData = _deviceLocationLiveData;
	
	/**
	 * Private so that instances only come from getInstance.
	 */
	private BSDeviceManager () {
		// On a new instance the field is always null here, so every manager starts with the 0,0
		// default, marked enabled.
		if (deviceLocation == null) {
			createDefaultDeviceLocation();
			deviceLocation.setUserEnabled(true); // default is true
		}

		// Registering here is what routes GPS fixes and service state changes into
		// locationUpdatedWith and the services callbacks below.
		GPSManager.getInstance().addGPSListener(this);
	}

	/**
	 * For Gson implementation.
	 * 
	 * @param json
	 * @param typeOfT
	 * @param context
	 * @return
	 */
	public static BSDeviceLocationModel deserializeDeviceLocation(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Used as a method reference in load() so Gson builds the model through its JsonObject
		// constructor.
		return parseDeviceLocation(json, typeOfT, context);
	}
	
	/**
	 * Returns the manager's deviceLocation, for use from inner classes.
	 * 
	 * @return
	 */
	public static BSDeviceLocationModel getManagerDeviceLocation(BSDeviceManager deviceManager) {
		// Static accessor that lets the anonymous completion handlers read the field's value at
		// callback time, not when the handler was created.
		return deviceManager.deviceLocation;
	}
	
	/**
	 * Clears the registering flag of the given manager.
	 * 
	 * @param deviceManager
	 */
	public static void clearRegistering(BSDeviceManager deviceManager) {
		// Called from the registration handlers so that a later update can start a new
		// registration.
		deviceManager.registering = false;
	}

    /**
     * Create a default device location
     */
    private void createDefaultDeviceLocation() {
        // The 0,0 coordinates act as a marker: locationUpdatedWith sets regServer only while the
        // model still holds exactly 0,0.
        deviceLocation = new BSDeviceLocationModel(0.0, 0.0);
        // Needs BaronForecast to be set up already, because its application context supplies the
        // localized name.
        deviceLocation.setNickName(BaronForecast.getInstance().getApplicationContext().getString(R.string.mobile_location_name));
        // The "Location " prefix makes the geocode branch in locationUpdatedWith replace this name
        // once the device is registered.
        deviceLocation.setActualName("Location 0");

        // postValue may be called from any thread; observers get the value later, on the main
        // thread.
        _deviceLocationLiveData.postValue(deviceLocation);
	}

	/**
	 * Notifies the listeners of the given manager that the device location has been geocoded.
	 */
    public static void notifyGeocodedListeners(BSDeviceManager deviceManager, double changeDistance) {
        deviceManager.notifyDeviceLocationListeners(changeDistance, true);
    }

    /**
     * The get instance method for the BSDeviceManger class
     *
     * @return Returns an instance of BSDeviceManager
     *
     */
	public static BSDeviceManager getInstance () {

        // The first check skips the lock once the instance exists; the volatile field makes a
        // fully built instance visible to other threads.
        if (instance == null) {
            synchronized (BSDeviceManager.class) {
                // Checked again inside the lock so two threads racing past the first check cannot
                // both construct the manager.
                if (instance == null) {
                    instance = new BSDeviceManager();
                }
            }
        }

        return instance;
    }

	/**
	 * Gson deserialization implementation.
	 * 
	 * @param json
	 * @param typeOfT
	 * @param context
	 * @return
	 */
	private static BSDeviceLocationModel parseDeviceLocation (JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A stored element that is not a JSON object throws here, and load() catches that.
        JsonObject jobject = json.getAsJsonObject();
        BSDeviceLocationModel dvcLocation = new BSDeviceLocationModel(jobject, context);
        
        return dvcLocation;
	}

    private void notifyDeviceLocationListeners(double changeDistance, boolean geocoded) {
        if (deviceLocation != null) {
            // Callbacks go through a copy, so a listener that adds or removes listeners during its
            // callback does not disturb the loop.
            ArrayList<BSDeviceManagerListener> listeners = new ArrayList<>(locationListeners);
            int iListener;
            for (iListener = 0; iListener < listeners.size(); iListener++) {
                if (iListener < listeners.size()) {
                    // The geocoded flag picks the callback: false for a plain move, true once
                    // geocoding has finished.
                    if (geocoded == false) {
                    	listeners.get(iListener).currentLocationDistanceChanged(deviceLocation, changeDistance);
                    } else {
                    	listeners.get(iListener).currentLocationGeocoded(deviceLocation, changeDistance);
                    }
                }
            }
        }
    }

	/**
	 * Adds a new item to the internal listenerArray so that it will get notified when device
	 * location distance changes.
	 * 
	 * @param listener An instance of a BSDeviceManagerListener that will be notified when device location
	 * distance or device location geocoding changes.
	 */
	public void addDeviceChangeListener(BSDeviceManagerListener listener) {
		// contains() uses equals, so a listener that is already present is never added twice and
		// is notified once per event.
		if (locationListeners.contains(listener) == false) {
			locationListeners.add(listener);
		}
	}
	
	/**
	 * Returns the nickname of the device location object. If there is no device location,
	 * no nickname or no GPS, "Current Location" is returned.
	 * 
	 * @return The nickname of the device location object, or "Current Location" if there is
	 * no device location, no nickname or no GPS.
	 */
	public String getCurrentLocationDisplayName() {
		// Without GPS the generic label is returned even if a nickname is stored.
		if (deviceLocation == null || deviceLocation.getNickName() == null || GPSManager.getInstance().hasGPS() == false) {
			return "Current Location";
		}
		
		return deviceLocation.getNickName();
	}
	
	/**
	 * Method for retrieving the deviceLocation property while ensuring certain
	 * conditions are met (i.e. it has valid coordinates, is registered on the server and is enabled by the user).
	 * 
	 * @param requireInit
	 * @param requireRegister
	 * @return The deviceLocation property if all conditions are met, otherwise null.
	 */
	public BSDeviceLocationModel getDeviceLocation(Boolean requireInit, Boolean requireRegister, boolean requireDeviceEnabled) {
		// Assumes the model is never null; the constructor creates a default, and load() replaces
		// a null result with one.
		Boolean isInit = deviceLocation.hasValidCoordinates();
		Boolean isRegistered = deviceLocation.isRegisteredOnServer();
        boolean isDeviceEnabled = deviceLocation.getUserEnabled();
		
		// Each required condition that fails returns null; a condition whose flag is false is
		// ignored even if it does not hold.
		if (requireInit == true && isInit == false) { return null; }
		if (requireRegister == true && isRegistered == false) { return null; }
		if (requireDeviceEnabled && !isDeviceEnabled) { return null; }
		
		return deviceLocation;
	}
	
	/**
	 * Returns the device location model object that is registered on the
	 * baron server. Ensures that the location has valid coordinates and is enabled and registered
	 * on the server.
	 * 
	 * @return The device location model object that is registered on the
	 * baron server. Ensures that the location has valid coordinates and is enabled and registered
	 * on the server.
	 */
	public BSDeviceLocationModel getRegisteredDeviceLocation() {
		// Requires all three conditions: valid coordinates, server registration and user-enabled.
		return getDeviceLocation(true, true, true);
	}

    /**
     * the device location if the current location has valid coordinates and the user
     * has allowed the application to use Location. The location may not be registered
     * on the server.
     *
     * @return the device location if the current location has valid coordinates and the user
     * has allowed the application to use Location. The location may not be registered
     * on the server.
     */
	public BSDeviceLocationModel getValidAndUserEnabledDeviceLocation() {
		// Requires valid coordinates and user-enabled, but not registration.
		return getDeviceLocation(true, false, true);
	}
	
	/**
	 * Returns the device location model object. Ensures that the location has valid coordinates.
	 * Does not ensure that the object is enabled or initialized on the server. To do that
	 * you would need to call {@link #getRegisteredDeviceLocation()}.
	 * 
	 * @return The device location model object. Ensures that the location has valid coordinates.
	 * Does not ensure that the object is enabled or initialized on the server. To do that
	 * you would need to call {@link #getRegisteredDeviceLocation()}.
	 * @see #getRegisteredDeviceLocation()
	 */
	public BSDeviceLocationModel getValidDeviceLocation() {
		// Requires valid coordinates only.
		return getDeviceLocation(true, false, false);
	}
	
	/**
	 * Returns the loaded state of the manager. True if it has loaded, false otherwise.
	 * 
	 * @return The loaded state of the manager. True if it has loaded, false otherwise.
	 */
	public boolean hasLoaded() {
		return loaded;
	}

	/**
	 * Loads the data stored in the shared preferences for the deviceLocation object.
	 */
	public void load() {
		// While this flag is set, locationUpdatedWith returns at once, so a GPS fix cannot change
		// the model in the middle of a restore.
		if (loading == false) {
			Context appContext = ApplicationContextManager.getInstance().getAppContext();
			// With no context nothing happens and loaded stays false, which keeps save() blocked.
			if (appContext != null) {
                //now that the app is going, start our job to keep the lastdata saved
                LastDataWorker.schedule(appContext);

                loading = true;
				String jsondvcLoc = "";
				try {
					Logger.dLog("LOADING", "Begin Loading", appContext);
					
					// read json string from storage, if available
					jsondvcLoc = appContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getString(SHARED_PREF_LOCATION, null);
					// Null means nothing has been stored yet; the else branch writes the current
					// default instead.
					if (jsondvcLoc != null) {
						JsonDeserializer<BSDeviceLocationModel> deserializer = BSDeviceManager::deserializeDeviceLocation;
						
						// add the deserializers
						GsonBuilder gb = new GsonBuilder();
						// Routes every BSDeviceLocationModel in the JSON through
						// deserializeDeviceLocation.
						gb.registerTypeAdapter(BSDeviceLocationModel.class, deserializer);
						Gson gson = gb.create();
						
						// get the "save data object"
						DeviceSaveDataObject deviceSaveDataObject = gson.fromJson(jsondvcLoc, DeviceSaveDataObject.class);
						
						Type typOfT = new TypeToken<BSDeviceLocationModel>(){}.getType();
						// The container holds the model as a JSON string, so that string is parsed
						// a second time, with the same Gson, to get the model.
						deviceLocation = gson.fromJson(deviceSaveDataObject.deviceLocation,typOfT);

                        // Posted before the null fallback; if the fallback runs,
                        // createDefaultDeviceLocation posts the default in turn.
                        _deviceLocationLiveData.postValue(deviceLocation);

						if (deviceLocation == null) {
							createDefaultDeviceLocation();
							// A restored record that parses to null gets a default that is
							// disabled, unlike the enabled default the constructor creates.
							deviceLocation.setUserEnabled(false);
						}

						// Supplies the placeholder name so the geocode-on-register branch in
						// locationUpdatedWith can fill in a real one.
						if (deviceLocation.getActualName() == null) { deviceLocation.setActualName("Location 0"); }	
						
						Logger.dLog("LOADING", "Done Loading", appContext);
						loaded = true;
					} else {
						// loaded must be true before save(), which returns without writing
						// otherwise.
						loaded = true;
						
						// write it to storage
						save();
					}
				} catch (Exception ex) {
					// A corrupt record still counts as loaded, so the next save() overwrites it
					// with the current model.
					loaded = true;
					Logger.dLog("LOADING EXCEPTION", "Done Loading - " + ex.toString(), appContext);
					
				}
				
				// Released after both success and failure so load() can run again.
				loading = false;
			}
		}
	}
	
	// delegate methods...

	/**
	 * Method that gets called every time the location changes. If this is a new 
	 * location, it updates the deviceLocation property object and calls the geocode
	 * method. It also initializes or updates the device location on the server. 
	 * 
	 * This method is also responsible for notifying the listeners of device location
	 * changes.
	 * 
	 * @param location The new location object representing the user's current location.
	 * Note: This location object is the device's location not the device location model object!
	 */
	@Override
	public void locationUpdatedWith(Location location) {
		
		// if the location manager is still loading its origin info, we don't want to do any processing
		if (loading) { return; }
		// The context is captured as final because the anonymous handlers below use it.
		final Context appContext = ApplicationContextManager.getInstance().getAppContext();

		// Covers the field having been cleared through setDeviceLocation(null).
		if (deviceLocation == null) {
			createDefaultDeviceLocation();
			deviceLocation.setUserEnabled(true); // default is true
		}
		
		boolean regServer = false;
		final double oldLat = deviceLocation.getLatitude();
		// regServer is true only when the model held exactly 0,0 before this fix, the state of a
		// fresh default.
		if ((oldLat == 0 && deviceLocation.getLongitude() == 0)) { regServer = true; } 
		
		final float changeDistance;
		// First valid fix: the model takes the coordinates, resets its nickname, geocodes,
		// refreshes weather and may become the active location.
		if (deviceLocation.hasValidCoordinates() == false) {
			// it's an initial setting of the location
			deviceLocation.set(location);
			deviceLocation.setNickName(BaronForecast.getInstance().getApplicationContext().getString(R.string.mobile_location_name));
			
			if (deviceLocation.getUserEnabled()) {
				// Cleared before notifying so the check just below does not send a second enabled
				// event for the same fix.
				deviceLocation.shouldNotifyDeviceLocationEnabled = false;
				notifyDeviceEnabledListeners();
			}	
			
			Logger.iLog("BSCombo!", "onLocationChanged device lat: " + deviceLocation.getLatitude() + " lon: " + deviceLocation.getLongitude(), appContext);
			deviceLocation.geocodeData(appContext);
			deviceLocation.refreshWeatherData();
			BSActiveLocationManager.getInstance().updateActiveLocationIfNeeded();
		}
		
		// Sends any enabled event the model has marked as pending, once, then clears the mark.
		if (deviceLocation.shouldNotifyDeviceLocationEnabled) {
			deviceLocation.shouldNotifyDeviceLocationEnabled = false;
			notifyDeviceEnabledListeners();				
		}
		
		// Measured before the model moves to the new fix. On a first fix the model was already set
		// above, so the distance is 0.
		changeDistance = location.distanceTo(deviceLocation);
		
		// Both totals grow with every fix and are reset independently when their own threshold
		// fires.
		totalChangeDistance += changeDistance;
		totalServerUpdateDistance += changeDistance;
		
		// update the location
		deviceLocation.set(location);
		
		// distanceTo returns meters, so 15000 is 15 km. Fixes of 6 km each give totals of 6000,
		// 12000 and 18000, so the third one geocodes and resets the total.
		if (deviceLocation.hasValidCoordinates() && (changeDistance > 15000 || totalChangeDistance > 15000)) { // 15 km
			// Reset before the asynchronous geocode so that the fixes that follow start counting
			// again from zero.
			totalChangeDistance = 0;
			
			// After geocoding succeeds, weather is refreshed and the geocoded listeners are
			// notified whether that refresh succeeds or fails.
			SimpleCompletionHandler updateCompletionHandler = new SimpleCompletionHandler() {
				@Override
				public void onSuccess() {
					BSDeviceLocationModel managerDeviceLocation = BSDeviceManager.getManagerDeviceLocation(BSDeviceManager.this);
					
					managerDeviceLocation.refreshWeatherData(true, new CompletionHandler() {
                        @Override
                        public void onSuccess() {
                        	BSDeviceManager.notifyGeocodedListeners(BSDeviceManager.this, changeDistance);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                        	BSDeviceManager.notifyGeocodedListeners(BSDeviceManager.this, changeDistance);
                        }
                    });
				}
			};
			
			deviceLocation.geocodeDataCallback(appContext, updateCompletionHandler);
		}
		
        Logger.iLog("BSCombo!", "gps location update - location lat: " + deviceLocation.getLatitude() + " uninit location long: " + deviceLocation.getLongitude(), appContext);
		Logger.iLog("BSCombo!", "changeDistance: " + changeDistance, appContext);
		
		// Registration needs all of these: not yet registered, alerts active, a first fix in this
		// call, the model's shouldInitializeOnServer flag, and no registration already running.
		if (deviceLocation.isRegisteredOnServer() == false && ServerApi.getInstance().isAlertsActive() && regServer && deviceLocation.shouldInitializeOnServer && registering == false) {
			// Set before the asynchronous call so that fixes arriving in the meantime do not start
			// a second registration.
			registering = true;
			CompletionHandler registerCompletionHandler = new CompletionHandler() {

				@Override
				public void onFailure(Throwable error) {
					BSDeviceManager.clearRegistering(BSDeviceManager.this);
					Logger.eLog("BSCombo! BSDeviceMgr","An exception occurred while initializing the device's location.", appContext);
                    error.printStackTrace();
				}

				@Override
				public void onSuccess() {
					// Saves the registered state first, then clears the in-flight flag.
					BSDeviceManager.this.save();
					BSDeviceManager.clearRegistering(BSDeviceManager.this);
					
					// Schedules the periodic update alarm only if it is not already set.
					if (!LocationUpdateTimer.isAlarmSet(appContext)) {
						LocationUpdateTimer.setAlarm(appContext);
					}
				}
				
			};
			
			deviceLocation.initOnServer(registerCompletionHandler);
		}
		
		// While the name is still a placeholder such as "Location 0", every fix for a registered
		// device geocodes again until a real name replaces it.
		if (deviceLocation.isRegisteredOnServer() && deviceLocation.getActualName().startsWith("Location ")) {
			SimpleCompletionHandler updateCompletionHandler = new SimpleCompletionHandler() {
				@Override
				public void onSuccess() {
					BSDeviceManager.notifyGeocodedListeners(BSDeviceManager.this, changeDistance);
				}
			};
			deviceLocation.geocodeDataCallback(appContext, updateCompletionHandler);
		}
		
		SharedPreferences sharedPref = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
		// A default of 0 means a sync has never been recorded, so the two-hour check passes on the
		// first registered fix.
		long lastServerCheckedTime = sharedPref.getLong(SHARED_PREF_SYNC, 0);
		// two hours
		boolean lastServerCheckOver = System.currentTimeMillis() - lastServerCheckedTime > 7200000L;

		// Pushes an update to the server if two hours (7200000 ms) have passed, on a first fix, or
		// after 5 km. Fixes of 2 km then 3.5 km make 5500, which triggers and resets the total.
		if (deviceLocation.isRegisteredOnServer() && (lastServerCheckOver || regServer || changeDistance >= 5000 || totalServerUpdateDistance >= 5000)) { 
			totalServerUpdateDistance = 0;

			CompletionHandler updateCompletionHandler = new CompletionHandler() {
				@Override
				public void onSuccess() {
					// The sync time is recorded only on success, so after a failure the two-hour
					// condition stays true and the next fix tries again.
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putLong(SHARED_PREF_SYNC, System.currentTimeMillis());
					editor.apply();

                    if (!LocationUpdateTimer.isAlarmSet(appContext)) {
                        LocationUpdateTimer.setAlarm(appContext);
                    }
				}

				@Override
				public void onFailure(Throwable e) {
					Logger.eLog("BSCombo! BSDeviceMgr","An exception occurred while updating the device's location.", appContext);
					e.printStackTrace();

                    // The alarm is scheduled on failure as well, so the periodic updates continue.
                    if (!LocationUpdateTimer.isAlarmSet(appContext)) {
                        LocationUpdateTimer.setAlarm(appContext);
                    }
				}
				
			};
			
			deviceLocation.updateOnServer(updateCompletionHandler);
		}

		// Distance listeners hear about every fix, even one that made no server call; the distance
		// is 0 on a first fix.
		notifyDeviceLocationListeners(changeDistance,false);
	}

	/**
	 * Used to notify all listeners that the current location has been disabled.
	 */
	public void notifyDeviceDisabledListeners() {
		
		if (deviceLocation != null) {
			// Iterates over a copy, as in notifyDeviceLocationListeners.
			ArrayList<BSDeviceManagerListener> listeners = new ArrayList<>(locationListeners);
	    int iListener;
	    for (iListener = 0; iListener < listeners.size(); iListener++) {
	        if (iListener < listeners.size()) {
	            listeners.get(iListener).currentLocationDisabled(deviceLocation);
	        }
	    }
		}
	}

	/**
	 * Used to notify all listeners that the current location has been enabled.
	 */
	public void notifyDeviceEnabledListeners() {
		
		if (deviceLocation != null) {
			// Iterates over a copy, so listeners may unregister during the callback.
			ArrayList<BSDeviceManagerListener> listeners = new ArrayList<>(locationListeners);
	    int iListener;
	    for (iListener = 0; iListener < listeners.size(); iListener++) {
	        if (iListener < listeners.size()) {
	            listeners.get(iListener).currentLocationEnabled(deviceLocation);
	        }
	    }
		}
	}

	/**
	 * Removes a device change listener (from the listeners array). Simply removes it
	 * so that it won't get notified about device location distance or geocoding changes
	 * anymore.
	 * 
	 * @param listener
	 */
	public void removeDeviceChangeListener(BSDeviceManagerListener listener) {
		// Removing a listener that is not present leaves the list unchanged.
		locationListeners.remove(listener);
	}
	
	/**
	 * Saves the deviceLocation object to the shared preferences. 
	 */
	public void save() {
		// Before load() has finished nothing is written, so the startup default cannot overwrite
		// the stored record.
		if (!saving && loaded) {
			saving = true;
			try {

				Logger.dLog("DeviceMgr SAVING", "Starting Save", ApplicationContextManager.getInstance().getAppContext());
				
				// set up jsonData for storage
        GsonBuilder gb = new GsonBuilder();
				// Null fields are written out explicitly instead of being left out of the JSON.
				gb.serializeNulls();
				
				Type typedvcLoc = new TypeToken<BSDeviceLocationModel>(){}.getType();

				// The model's own serializer decides which of its fields are stored.
				gb.registerTypeAdapter(BSDeviceLocationModel.class, new BSDeviceLocationModel.BSDeviceModelSerializer());
				
        Gson gson = gb.create();

				// generate json strings
				String jsonDevicelocation = gson.toJson(deviceLocation, typedvcLoc);
				
				// set up data object to json
				DeviceSaveDataObject deviceSaveDataObject = new DeviceSaveDataObject();
				// The model's JSON is stored as a string inside the container, which matches
				// load()'s two-step parse.
				deviceSaveDataObject.deviceLocation = jsonDevicelocation;

				Type typSaveDataObject = new TypeToken<DeviceSaveDataObject>(){}.getType();

				String jsonDvcContainer = gson.toJson(deviceSaveDataObject, typSaveDataObject);
				
				// write json string to storage
				SharedPreferences.Editor editor = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit();
				editor.putString(SHARED_PREF_LOCATION, jsonDvcContainer);
				// apply() commits in memory at once and writes to disk in the background.
				editor.apply();
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Reset even after an exception so later saves are not blocked.
			saving = false;
		}
	}
	
	/**
	 * Notifies the device location listeners that the current location has been disabled.
	 * 
	 * @see com.sybemex.forecastsdk.controllers.GPSManagerListener#servicesDenied()
	 */
  @Override
	public void servicesDenied() {
		// notify device location listeners
		notifyDeviceDisabledListeners();
	}
	
	/**
	 * Method that gets called when the gps services have been enabled. Tells
	 * all the device location listeners that it's been enabled.
	 * 
	 * 
	 * @see com.sybemex.forecastsdk.controllers.GPSManagerListener#servicesStarted()
	 */
  @Override
	public void servicesStarted() {
		// Only sends enabled events; the model's user-enabled flag is left unchanged here.
		notifyDeviceEnabledListeners();
	}
	
	/**
	 * Notify the device location listeners, via the notifyDeviceDisabledListeners
	 * method, that the gps services have been disabled.
	 * 
	 * 
	 * @see com.sybemex.forecastsdk.controllers.GPSManagerListener#servicesStopped()
	 */
  @Override
	public void servicesStopped() {
		if (deviceLocation != null) {
			// Once this is false, getRegisteredDeviceLocation and
			// getValidAndUserEnabledDeviceLocation return null until the flag is set again.
			deviceLocation.setUserEnabled(false);
		}
		
		// notify listeners that the device was disabled
		notifyDeviceDisabledListeners();
	}
	
    /**
     * Method that gets called when the services have been authorized. 
     * 
     * @see com.sybemex.forecastsdk.controllers.GPSManagerListener#servicesAuthorized()
     */
    @Override
    	public void servicesAuthorized() { }
    
    /**
     * Sets the device location object to the location provided, publishes it and saves it.
     * 
     * @param deviceLocation The device location to set.
     */
    public void setDeviceLocation(BSDeviceLocationModel deviceLocation) {
        // Replaces the model that the GPS updates and the server calls use from now on.
        this.deviceLocation = deviceLocation;

        // setValue, unlike the postValue used elsewhere, must be called on the main thread.
        _deviceLocationLiveData.setValue(deviceLocation);

        // The save is skipped if load() has not finished yet.
        save();
    }

    /** Instance of subclass used to contain properties for saving. */
    public static class DeviceSaveDataObject implements Serializable
    {
        /**
         * Holds the model's serialized JSON as text, not as a nested object.
         */
        public String deviceLocation;

        /**
         * Gson can still create the object through this private constructor by reflection.
         */
        private DeviceSaveDataObject() {}
    }
}
