/*
 * Keeps a single, shared list of favorite locations in memory, stores it as JSON in
 * SharedPreferences, and tells registered listeners when locations are added, deleted or changed.
 * load() first reads the stored v2 JSON. Only when nothing usable is there does it migrate legacy
 * v1 locations, which can then lead to merging locations from the server and registering the
 * unregistered ones. The add, change and delete paths update the list and locationCount, then call
 * save(), which writes a snapshot from a new background thread. Weather refreshes go one location
 * at a time through SerialExecutor and FetchRunnable, and server registration walks the list
 * recursively, each call starting only after the previous one succeeds.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSFavoriteLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.sybemex.forecastsdk.utils.lastData.LastDataWorker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import common.IntHashCombiner;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class BSFavLocManager {
    private final String kLogTag = "BSCombo! BSFavLocMgr";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed manager.
     */
    private static volatile BSFavLocManager instance;
    /**
     * Holds the most recently started save thread, so save() can interrupt it if it is still alive
     * before starting another.
     */
    private SavingThread savingThread;

    /**
     * The load paths replace this list with a new one, while add, delete and
     * clearRegisteredLocationsLocally change it in place; getLocations and the other readers hand
     * out copies.
     */
    private List<BSLocationModel> locations = new ArrayList<>();
    /**
     * Kept apart from locations.size() and stored with the list. loadLatest only ever raises it to
     * the list size, so a stored count of 3 with 5 entries read back becomes 5, while a stored 7
     * with 5 entries stays 7.
     */
    private int locationCount = 0;
    /**
     * Starts out holding the same list object as locations. Only the load paths call setValue, so
     * adding or deleting a location changes the list observers hold without notifying them.
     */
    private final MutableLiveData<List<BSLocationModel>> _locationsLiveData = new MutableLiveData<>(locations);
    public LiveData<List<BSLocationModel>> locationsLiveData = _locationsLiveData;

    /**
     * Blocks a second loadLatest from running while one is in progress; deleteLocation also skips
     * saving and delete notifications while it is set.
     */
    private Boolean loading = false;
    private final Boolean saving = false;
    /**
     * Set after the stored v2 data has been read, or found empty or unreadable; once set, load()
     * succeeds at once and loadLegacy does nothing.
     */
    private Boolean loaded = false;
    /**
     * Stored as an id rather than a model, so getVisibleLocation looks it up again in whatever
     * list is current.
     */
    private String visibleLocationId;
    final private ArrayList<BSFavLocManagerListener> locationListeners = new ArrayList<BSFavLocManagerListener>();

    private BSFavLocManager() {}

    /**
     * The null check outside the lock skips synchronizing once the instance exists; the second
     * check inside the lock stops two threads from both creating one.
     */
    public static BSFavLocManager getInstance() {
        if (instance == null) {
            synchronized (BSFavLocManager.class) {
                if (instance == null) {
                    instance = new BSFavLocManager();
                }
            }
        }
        return instance;
    }

    @Keep
    public boolean hasLoaded() {
        return loaded;
    }

    /**
     * The copy lets callers iterate while the manager changes its list, but the model objects in
     * it are the same shared instances.
     */
    public List<BSLocationModel> getLocations() {
        return new ArrayList<>(locations);
    }

    @Keep
    public List<String> getLocationIds() {
        List<BSLocationModel> locations = getLocations();
        ArrayList<String> locationIds = new ArrayList<>();
        for (BSLocationModel location : locations) {
            locationIds.add(location.getUuid());
        }
        return locationIds;
    }

    /**
     * Returns the separately kept counter, which can differ from the list size (see
     * hasLocationCountMismatch).
     */
    @Keep
    public int countLocations() {
        return locationCount;
    }

    @NonNull
    @Keep
    public BSLocationModel addLocation(LatLng coord, @NonNull String id) {
        // getLocationForId matches ids exactly and case-sensitively; when the id already exists,
        // that model is returned unchanged and coord is ignored.
        BSLocationModel existingLoc = getLocationForId(id);
        if (existingLoc != null) {
            return existingLoc;
        } else {
            // A location added this way gets an empty nickname.
            BSFavoriteLocationModel location = new BSFavoriteLocationModel(coord.latitude, coord.longitude, id, "");
            addLocation(location);
            return location;
        }
    }

    @NonNull
    @Keep
    public BSLocationModel addLocation(Double latitude, Double longitude, @NonNull String id, String nickname) {
        BSLocationModel existingLoc = getLocationForId(id);
        if (existingLoc != null) {
            return existingLoc;
        } else {
            BSFavoriteLocationModel location = new BSFavoriteLocationModel(latitude, longitude, id, nickname);
            addLocation(location);
            return location;
        }
    }

    /**
     * hasLocation compares ids without regard to case, so "ABC" is refused here if "abc" exists.
     * By the time the active location manager is asked to update, the list already holds the new
     * entry; saving and notifying listeners come after that.
     */
    public void addLocation(@NonNull BSLocationModel location) {
        if (!hasLocation(location.getUuid())) {
            locations.add(location);
            locationCount++;

            BSActiveLocationManager.getInstance().updateActiveLocationIfNeeded();

            save();
            IntHashCombiner.y("BSFavLocManager", "addLocation. loc: " + location.getActualName());
            notifyListenersOfAddLocation(location);
        }
    }

    @Keep
    public void deleteLocation(@NonNull BSLocationModel location, boolean deleteLocally, @NonNull CompletionHandler complete) {
        // The location is removed locally only after the server deactivation succeeds. On failure
        // the list, the count and the listeners are left untouched and only complete hears of it.
        Logger.iLog("BSFavLocManager - deleteLocation called for loc: " + location.getActualName(), "Before delete, locations count:  " + locations.size(), ApplicationContextManager.getInstance().getAppContext());
        // The id is read before the server call so the active-location check uses the id the
        // location had when deletion began.
        final String olduuid = location.getUuid();
        location.deactivateOnServer(false, new CompletionHandler() {
            @Override
            public void onSuccess() {
                String locuuid = location.getUuid();
                if (deleteLocally) {
                    // List.remove(Object) finds the entry by equals, and the count is lowered
                    // through the static helpers rather than the fields.
                    getLocationList(BSFavLocManager.this).remove(location);
                    setLocationCount(BSFavLocManager.this, getLocationCount(BSFavLocManager.this) - 1);
                }
                if (BSActiveLocationManager.getInstance().isLocationActive(olduuid)) {
                    BSActiveLocationManager.getInstance().updateActiveLocationIfNeeded();
                }

                // During a load, saving and the delete notification are skipped; the
                // active-location update above still runs.
                if (!getLoading(BSFavLocManager.this)) {
                    save();
                    notifyDeleteListeners(BSFavLocManager.this, locuuid);
                }

                IntHashCombiner.y("BSFavLocManager - deleteLocation onSuccess", "After delete, locations count:  " + getLocationList(BSFavLocManager.this).size());
                complete.onSuccess();
            }

            @Override
            public void onFailure(Throwable cause) {
                IntHashCombiner.y("BSFavLocManager - deleteLocation onFailure", cause.getMessage());
                complete.onFailure(cause);
            }
        });
    }

    @Keep
    public void deleteLocation(@NonNull String locationId, boolean deleteLocally, @NonNull CompletionHandler complete) {
        // If no location has this exact, case-sensitive id, the method returns without contacting
        // the server or calling complete.
        BSLocationModel location = getLocationForId(locationId);
        if (location == null) {
            return;
        }
        deleteLocation(location, deleteLocally, complete);
    }

    /**
     * Example: after loadLatest keeps a stored count of 7 for 5 entries read back, this returns
     * true.
     */
    public boolean hasLocationCountMismatch() {
        if (locationCount != locations.size()) {
            return true;
        }
        return false;
    }

    /**
     * Scans the live list, not a copy, and compares ids without regard to case.
     */
    public Boolean hasLocation(@NonNull String locationId) {
        for (BSLocationModel locationLoop : locations) {
            if (locationLoop.getUuid().equalsIgnoreCase(locationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the position in a snapshot, matching ids without regard to case, or -1 when no id
     * matches.
     */
    public int getLocationIndex(@NonNull String locationId) {
        List<BSLocationModel> locations = getLocations();
        for (int i = 0; i < locations.size(); i++) {
            BSLocationModel location = locations.get(i);
            if (location.getUuid().equalsIgnoreCase(locationId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike hasLocation and getLocationIndex, this lookup is case-sensitive, so it can return
     * null for an id that hasLocation reports as present.
     */
    public BSLocationModel getLocationForId(@NonNull String locationId) {
        List<BSLocationModel> locations = getLocations();
        for (BSLocationModel location : locations) {
            if (location.getUuid().compareTo(locationId) == 0) {
                return location;
            }
        }
        return null;
    }

    /**
     * Returns the first location whose nickname equals the argument exactly, including case, or
     * null when none does.
     */
    public BSLocationModel getLocationForName(@NonNull String nickname) {
        List<BSLocationModel> locations = getLocations();
        for (BSLocationModel location : locations) {
            if (location.getNickName().compareTo(nickname) == 0) {
                return location;
            }
        }
        return null;
    }

    /**
     * Returns a copy typed as weather models; fetchWeatherForLocations relies on that type to
     * append the device location to the same list.
     */
    public List<BSWeatherLocationModel> getWeatherLocations() {
        return new ArrayList<>(locations);
    }

    /**
     * Returns null when no location was ever made visible, or when the stored id is no longer in
     * the list.
     */
    public BSLocationModel getVisibleLocation() {
        if (visibleLocationId == null) {
            return null;
        }
        return getLocationForId(visibleLocationId);
    }

    /**
     * A null argument keeps the previously visible id.
     */
    public void setLocationVisible(BSLocationModel location) {
        if (location != null) {
            this.visibleLocationId = location.getUuid();
        }
    }

    /**
     * Passes the server reply, or the server error, straight through to complete.
     */
    public void getSubscriptionsFromServer(@NonNull BSLocationModel location, @NonNull PostCompletionHandler complete) {
        ServerApi.getInstance().getSubscriptions(location, new PostCompletionHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                complete.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                complete.onFailure(e);
            }
        });
    }

    /**
     * contains() uses equals, so a listener registered twice is only called once per event.
     */
    public void addLocationChangeListener(@NonNull BSFavLocManagerListener locListener) {
        if (!locationListeners.contains(locListener)) {
            locationListeners.add(locListener);

        }
    }

    public void removeLocationChangeListener(@NonNull BSFavLocManagerListener locListener) {
        locationListeners.remove(locListener);
    }

    /**
     * Leaves the list alone, since the caller has already changed the model; the location is used
     * only for the log line before saving and notifying.
     */
    public void locationChanged(@NonNull BSLocationModel location) {
        Logger.iLog("BSFavLocManager", "changeLocation. loc: " + location.getActualName(), ApplicationContextManager.getInstance().getAppContext());

        save();
        notifyListenersOfLocationChanged();
    }

    private void notifyListenersOfAddLocation(@NonNull BSLocationModel location) {
        // Listeners are called from a copy, so one that registers or removes listeners during its
        // callback does not disturb this loop; against the fixed copy the index check always
        // holds.
        ArrayList<BSFavLocManagerListener> tmpLocListeners = new ArrayList<>(locationListeners);
        int count = tmpLocListeners.size();
        for (int i = 0; i < count; i++) {
            if (i < tmpLocListeners.size()) {
                BSFavLocManagerListener locListener = tmpLocListeners.get(i);
                locListener.locationAdded(location);
            }
        }
    }

    private void notifyListenersOfDeleteLocation(@NonNull String locationId) {
        ArrayList<BSFavLocManagerListener> tmpLocListeners = new ArrayList<>(locationListeners);
        int count = tmpLocListeners.size();
        for (int i = 0; i < count; i++) {
            if (i < tmpLocListeners.size()) {
                BSFavLocManagerListener locListener = tmpLocListeners.get(i);
                locListener.locationDeleted(locationId);
            }
        }
    }

    /**
     * Iterates a copy for the same reason as the add and delete notifications.
     */
    private void notifyListenersOfLocationChanged() {
        ArrayList<BSFavLocManagerListener> tmpLocListeners = new ArrayList<>(locationListeners);
        for (BSFavLocManagerListener locListener : tmpLocListeners) {
            locListener.locationChanged();
        }
    }

    /**
     * Unlike the other notifications, this one iterates the registered listener list itself rather
     * than a copy.
     */
    public void alertTapped(BSLocationModel location) {
        for (BSFavLocManagerListener listener : locationListeners) {
            listener.alertTappedForLocation(location);
        }
    }

    /**
     * Three outcomes: when loaded is already set, or the stored v2 data was read, onLoad succeeds
     * at once; otherwise the legacy migration runs and decides the result.
     */
    public void load(CompletionHandler onLoad) {
        if (!loaded) {
            boolean didLoadLatest = loadLatest();
            if (!didLoadLatest) {
                Context con = ApplicationContextManager.getInstance().getAppContext();
                if (con != null) {
                    loadLegacy(con, new CompletionHandler() {
                        @Override
                        public void onSuccess() {
                            onLoad.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable cause) {
                            onLoad.onFailure(cause);
                        }
                    });
                }
            } else {
                onLoad.onSuccess();
            }
        } else {
            onLoad.onSuccess();
        }
    }

    /**
     * Schedules LastDataWorker each time an app context is present, then reads the stored data.
     * Without a context nothing is read and true is returned, so load() reports success with the
     * list unchanged.
     */
    private boolean loadLatest() {
        Context context = ApplicationContextManager.getInstance().getAppContext();
        if (context != null) {
            LastDataWorker.schedule(context);
            return loadLatest(context);
        }
        return true;
    }

    private boolean loadLatest(@NonNull Context context) {
        // A load already in progress returns true, so load() does not start a legacy migration
        // alongside it.
        if (loading) {
            return true;
        }
        loading = true;
        try {
            Logger.iLog(kLogTag, "Starting to load V2", context);
            SharedPreferences pref = context.getSharedPreferences("BaronFavLocations_v2", Context.MODE_PRIVATE);
            String json = pref.getString("locations_v2", null);
            if (json == null) {
                loading = false;
                return false;
            }
            Logger.iLog(kLogTag, "V2 found, beginning load", context);
            // With this deserializer registered, every stored favorite is rebuilt through the
            // BSFavoriteLocationModel constructor that takes a JsonObject.
            JsonDeserializer<BSFavoriteLocationModel> deserializer = BSFavLocManager::deserializeFavoriteLocation;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(BSFavoriteLocationModel.class, deserializer);
            Gson gson = gsonBuilder.create();
            // The stored value has two layers: an outer SaveDataObject whose locations field is
            // itself a JSON string, which the next step parses a second time into the list.
            SaveDataObject savedLocsObj = gson.fromJson(json, SaveDataObject.class);
            Type listType = new TypeToken<List<BSFavoriteLocationModel>>(){}.getType();
            List<BSFavoriteLocationModel> locs = gson.fromJson(savedLocsObj.locations, listType);
            // A missing list still sets loaded, so load() goes on to loadLegacy, which then
            // returns success at once without replacing or saving the list.
            if (locs == null) {
                loaded = true;
                loading = false;
                return false;
            }
            // Sorted by the models' own Comparable order before the list is published.
            Collections.sort(locs);
            this.locations = new ArrayList<>(locs);
            // LiveData.setValue must be called on the main thread, so this load has to run there.
            _locationsLiveData.setValue(this.locations);
            this.locationCount = savedLocsObj.locationCount;
            if (locations.size() > locationCount) { locationCount = locations.size(); }

            boolean needToSave = false;
            for (int i = 0; i < this.locations.size(); i++) {
                BSLocationModel location = this.locations.get(i);
                if (location.getUuid() != null && location.getActualName() != null) {
                    Logger.iLog("BSCombo! loadLatest", "location: " + location.getActualName() + " with uuid of: " + location.getUuid(), context);
                }

                // Ids that fail Util.stringContainsNCharacters' check for four '-' characters, the
                // count in a standard UUID, get a new random id; the list is then saved once,
                // after the loop.
                if (location.getUuid() != null && Util.stringContainsNCharacters(location.getUuid(), '-', 4) == false) {
                    needToSave = true;
                    String uuid = Util.generatedRandomUUID();
                    location.setUuid(uuid);
                }
            }
            if (needToSave) {
                save();
            }

            Logger.iLog("BSCombo! LOADING", "Done Loading - " + locations.size(), context);
            loaded = true;
            loading = false;
            return true;
        } catch(Exception e) {
            Logger.iLog("BSCombo! LOADING EXCEP", "Done Loading - " + e.toString(), context);
            // Stored v2 data that cannot be read is left as it is: as for a null list, loaded
            // makes load() skip the legacy migration, which would save over it.
            loaded = true;
        }
        loading = false;
        return false;
    }

    /**
     * Copies v1 favorites into the list and saves them in the v2 format, so a later loadLatest
     * finds them. The server steps run only when legacy alert data loads.
     */
    public void loadLegacy(@NonNull Context context, CompletionHandler onLoad) {
        if (loaded) {
            onLoad.onSuccess();
            return;
        }
        try {
            Logger.iLog(kLogTag, "V2 not found, beginning load of legacy SDK locations", context);
            LegacyLocationLoader legacyLocsLoader = new LegacyLocationLoader();
            legacyLocsLoader.load_v1_models(context);

            List<BSFavoriteLocationModel> migratedLocs = new ArrayList<>();

            if (legacyLocsLoader.locations != null) {
                Logger.iLog(kLogTag, "Legacy SDK found " + legacyLocsLoader.locations.size() + " locations", context);
                for (int i = 0; i < legacyLocsLoader.locations.size(); i++) {
                    BSLocationModel_v1 legacyLoc = (BSLocationModel_v1) legacyLocsLoader.locations.get(i);
                    Logger.iLog(kLogTag, "Legacy location found with locationId of:  "  + legacyLoc.locationId, context);
                    // Ids "device" and "mobile", in any case, are not carried over.
                    if (!legacyLoc.locationId.equalsIgnoreCase("device") && !legacyLoc.locationId.equalsIgnoreCase("mobile")) {
                        migratedLocs.add(new BSFavoriteLocationModel(legacyLoc));
                    }
                }
            } else {
                Logger.iLog(kLogTag, "Legacy SDK found . legacyLocsLoader.locations is empty" , context);
            }
            // The list is replaced even when nothing was migrated, and the count is set to the new
            // size.
            this.locations = new ArrayList<>(migratedLocs);
            _locationsLiveData.setValue(this.locations);
            this.locationCount = locations.size();;

            save();

            Logger.iLog(kLogTag, "Beginning load of legacy alert locations", context);
            LegacyAlertsLoader legacyAlertsLoader = new LegacyAlertsLoader();
            // Only when legacy alert data loads does the server chain run: merge, then register,
            // then save, then onLoad. Otherwise onLoad succeeds right after the local save.
            if (legacyAlertsLoader.load(context)) {
                Logger.iLog(kLogTag, "Attempting to merge locations from server. Current location count: " + this.locations.size(), context);
                mergeLocationsFromServer(context, new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable cause) {
                        Logger.iLog(kLogTag, "Merge locations failure: " + cause.getMessage() + cause.getCause(), context);
                        onLoad.onFailure(cause);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.iLog(kLogTag, "Merge locations successful. Current location count: " + getLocationList(BSFavLocManager.this).size(), context);

                        for (int i = 0; i < getLocationList(BSFavLocManager.this).size(); i++) {
                            BSLocationModel location = (BSLocationModel) getLocationList(BSFavLocManager.this).get(i);
                            Logger.iLog(kLogTag, "Merged location found with locationId of:  "  + location.getUuid(), context);
                        }

                        Logger.iLog(kLogTag, "Attempting to register locations on server. Current unregistered count: " + getUnRegisteredLocations().size() , context);
                        // getInstance() returns this same singleton, so registration works on the
                        // list the merge just filled.
                        getInstance().registerLocationsOnServer(new CompletionHandler() {
                            @Override
                            public void onFailure(Throwable cause) {
                                Logger.iLog(kLogTag, "Registered locations failure: " + cause.getMessage() + cause.getCause(), context);
                                onLoad.onFailure(cause);
                            }

                            @Override
                            public void onSuccess() {
                                Logger.iLog(kLogTag, "Registered locations successful" , context);
                                // Saved again because registration may have changed the models
                                // since the save before the merge.
                                save();
                                onLoad.onSuccess();
                            }
                        });
                    }
                });
            } else {
                onLoad.onSuccess();
            }

        } catch(Exception e) {
            Logger.iLog("BSCombo! LOADING EXCEP", "Done Loading - " + e.toString(), context);
            onLoad.onFailure(e);
        }
    }

    /**
     * Does nothing without an app context. Each call starts a new thread, and that thread copies
     * the list and count when it runs, not when save() is called.
     */
    public void save() {
        Context context = ApplicationContextManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        if (savingThread != null && savingThread.isAlive()) {
            Logger.iLog("FavMgr SAVING", "Interrupting current save for new request.", context);
            // Thread.interrupt only sets the old thread's interrupt flag, and run() below never
            // reads it.
            savingThread.interrupt();
        }
        savingThread = new SavingThread(context);
        savingThread.start();
    }

    /**
     * An inner, non-static class, so run() reads the manager's current list and locationCount
     * directly.
     */
    public class SavingThread extends Thread {
        Context myContext;

        public SavingThread(Context context) {
            myContext = context;
        }

        @Override
        public void run() {
            try {
                Logger.iLog("FavMgr SAVING", "Starting Save - list is " + getLocations().size() + " with a count of " + locationCount, myContext );
                GsonBuilder gsonBuilder = new GsonBuilder();
                // serializeNulls writes null fields as JSON null instead of leaving them out.
                gsonBuilder.serializeNulls();
                Type listType = new TypeToken<List<BSFavoriteLocationModel>>(){}.getType();

                // Register the serializer for the custom class BSFavoriteLocationModel
                gsonBuilder.registerTypeAdapter(BSFavoriteLocationModel.class, new BSFavoriteLocationModel.BSLocationModelSerializer());
                Gson gson = gsonBuilder.create();

                // With the list type given, Gson uses the registered BSLocationModelSerializer for
                // each element of the copy from getLocations().
                String locs = gson.toJson(getLocations(), listType);
                SaveDataObject saveDataObj = new SaveDataObject();
                saveDataObj.version = "1.0";
                saveDataObj.locations = locs;
                saveDataObj.locationCount = locationCount;

                // The inner JSON string is stored as a field of the outer object, the same
                // two-layer shape that loadLatest parses.
                String mainText = gson.toJson(saveDataObj, new TypeToken<SaveDataObject>(){}.getType());

                SharedPreferences pref = myContext.getSharedPreferences("BaronFavLocations_v2", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("locations_v2", mainText);
                // apply() updates the in-memory preferences right away and writes to disk in the
                // background, so this thread does not wait for the write.
                edit.apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson can fill this class through its private no-argument constructor; locationCount is
     * stored alongside the list so loadLatest can restore it.
     */
    public static class SaveDataObject implements Serializable {
        public String version;
        public String locations;
        public int locationCount;

        private SaveDataObject() {}
    }

    /**
     * Runs queued tasks one at a time on the wrapped executor. The next task starts only when
     * execute or executeAll finds the queue idle, or when handler hears back from a FetchRunnable;
     * any other kind of Runnable never moves the queue on.
     */
    public static class SerialExecutor implements Executor {
        final Queue<Runnable> tasks = new ArrayDeque<Runnable>();
        final Executor executor;
        Runnable active;
        CompletionHandler complete;
        /**
         * -1 reports completion when a task finishes and the queue is empty; any other value
         * reports when that many tasks have finished.
         */
        int completeOnCount = 0;
        boolean calledComplete = false;
        int numCompleted = 0;
        /**
         * Trace with three tasks and completeOnCount 1: the first finishes with two still queued,
         * so complete.onSuccess runs and the second starts. The second and third then finish
         * without reporting, the count being 2 and then 3, and the last scheduleNext finds the
         * queue empty.
         */
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void onSuccess() {
                numCompleted++;
                Logger.iLog("SeqTest", "Fetch for location complete.", ApplicationContextManager.getInstance().getAppContext());
                IntHashCombiner.y("SeqTest", "tasks size: " + tasks.size() + ", completeOnCount: " + completeOnCount + ", numCompleted: " + numCompleted);
                if (tasks.size() == 0 && (completeOnCount == -1 || numCompleted == completeOnCount)) {
                    complete.onSuccess();
                } else {
                    if (numCompleted == completeOnCount) {
                        IntHashCombiner.y("SeqTest", "numCompleted == completeOnCount");
                        complete.onSuccess();
                        scheduleNext();
                    } else {
                        scheduleNext();
                    }
                }
            }
            @Override
            public void onFailure(Throwable e) {
                // A failed fetch counts as done too, so the queue goes on and `complete` hears of
                // the failure at the same count as it would of a success.
                numCompleted++;
                if (completeOnCount == -1 ? tasks.size() == 0 : numCompleted == completeOnCount) {
                    complete.onFailure(e);
                }
                scheduleNext();
            }
        };

        /**
         * completeOnCount and complete fix when and to whom this executor reports; the count of
         * finished tasks starts at zero.
         */
        public SerialExecutor(Executor executor, int _completeOnCount, CompletionHandler _complete) {
            this.executor = executor;
            this.complete = _complete;
            this.completeOnCount = _completeOnCount;
            this.numCompleted = 0;
        }

        /**
         * Before running, gives the FetchRunnable this executor's handler, replacing any complete
         * it already had.
         */
        public static void runExecute(SerialExecutor s, Runnable r) {
            if (r instanceof BSFavLocManager.FetchRunnable) {
                BSFavLocManager.FetchRunnable fr = (BSFavLocManager.FetchRunnable) r;
                fr.complete = s.handler;
            }
            r.run();
        }

        /**
         * Does the same as runExecute; executeAll uses it for each runnable in a batch.
         */
        public static void runExecuteAll(SerialExecutor s, Runnable r) {
            if (r instanceof BSFavLocManager.FetchRunnable) {
                BSFavLocManager.FetchRunnable fr = (BSFavLocManager.FetchRunnable) r;
                fr.complete = s.handler;
            }
            r.run();
        }

        /**
         * synchronized keeps the queue and active in step across threads; a task added while
         * another is running waits its turn.
         */
        public synchronized void execute(@NonNull final Runnable r) {
            tasks.add(() -> runExecute(this, r));
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Queues the whole batch before starting, so the first task runs only after every task is
         * in the queue.
         */
        public synchronized void executeAll(List<Runnable> runnables) {
            for (int i = 0; i < runnables.size(); i++) {
                Runnable r = runnables.get(i);
                tasks.add(() -> runExecuteAll(this, r));
            }
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * active becomes null once the queue is empty, which lets the next execute or executeAll
         * start the queue again.
         */
        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }

    /**
     * complete must be set before run(), since both refresh callbacks call it;
     * SerialExecutor.runExecute sets it.
     */
    public static class FetchRunnable implements Runnable {
        BSWeatherLocationModel loc;
        public CompletionHandler complete;

        public FetchRunnable(BSWeatherLocationModel _loc) {
            loc = _loc;
        }

        @Override
        public void run() {
            IntHashCombiner.y("SeqTest", "Starting " + loc.getNickName());
            loc.refreshWeatherData(true, new CompletionHandler() {
                @Override
                public void onSuccess() {
                    IntHashCombiner.y("SeqTest", "Ending " + loc.getNickName());
                    complete.onSuccess();
                }

                @Override
                public void onFailure(Throwable e) {
                    IntHashCombiner.y("SeqTest", "Ending " + loc.getNickName());
                    complete.onFailure(e);
                }


            });
        }
    }

    /**
     * The user-enabled device location, if there is one, is refreshed last. With nothing to
     * refresh, complete succeeds at once.
     */
    public void fetchWeatherForLocations(@NonNull CompletionHandler complete) {
        List<BSWeatherLocationModel> locations = getWeatherLocations();

        BSDeviceLocationModel device = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (device != null) {
            locations.add(device);
        }

        if (locations.size() == 0) {
            complete.onSuccess();
            return;
        }

        ArrayList<Future> workers = new ArrayList<>();

        // The pool has one thread per location, but the SerialExecutor feeds it only one task at a
        // time. Its threads end after a second idle, so no pool outlives its refresh.
        ExecutorService pool = Executors.newFixedThreadPool(locations.size());
        ((ThreadPoolExecutor) pool).setKeepAliveTime(1, TimeUnit.SECONDS);
        ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);
        // With completeOnCount 1, the caller's complete runs once, after the first refresh ends,
        // while the remaining refreshes go on in turn. A failure is passed on as success.
        SerialExecutor se = new SerialExecutor(pool, 1, new CompletionHandler() {
            @Override
            public void onFailure(Throwable e) {
                complete.onSuccess();
                    }

            @Override
            public void onSuccess() {
                IntHashCombiner.y("SeqTest", "fetchWeatherForLocations SerialExecutor onSuccess");
                complete.onSuccess();
                    }
            });

        // Only FetchRunnable tasks are queued, so each one's completion moves the SerialExecutor
        // on to the next.
        ArrayList<Runnable> ops = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            BSWeatherLocationModel loc = locations.get(i);
            ops.add(new FetchRunnable(loc));
        }
        se.executeAll(ops);

    }

    /**
     * Uses a queue of its own, apart from SerialExecutor: the head of fetchQueue is the refresh in
     * progress, and continueFetching removes it once that refresh succeeds.
     */
    private void fetchWeatherForLocation(@NonNull BSWeatherLocationModel location) {
        fetchQueue.add(location);
        if (!fetching) {
            BSWeatherLocationModel nextLocation = fetchQueue.get(0);
            fetching = true;
            IntHashCombiner.y(kLogTag, "fetchWeatherForLocation. Coord: " + location.getCoordinate());
            nextLocation.refreshWeatherData(true, new CompletionHandler() {
                @Override
                public void onSuccess() {
                    continueFetching();}

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }

    /**
     * fetching is true while the head of fetchQueue is being refreshed, so new requests are only
     * queued behind it.
     */
    private final ArrayList<BSWeatherLocationModel> fetchQueue = new ArrayList<>();
    private boolean fetching = false;
    /**
     * Drops the finished head and starts the next entry, or clears fetching when none is left.
     */
    private void continueFetching() {
        if (fetchQueue.size() > 0) {
            fetchQueue.remove(0);
            if (fetchQueue.size() > 0) {
                BSWeatherLocationModel loc = fetchQueue.get(0);
                fetching = true;
                IntHashCombiner.y(kLogTag, "continueFetching. Coord: " + loc.getCoordinate());
                loc.refreshWeatherData(true, new CompletionHandler() {
                    @Override
                    public void onSuccess() {
                        continueFetching();
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
            } else {
                fetching = false;
            }
        } else {
            fetching = false;
        }
    }

    /**
     * These static helpers give the anonymous callbacks access to instance state through an
     * explicit instance.
     */
    public static Boolean getLoading(BSFavLocManager instance) {
        return instance.loading;
    }

    public static int getLocationCount(BSFavLocManager instance) {
        return instance.locationCount;
    }

    /**
     * Returns the live list, not a copy, as a raw List, so callers that change it change the
     * manager's state.
     */
    public static List getLocationList(BSFavLocManager instance) {
        return instance.locations;
    }

    public static void setLocationCount(BSFavLocManager instance, int locationCount) {
        instance.locationCount = locationCount;
    }

    public static void registerLocationsFor(BSFavLocManager instance, List<BSAlertsLocationModel> array, CompletionHandler complete) {
        instance.registerLocations(array, complete);
    }

    public static void notifyDeleteListeners(BSFavLocManager instance, String locuuid) {
        instance.notifyListenersOfDeleteLocation(locuuid);
    }

    public static void clearRegisteredLocations(BSFavLocManager instance) {
        instance.clearRegisteredLocationsLocally();
    }

    /**
     * Walks backwards so a removal never shifts an index still to be visited. Example: [A
     * registered, B not, C registered] becomes [B], with the count lowered by 2. Every entry is
     * cast to BSAlertsLocationModel.
     */
    private void clearRegisteredLocationsLocally() {
        for (int i = locations.size() - 1; i >= 0; i--) {
            BSAlertsLocationModel alertsLocation = (BSAlertsLocationModel) locations.get(i);
            if (alertsLocation.isRegisteredOnServer()) {
                locations.remove(i);
                locationCount--;
                continue;
            }
        }
    }

    /**
     * Runs only while alerts are in use and active; otherwise complete succeeds at once. The
     * locations already registered are first dropped locally, then rebuilt from the server's
     * "locations" array.
     */
    public void mergeLocationsFromServer(@NonNull Context context, @NonNull CompletionHandler complete) {
        if (ServerApi.getInstance().usingAlerts() && ServerApi.getInstance().isAlertsActive()) {
            ServerApi.getInstance().retrieveLocations(new PostCompletionHandler() {
                @Override
                public void onSuccess(final JSONObject data) {
                    final JSONArray dataLocations;

                    try {
                        try {
                            dataLocations = data.getJSONArray("locations");
                            Logger.iLog(kLogTag, "dataLocations: " + dataLocations.length(), context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.iLog(kLogTag, "failure getting dataLocations", context);
                            complete.onFailure(new Exception("Attempting to retrieve locations, fetching locations resulted in an exception: " + e.getMessage()));
                            return;
                        }

                        // Runs only after the "locations" array has been read, so a reply without
                        // that array leaves the list untouched.
                        clearRegisteredLocations(BSFavLocManager.this);

                        Logger.iLog(kLogTag, "Found alert locations: " + dataLocations.length(), context);
                        for (int i = 0; i < dataLocations.length(); i++) {
                            BSLocationModel loc = null;

                            JSONObject locationData;
                            try {
                                locationData = dataLocations.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }

                            String label = null;
                            try {
                                label = locationData.getString("label");
                                Logger.iLog(kLogTag, "location found with label: " + label, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // "active" is read only for the log line and does not affect the
                                // merge.
                                boolean active = locationData.getBoolean("active");
                                Logger.iLog(kLogTag, "location found with active: " + active, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String locationId = null;
                            try {
                                locationId = locationData.getString("location_id");
                                Logger.iLog(kLogTag, "location found with uuid: " + locationId, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // An entry needs a non-empty location_id. A missing label stays null,
                            // and "mobile".equalsIgnoreCase(null) is false, so such an entry is
                            // kept with a null nickname.
                            if (!"mobile".equalsIgnoreCase(label) && locationId != null && !locationId.isEmpty()) {
                                if (context != null) {
                                    // Built at 0,0 and then filled in from the server entry before
                                    // it is added.
                                    BSLocationModel alertsLoc = new BSFavoriteLocationModel( 0, 0, locationId,  label);
                                    alertsLoc.updateWithData(locationData);
                                    // built at 0,0, the place kept the device's zone: look its own up now that it has its coordinates
                                    alertsLoc.geocodeTimezone();
                                    // addLocation saves and notifies listeners each time, and
                                    // skips any id already present, compared without regard to
                                    // case.
                                    addLocation(alertsLoc);

                                    loc = alertsLoc;
                                }

                                Logger.iLog("BSCombo!", "locationData for merge locations: " + locationData.toString(), context);

                                if (loc != null && loc.isRegisteredOnServer()) {
                                    final BSLocationModel tLoc = loc;
                                    // Subscriptions are fetched in the background and the location
                                    // is saved when they arrive; complete below does not wait for
                                    // them.
                                    loc.retrieveSubscriptions(new CompletionHandler() {
                                        @Override
                                        public void onSuccess() {
                                            tLoc.save();
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                        }
                                    });
                                }
                            }
                        }
                        complete.onSuccess();
                    } catch (Exception e) {
                        complete.onFailure(e);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    complete.onFailure(e);
                }
            });
        } else {
            Logger.iLog(kLogTag, "usingAlerts: " + ServerApi.getInstance().usingAlerts() + " isAlertsActive: " + ServerApi.getInstance().isAlertsActive(), context);
            complete.onSuccess();
        }

    }

    /**
     * Filters a snapshot, so the result does not change if the list changes later.
     */
    public List<BSLocationModel> getUnRegisteredLocations() {
        ArrayList<BSLocationModel> unRegisteredLocations = new ArrayList<>();
        List<BSLocationModel> locations = getLocations();
        for(BSLocationModel location : locations) {
            if(!location.isRegisteredOnServer()) {
                unRegisteredLocations.add(location);
            }
        }
        return unRegisteredLocations;
    }

    /**
     * The device location is registered first, followed by every favorite.
     */
    public void registerLocationsOnServer(@NonNull CompletionHandler complete) {
        ArrayList<BSAlertsLocationModel> locsToRegister = new ArrayList<>();

        BSDeviceLocationModel device = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (device != null) {
            Logger.iLog(kLogTag, "registerLocationsOnServer, device.enabled == true", ApplicationContextManager.getInstance().getAppContext());
            locsToRegister.add(device);
        }
        locsToRegister.addAll(locations);
        Logger.iLog(kLogTag, "registerLocationsOnServer locations.size: " + locations.size(), ApplicationContextManager.getInstance().getAppContext());
        registerLocations(locsToRegister, new CompletionHandler() {
            @Override
            public void onSuccess() {
                complete.onSuccess();
            }

            @Override
            public void onFailure(@NonNull Throwable cause) {
                IntHashCombiner.y(kLogTag, "registerLocationsOnServer failure with error: " + cause.getLocalizedMessage() + cause.getMessage());
                complete.onFailure(cause);
            }

        });
    }

    /**
     * Registers the locations one after another, skipping those already registered. The first
     * failure ends the chain. Example: for [registered, new1, new2], the first is skipped on the
     * spot and new2 starts only after new1 succeeds.
     */
    private void registerLocations(@NonNull List<BSAlertsLocationModel> locations, @NonNull CompletionHandler complete) {
        // Each call works on its own copy, so removing the head never changes the caller's list.
        ArrayList<BSAlertsLocationModel> reinstallLocations = new ArrayList<>(locations);

        if (reinstallLocations.size() == 0) {
            complete.onSuccess();
            return;
        }
        BSAlertsLocationModel location = reinstallLocations.remove(0);
        if (!location.isRegisteredOnServer()) {
            location.initOnServer(new CompletionHandler() {
                @Override
                public void onSuccess() {
                    BSFavLocManager.registerLocationsFor(BSFavLocManager.this, reinstallLocations, complete);
                }

                @Override
                public void onFailure(Throwable cause) {
                    complete.onFailure(cause);
                }
            });
        } else {
            registerLocations(reinstallLocations, complete);
        }
    }

    /**
     * Passes success or failure to complete and ignores the data the server returns.
     */
    public void updateLocationOnServer(@NonNull BSLocationModel location, @NonNull CompletionHandler complete) {
        ServerApi.getInstance().updateLocation(location, new PostCompletionHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                complete.onSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                complete.onFailure(e);
            }
        });
    }

    /**
     * Registered as the Gson deserializer in loadLatest; every element must be a JSON object,
     * since getAsJsonObject is applied to it.
     */
    public static BSFavoriteLocationModel deserializeFavoriteLocation(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject j = json.getAsJsonObject();
        return new BSFavoriteLocationModel(j, context);
    }
}
