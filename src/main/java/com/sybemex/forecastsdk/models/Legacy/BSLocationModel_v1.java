/*
 * Represents one saved location as an Android Location that also carries an id, display name,
 * enabled flag, ordering position, state and country. An instance is built either from coordinates
 * or from a JsonObject, and toJSON writes the fields back under the same keys the JSON constructor
 * reads. Sorting uses compareTo, which orders by position alone. The time zone is never read from
 * or written to JSON, so it always starts as the device default.
 */
package com.sybemex.forecastsdk.models.Legacy;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.TimeZone;

public class BSLocationModel_v1 extends Location implements  Comparable<BSLocationModel_v1> {

    /**
     * Id used when none is given, and the value the JSON constructor compares against to label the
     * device's own location; it is not final, so reassigning it changes all later defaults.
     */
    public static transient String Default_LocationID = "device";
    /**
     * These keys are shared by the JSON constructor and toJSON, so renaming one changes both the
     * read and the write format.
     */
    private static final transient String Key_Latitude = "Lat";
    private static final transient String Key_Longitude = "Lon";
    private static final transient String Key_DisplayName = "DisplayName";
    private static final transient String Key_LocationID = "LocationId";
    private static final transient String Key_Enabled = "Enabled";
    private static final transient String Key_Position = "Position";
    private static final transient String Key_State = "State";
    private static final transient String Key_Country = "Country";
    private static final transient String Key_TimeZone = "Timezone";

    @Expose
    public String locationId;
    @Expose
    public String displayName;
    @Expose
    public Boolean enabled;
    @Expose
    public int position;
    @Expose
    public String state = "";
    @Expose
    public String country = "";
    /**
     * Both Gson directions are switched off and toJSON skips this field, so a rebuilt instance
     * always holds TimeZone.getDefault().
     */
    @Expose(serialize = false, deserialize = false)
    public TimeZone timezone = TimeZone.getDefault();

    /**
     * Coordinates only: the id and provider both become Default_LocationID and the display name
     * stays null.
     */
    public BSLocationModel_v1(double latitude, double longitude){
        this(latitude,longitude,Default_LocationID,null);
    }

    public BSLocationModel_v1(double latitude, double longitude, String locationId, String displayName){
        this(new LatLng(latitude,longitude),locationId,displayName);
    }
    public BSLocationModel_v1(LatLng latLng, String locationId, String displayName)
    {
        // The Location provider name is set to the location id.
        super(locationId);
        setLatitude(latLng.latitude);
        setLongitude(latLng.longitude);
        this.locationId = locationId;
        this.displayName = displayName;
        this.enabled = true;
        this.position = 0;
    }

    /**
     * Each key is optional; an absent one leaves a default, while a present one of the wrong JSON
     * type makes the Gson getAs call throw.
     */
    public BSLocationModel_v1(JsonObject jsonLocation){
        // The provider stays empty unless LocationId is missing, in which case it becomes the
        // default id below.
        super("");
        JsonElement LatJs = jsonLocation.get(Key_Latitude);
        if ( LatJs != null ) {
            this.setLatitude(LatJs.getAsDouble());
        }
        JsonElement LonJs = jsonLocation.get(Key_Longitude);
        if ( LonJs != null) {
            this.setLongitude(LonJs.getAsDouble());
        }
        JsonElement DisplayNameJs = jsonLocation.get(Key_DisplayName);
        this.displayName = DisplayNameJs != null && !DisplayNameJs.isJsonNull() ? DisplayNameJs.getAsString() : null;
        JsonElement LocationIdJs = jsonLocation.get(Key_LocationID);
        if (LocationIdJs!=null) {
            this.locationId = LocationIdJs.getAsString();
        }
        else{
            this.locationId = BSLocationModel_v1.Default_LocationID;
            this.setProvider(this.locationId);
        }
        JsonElement EnabledJs = jsonLocation.get(Key_Enabled);
        // A missing Enabled key counts as enabled.
        this.enabled = EnabledJs != null ? EnabledJs.getAsBoolean() : true;
        JsonElement PositionJs = jsonLocation.get(Key_Position);
        if ( PositionJs != null ) {
            this.position = PositionJs.getAsInt();
        }
        else {
            this.position=0;
        }
        JsonElement StateJs = jsonLocation.get(Key_State);
        if ( StateJs != null ) {
            this.state = StateJs.getAsString();
        }
        else {
            this.state = "";
        }
        JsonElement CountryJs = jsonLocation.get(Key_Country);
        if ( CountryJs != null ) {
            this.country = CountryJs.getAsString();
        }
        else {
            this.country = "";
        }

        // Example: JSON with neither LocationId nor DisplayName gives locationId "device" and the
        // name "Current Location"; the case-insensitive match also catches an explicit "DEVICE".
        if (this.locationId.equalsIgnoreCase(BSLocationModel_v1.Default_LocationID) && this.displayName == null) {
            this.displayName = "Current Location";
        }
    }

    public void setDisplayName(String name){
        this.displayName = name;
    }
    /**
     * Returns a fresh LatLng on each call, so changing it does not move this location.
     */
    public LatLng getCoordinate() {
        return new LatLng(this.getLatitude(),this.getLongitude());
    }
    /**
     * Writes every key the JSON constructor reads, except the time zone.
     */
    public JsonObject toJSON(){
        JsonObject obj = new JsonObject();
        obj.addProperty(Key_LocationID,this.locationId);
        obj.addProperty(Key_DisplayName,this.displayName);
        obj.addProperty(Key_Latitude,this.getLatitude());
        obj.addProperty(Key_Longitude,this.getLongitude());
        obj.addProperty(Key_Enabled,this.enabled);
        obj.addProperty(Key_Position,this.position);
        obj.addProperty(Key_State,this.state);
        obj.addProperty(Key_Country,this.country);
        return obj;
    }

    @Override
    public int compareTo(@NonNull BSLocationModel_v1 other) {
        // Ascending by position; Integer.compare cannot overflow the way subtraction can. For
        // example, positions 2 and 5 give a negative result, and equal positions give 0.
        return Integer.compare(this.position, other.position);

    }
}
