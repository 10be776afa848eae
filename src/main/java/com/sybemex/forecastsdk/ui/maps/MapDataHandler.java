/*
 * Holds one process-wide location record, with coordinates plus name and address parts, behind an
 * eagerly created singleton. Each setter stores a value and raises a matching updated flag. reset
 * and centerInUSA clear the values, and initWithLocation copies a BSLocationModel after a reset
 * without raising flags. didUpdate lets readers ask whether coordinates or name were set since the
 * last reset.
 */
package com.sybemex.forecastsdk.ui.maps;

import com.sybemex.forecastsdk.models.BSLocationModel;

public class MapDataHandler {
    private static final MapDataHandler ourInstance = new MapDataHandler();
    /**
     * Package-visible flags, each set true by its setter. didUpdate reads only the latitude,
     * longitude and name flags.
     */
    Boolean latitudeUpdated, longitudeUpdated, nameUpdated, cityUpdated, countryUpdated, stateUpdated, addressUpdated;
    private Double latitude, longitude;
    private String name, city, country, state, address;

    private MapDataHandler() {
        latitudeUpdated = longitudeUpdated = nameUpdated = cityUpdated = countryUpdated = stateUpdated = addressUpdated = false;
        // 0.0 doubles as "no coordinates" for hasValidCoords.
        latitude = longitude = 0.0;
    }

    public static MapDataHandler getInstance() {
        return ourInstance;
    }

    /**
     * Resets first, then sets a fixed central-US point. Flags stay false, so didUpdate returns
     * false afterwards.
     */
    public void centerInUSA() {
        reset();
        this.latitude = 39.833333;
        this.longitude = -98.583333;
    }

    public Boolean didUpdate() {
        return (latitudeUpdated || longitudeUpdated || nameUpdated);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Boolean getCountryUpdated() {
        return countryUpdated;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Boolean getLatitudeUpdated() {
        return latitudeUpdated;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Boolean getLongitudeUpdated() {
        return longitudeUpdated;
    }

    public String getName() {
        return name;
    }

    public Boolean getNameUpdated() {
        return nameUpdated;
    }

    public String getState() {
        return state;
    }

    public Boolean getStateUpdated() {
        return stateUpdated;
    }

    /**
     * Either coordinate being exactly 0 makes this false: (0.0, 12.5) counts as invalid.
     */
    public boolean hasValidCoords() {
        return ((latitude != 0) && (longitude != 0));
    }

    /**
     * Fields are assigned directly, not through the setters, so every updated flag stays false
     * after the reset.
     */
    public void initWithLocation(BSLocationModel model) {
        reset();
        latitude = model.getLatitude();
        longitude = model.getLongitude();
        name = model.getActualName();
        country = model.getCountry();
        state = model.getState();
        city = model.getCity();
        address = model.getStreetAddress();
    }

    /**
     * Text fields become empty strings rather than null, so the getters return "" after a reset.
     */
    public void reset() {
        latitudeUpdated = longitudeUpdated = nameUpdated = countryUpdated = stateUpdated = addressUpdated = false;
        latitude = longitude = 0.0;
        name = city = country = state = address = "";
    }

    public void setAddress(String address) {
        this.address = address;
        this.addressUpdated = true;
    }

    public void setCity(String city) {
        this.city = city;
        cityUpdated = true;
    }

    public void setCountry(String country) {
        this.country = country;
        countryUpdated = true;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
        latitudeUpdated = true;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
        longitudeUpdated = true;
    }

    public void setName(String name) {
        this.name = name;
        nameUpdated = true;
    }

    public void setState(String state) {
        this.state = state;
        stateUpdated = true;
    }


}
